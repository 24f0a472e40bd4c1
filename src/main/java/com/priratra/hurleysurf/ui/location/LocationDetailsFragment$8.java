package com.priratra.hurleysurf.ui.location;

import android.content.Intent;
import android.view.View;

import com.priratra.hurleysurf.ui.activities.LoginActivity;

class LocationDetailsFragment$8
  implements View.OnClickListener
{
  final LocationDetailsFragment fragment;

  LocationDetailsFragment$8(LocationDetailsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View v)
  {
    // getActivity() must be non-null here, so the fragment has to be attached when clicked.
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(intent);
  }
}
