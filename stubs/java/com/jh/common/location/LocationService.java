package com.jh.common.location;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location stand-in: the framework's location service on Android's own: network positions from
 * LocationManager, turned into province and city by Geocoder.
 */
public class LocationService {
	private static LocationService instance;
	private final Map<JHLocationListener, LocationListener> listeners = new HashMap<JHLocationListener, LocationListener>();
	private LocationManager manager;

	public static synchronized LocationService getInstance() {
		if (instance == null) {
			instance = new LocationService();
		}
		return instance;
	}

	public void registerListener(final Context context, ProviderEnum provider, long minTime, float minDistance,
			final JHLocationListener listener) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		LocationListener located = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				String province = null;
				String city = null;
				try {
					List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (found != null && !found.isEmpty()) {
						province = found.get(0).getAdminArea();
						city = found.get(0).getLocality();
					}
				} catch (Exception e) {
					// no address for this position
				}
				listener.onLocationChanged(new LocationInfo(province, city), true);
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
		};
		listeners.put(listener, located);
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, located,
				Looper.getMainLooper());
	}

	public void unregisterListener(JHLocationListener listener) {
		LocationListener located = listeners.remove(listener);
		if (located != null) {
			manager.removeUpdates(located);
		}
	}
}
