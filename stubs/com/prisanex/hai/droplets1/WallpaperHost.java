/*
 * Host example: does the wallpaper system's part under Robolectric (an accelerometer, the
 * Wallpaper service, its engine on a 480x800 surface, visibility, touches, scroll offsets,
 * orientation) and prints what reached the renderer stand-in. Start: mvn test -Dtest=WallpaperHost
 */
package com.prisanex.hai.droplets1;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {
	static Wallpaper service;
	static WallpaperService.Engine engine;
	static SensorManager sensors;

	/** Starts the wallpaper on a new GPU and shows it. */
	static void start() {
		assumeTrue("libGDX 0.9.9 has natives for Linux x86-64 only",
				"amd64".equals(System.getProperty("os.arch")));
		ShadowEglHelper.textures.clear();
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		service = Robolectric.setupService(Wallpaper.class);
		engine = service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGB_565, 480, 800);
		show(true);
	}

	static void show(boolean visible) {
		ReflectionHelpers.setField(engine, "mReportedVisible", visible);
		engine.onVisibilityChanged(visible);
	}

	/** As the system does, a touch reaches the engine only once it has asked for touches. */
	static void touch(int action, float x, float y) {
		if ((ReflectionHelpers.<Integer>getField(engine, "mWindowFlags")
				& WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
			engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
	}

	static void tilt(float x, float y) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, y, 9.8f}).build());
	}

	static void scroll(float xOffset) {
		engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, (int) (-xOffset * 480), 0);
	}

	static void rotate(int orientation) {
		Configuration configuration = new Configuration();
		configuration.orientation = orientation;
		service.onConfigurationChanged(configuration);
	}

	/** Ends the wallpaper and, as the end of its process would, its statics. */
	static void stop() {
		if (engine != null) {
			engine.onSurfaceDestroyed(engine.getSurfaceHolder());
			service.onDestroy();
			engine = null;
			Wallpaper.x = Wallpaper.y = Wallpaper.scrollOffset = 0;
			Wallpaper.portrait = true;
		}
	}

	@Test
	public void run() throws InterruptedException {
		start();
		for (int i = 0; i < 3; i++) {
			Thread.sleep(1000);
			System.out.println("frames: " + ShadowEglHelper.frames
					+ ", sprites in the last frame: " + ShadowEglHelper.sprites);
		}
		System.out.println("textures uploaded: " + ShadowEglHelper.textures);
		stop();
	}
}
