package com.obvizo.v2.core.common.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A location listener that listens for a limited time. Each location received is passed on; when
 * the time is up the listener removes itself from the LocationManager, and reports a failure if no
 * location came.
 */
public class TimeoutableLocationListener implements LocationListener {

	public interface GeolocationListener {
		void onLocationChanged(Location location);

		void onLocationFailed(String provider);
	}

	private final GeolocationListener mListener;
	private boolean mHasLocation = false;

	public TimeoutableLocationListener(final LocationManager locationManager, long timeoutMs, GeolocationListener listener) {
		mListener = listener;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				locationManager.removeUpdates(TimeoutableLocationListener.this);
				if (!mHasLocation) {
					mListener.onLocationFailed(null);
				}
			}
		}, timeoutMs);
	}

	@Override
	public void onLocationChanged(Location location) {
		mHasLocation = true;
		mListener.onLocationChanged(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
