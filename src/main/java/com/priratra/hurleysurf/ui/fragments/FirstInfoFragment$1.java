package com.priratra.hurleysurf.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.priratra.hurleysurf.ui.activities.MainActivity;

class FirstInfoFragment$1
	implements android.view.View.OnClickListener
{

	final FirstInfoFragment this$0;

	FirstInfoFragment$1(FirstInfoFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onClick(View v)
	{
		Intent mainScreenIntent = new Intent(this$0.getActivity(), MainActivity.class);
		this$0.startActivity(mainScreenIntent);
		// Finishing the host activity after the launch means Back does not return to this info
		// screen.
		this$0.getActivity().finish();
	}
}
