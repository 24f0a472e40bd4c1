package com.priratra.hurleysurf.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.priratra.hurleysurf.ui.activities.MainActivity;

class ThirdInfoFragment$2
	implements android.view.View.OnClickListener
{

	final ThirdInfoFragment this$0;

	ThirdInfoFragment$2(ThirdInfoFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onClick(View v)
	{
		Intent mainScreenIntent = new Intent(this$0.getActivity(), MainActivity.class);
		this$0.startActivity(mainScreenIntent);
		// As with the other button, finishing the host activity drops the info screen from the
		// back history.
		this$0.getActivity().finish();
	}
}
