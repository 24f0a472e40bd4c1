package com.priratra.hurleysurf.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.priratra.hurleysurf.ui.activities.MainActivity;

class ThirdInfoFragment$1
	implements android.view.View.OnClickListener
{

	final ThirdInfoFragment this$0;

	ThirdInfoFragment$1(ThirdInfoFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onClick(View v)
	{
		Intent mainScreenIntent = new Intent(this$0.getActivity(), MainActivity.class);
		this$0.startActivity(mainScreenIntent);
		// The info activity is finished after the launch, so Back from the main screen does not
		// reopen it.
		this$0.getActivity().finish();
	}
}
