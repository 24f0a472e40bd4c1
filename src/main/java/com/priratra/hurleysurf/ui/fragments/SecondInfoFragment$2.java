package com.priratra.hurleysurf.ui.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class SecondInfoFragment$2
	implements android.view.View.OnClickListener
{

	final SecondInfoFragment this$0;

	SecondInfoFragment$2(SecondInfoFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onClick(View v)
	{
		FragmentTransaction ft = this$0.getFragmentManager().beginTransaction();
		// A dialog already shown under "telldialog" is removed in the same transaction, so at most
		// one stays open, and addToBackStack lets Back undo it.
		Fragment prev = this$0.getFragmentManager().findFragmentByTag("telldialog");
		if (prev != null)
		{
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		DialogFragment newFragment = TellMeMoreFragmentDailog.newInstance(1);
		newFragment.show(ft, "telldialog");
	}
}
