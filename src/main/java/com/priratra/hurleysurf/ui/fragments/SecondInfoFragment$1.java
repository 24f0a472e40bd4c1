package com.priratra.hurleysurf.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.priratra.hurleysurf.ui.activities.MainActivity;

class SecondInfoFragment$1
	implements android.view.View.OnClickListener
{

	final SecondInfoFragment this$0;

	SecondInfoFragment$1(SecondInfoFragment this$0)
	{
		this.this$0 = this$0;
	}

	public void onClick(View v)
	{
		Intent mainScreenIntent = new Intent(this$0.getActivity(), MainActivity.class);
		this$0.startActivity(mainScreenIntent);
		this$0.getActivity().finish();
	}
}
