/*
 * Keeps the most recent network location fix in a single instance that is created eagerly. The
 * constructor turns GPS off, registers a GPS status listener, and subscribes this object to "lbs"
 * updates. Every successful callback overwrites the stored fields through updateLocation, and an
 * error or null fix resets them to zeros and an empty address. The getters return whatever was
 * stored last, which is zero before the first fix arrives.
 */
package com.calsavan.tuproject.utils;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calsavan.tuproject.app.TuApplication;

public class LocationTracker implements AMapLocationListener
{

	private double longitude;
	private double latitude;
	private double altitude;
	private String address;
	/**
	 * The instance is built when the class loads, so TuApplication must already exist at that
	 * moment.
	 */
	private static LocationTracker instance = new LocationTracker();
	/**
	 * Instance field initialisers run before the constructor body, so gpsListener and
	 * locationProxy are ready when the constructor uses them.
	 */
	GpsStatus.Listener gpsListener = new GpsStatusListener(this);
	LocationManagerProxy locationProxy = LocationManagerProxy.getInstance(TuApplication.getInstance());
	
	public double getLongitude()
	{
		return longitude;
	}
	
	public double getLatitude()
	{
		return latitude;
	}

	public double getAltitude()
	{
		return altitude;
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public static LocationTracker getInstance()
	{
	    return instance;
	}
	
	private LocationTracker()
	{
		locationProxy.setGpsEnable(false);
		locationProxy.addGpsStatusListener(gpsListener);
		// 每隔60秒请求一次网络定位
		locationProxy.requestLocationData("lbs", 60*1000L, 10.0F, this);
	}
	
	public void updateLocation(AMapLocation location )
	{
		if(location != null)
		{
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			altitude = location.getAltitude();
			// The address is kept only for "lbs" fixes; fixes from any other provider clear it.
			if(location.getProvider().equalsIgnoreCase("lbs"))
			{
				address = location.getAddress();
			}
			else
			{
				address = "";
			}
		}
		else
		{
			// A null fix zeroes the coordinates, so callers see (0,0) when there is no location.
			latitude = 0;
			longitude = 0;
			altitude = 0;
			address = "";
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) 
	{
		// Only error code 0 counts as a fix. Any other code also throws away the previously stored
		// location.
		if(location != null && location.getAMapException().getErrorCode() == 0)
		{
			updateLocation(location);
		}
		else
		{
			if(location != null)
			{
				Logger.logWarn("AmapErr", "Location ERR:" + location.getAMapException().getErrorCode());
			}
			updateLocation(null);
		}
	}
	
	@Override
	public void onLocationChanged(Location location) 
	{
		Logger.debug("d", "onLocationChanged");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
		Logger.debug("d", provider + " status:" + status);
	}

	@Override
	public void onProviderEnabled(String provider) 
	{
		Logger.debug("d", "onProviderEnabled " + provider);
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		Logger.debug("d", "onProviderDisabled " + provider);
	}

}
