package com.priratra.hurleysurf.ui.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class ThirdInfoFragment$3
	implements android.view.View.OnClickListener
{

	final ThirdInfoFragment this$0;

	ThirdInfoFragment$3(ThirdInfoFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onClick(View v)
	{
		FragmentTransaction ft = this$0.getFragmentManager().beginTransaction();
		// Any existing "telldialog" is removed first, so only one is shown, and this dialog gets 2
		// where the second screen passes 1.
		Fragment prev = this$0.getFragmentManager().findFragmentByTag("telldialog");
		if (prev != null)
		{
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		DialogFragment newFragment = TellMeMoreFragmentDailog.newInstance(2);
		newFragment.show(ft, "telldialog");
	}
}
