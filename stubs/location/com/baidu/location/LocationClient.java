// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * After start(), and again every scan span (when it is 1000 ms or more) until stop(), takes the
 * device's last known location from Android's LocationManager (GPS or network, in the option's
 * priority), looks up its city with Android's Geocoder on a worker thread, and reports it to the
 * registered listeners on the main thread. With no last known location nothing is reported.
 */
public class LocationClient {

	private Context context;
	private Geocoder geocoder;
	private LocationClientOption option = new LocationClientOption();
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private Runnable locate = new Runnable() {
		public void run() {
			if (!started)
				return;
			final Location fix = lastKnown();
			if (fix != null)
				new Thread() {
					public void run() {
						final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), city(fix));
						handler.post(new Runnable() {
							public void run() {
								if (started)
									for (BDLocationListener l : listeners)
										l.onReceiveLocation(location);
							}
						});
					}
				}.start();
			if (option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context ctx) {
		context = ctx;
		geocoder = new Geocoder(ctx, Locale.CHINA);
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void setLocOption(LocationClientOption o) {
		option = o;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(locate);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	private Location lastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = option.priority == LocationClientOption.GpsFirst
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		for (String p : providers) {
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null)
					return l;
			} catch (RuntimeException e) {
				// provider missing or permission not granted
			}
		}
		return null;
	}

	private String city(Location fix) {
		if (!"all".equals(option.addrType))
			return null;
		try {
			List<Address> list = geocoder.getFromLocation(fix.getLatitude(),
					fix.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0).getLocality();
		} catch (Exception e) {
			return null;
		}
	}
}
