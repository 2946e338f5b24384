/*
 * Runs a libGDX live wallpaper and shares device state through static fields: the app context,
 * preferences, the launcher's horizontal scroll offset and an accelerometer tilt.
 * onCreateApplication calls createConfig, which fills the context, sensor and preference fields
 * before libGDX starts the MyGdxGame listener. The engine copies scroll changes into scrollOffset.
 * onConfigurationChanged sets the portrait flag, which decides how the sensor axes map onto x and
 * y.
 */
package com.prisanex.hai.droplets1;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class Wallpaper extends AndroidLiveWallpaperService {
	public static Context mC;
	public static SharedPreferences pref;
	public static String pkName;
	/**
	 * Horizontal wallpaper offset from the launcher, written only by offsetChange.
	 */
	public static float scrollOffset = 0f;
	public static float x;
	public static float y;
	public static float z;
	public static SensorManager mSensorManager = null;
	public static Sensor mSensor = null;
	public static SensorEventListener lsn = null;
	/**
	 * Selects the axis mapping in the sensor listener; it starts true and only
	 * onConfigurationChanged changes it.
	 */
	public static boolean portrait=true ;
	public AndroidApplicationConfiguration createConfig() {
		mC = this.getApplicationContext();
		pkName=mC.getPackageName();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsn = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// Portrait keeps the raw axes, and both are clamped to -10..10, so a reading of
				// 12.3 becomes 10.
				if(portrait)
				{
				x=event.values[0] ;
				y=event.values[1] ;
				if(x>10)
				{x=10;}
				if(x<-10)
				{x=-10;}
				if(y>10)
				{y=10;}
				if(y<-10)
				{y=-10;}
				}
				else
				{
					// In landscape the axes swap and x is negated, so a raw values[1] of 4 gives
					// x=-4, keeping tilt directions matched to the rotated screen.
					x=-event.values[1];
					y=event.values[0];
					if(x>10)
					{x=10;}
					if(x<-10)
					{x=-10;}
					if(y>10)
					{y=10;}
					if(y<-10)
					{y=-10;}
				}
			}
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		// libGDX's own accelerometer input is off; tilt comes from the listener built above.
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.getTouchEventsForLiveWallpaper = true;
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		return cfg;
	}
	public void offsetChange(ApplicationListener listener,
			float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		scrollOffset = xOffset;
	}
	public void onCreateApplication() {
		initialize(createListener(false), createConfig());
	}
	public Engine onCreateEngine() {
		// libGDX hands scroll offsets only to its engine, and never pauses a wallpaper's listener.
		return new AndroidWallpaperEngine() {
			@Override
			public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
					float yOffsetStep, int xPixelOffset, int yPixelOffset) {
				super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
				offsetChange(app.getApplicationListener(), xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			}
			@Override
			public void onPause() {
				super.onPause();
				// Pauses the game only when no engine is still visible.
				if (visibleEngines == 0) {
					app.getApplicationListener().pause();
				}
			}
		};
	}
	public ApplicationListener createListener(boolean isPreview) {
		 return new MyGdxGame();
	}
	public void onConfigurationChanged(Configuration pNewConfig){
		// Any other orientation leaves portrait unchanged.
		if (pNewConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait=true ;
		}
		if (pNewConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			portrait=false ;
		}
	super.onConfigurationChanged(pNewConfig);
	}
}
