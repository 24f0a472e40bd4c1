// Stand-in for the maps library's CameraUpdate: where to move the camera (the zoom is not kept, nothing is drawn).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;

	CameraUpdate(LatLng target) {
		this.target = target;
	}
}
