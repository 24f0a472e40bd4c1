/*
 * Inflates the navigation menu and gives each of its ten entries its own click listener object,
 * each built with this fragment. The action handler is chosen in onAttach, which the platform
 * calls before onCreateView. If the host activity implements the menu-actions interface, it is
 * used. Otherwise a default implementation built around that activity is used.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priratra.hurleysurfapp.R;

/**
 * The navigation menu: one ImageTextButton per item, each handing its tap to mActions.
 */
public class SlidingMenuFragment extends Fragment {

	/* The activity when it handles the menu itself, else the default handlers */
	ISlidingMenuActions mActions;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The instanceof check lets a host opt in just by implementing the interface. A host that
		// does not still gets working entries through the default handler instead of a
		// ClassCastException.
		if (activity instanceof ISlidingMenuActions) {
			mActions = (ISlidingMenuActions) activity;
		} else {
			mActions = new DefaultSlidingMenuActions(activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_sliding_menu, container, false);
		view.findViewById(R.id.menuFavourites).setOnClickListener(new FavouritesClickListener(this));
		view.findViewById(R.id.menuNearMe).setOnClickListener(new NearMeClickListener(this));
		view.findViewById(R.id.menuAllLocations).setOnClickListener(new AllLocationsClickListener(this));
		view.findViewById(R.id.menuLiveStreaming).setOnClickListener(new LiveStreamingClickListener(this));
		view.findViewById(R.id.menuShopHurley).setOnClickListener(new ShopHurleyClickListener(this));
		view.findViewById(R.id.menuHurleyBlog).setOnClickListener(new HurleyBlogClickListener(this));
		view.findViewById(R.id.menuStoreLocations).setOnClickListener(new StoreLocationsClickListener(this));
		view.findViewById(R.id.menuSettings).setOnClickListener(new SettingsClickListener(this));
		view.findViewById(R.id.menuFollowUs).setOnClickListener(new FollowUsClickListener(this));
		view.findViewById(R.id.menuTellAFriend).setOnClickListener(new TellAFriendClickListener(this));
		return view;
	}
}
