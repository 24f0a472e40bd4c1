package com.priratra.hurleysurf.utils;

import android.content.Context;

public class ImageHelper {
	private Context context;

	public ImageHelper(Context c) {
		this.context = c;

	}

	public static int getWindIndex(int speed) {

		// One index per 3 knots, rounding up: 0 gives 0, 1 to 3 give 1 and 4 to 6 give 2. The
		// result is capped at 10.
		int i = (speed / 3) + (speed % 3 != 0 ? 1 : 0);
		if (i > 10)
			i = 10;
		return i;
	}

}
