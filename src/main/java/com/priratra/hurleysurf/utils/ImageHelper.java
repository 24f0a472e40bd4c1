package com.priratra.hurleysurf.utils;

import android.content.Context;

public class ImageHelper {
	private Context context;

	public ImageHelper(Context c) {
		this.context = c;

	}

	public static int getWindIndex(int speed) {

		// Multiples of 3 step up one: speeds 3, 4 and 5 give 2, 1 and 1. The result is capped at
		// 10.
		int i = (speed / 3) + (speed % 3 == 0 ? 1 : 0);
		if (i > 10)
			i = 10;
		return i;
	}

}
