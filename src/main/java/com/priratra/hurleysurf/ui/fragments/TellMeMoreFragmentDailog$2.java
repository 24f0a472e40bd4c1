package com.priratra.hurleysurf.ui.fragments;

import android.view.View;

class TellMeMoreFragmentDailog$2
	implements android.view.View.OnClickListener
{

	final TellMeMoreFragmentDailog this$0;

	TellMeMoreFragmentDailog$2(TellMeMoreFragmentDailog this$0)
	{
		this.this$0 = this$0;
	}

	public void onClick(View v)
	{
		// This closes the dialog, and it only works while the fragment is showing as a dialog.
		this$0.getDialog().dismiss();
	}
}
