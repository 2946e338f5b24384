/*
 * Drives the wallpaper through WallpaperHost's helpers and checks what reached ShadowEglHelper's
 * counters or the game's private fields, read by reflection. Each test calls start, which runs the
 * service and engine on a 480x800 surface, and tearDown calls stop, which resets Wallpaper's
 * statics so every test begins in portrait with no tilt or scroll. Frames are drawn on the GL
 * thread while assertions run on the test thread, so checks that depend on rendering first wait
 * with await or awaitFrames.
 */
package com.prisanex.hai.droplets1;

import static com.prisanex.hai.droplets1.WallpaperHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	@After
	public void tearDown() {
		// stop does nothing when no engine is running, as when start's assumption skipped the
		// test.
		stop();
	}

	/**
	 * Polls every 20 ms and fails only once 10 seconds pass with the condition still false.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	private static void awaitFrames(int count) throws InterruptedException {
		// The target is fixed when called; frames grows by one per glClear, so from 12 a count of
		// 5 waits until 17.
		int target = ShadowEglHelper.frames + count;
		await(() -> ShadowEglHelper.frames >= target);
	}

	private static MyGdxGame game() {
		return (MyGdxGame) service.getLiveWallpaper().getApplicationListener();
	}

	/**
	 * The cast to T is unchecked, so a wrong field type fails where the value is used.
	 */
	private static <T> T field(String name) {
		return ReflectionHelpers.getField(game(), name);
	}

	/**
	 * Each of x, y, width and height may be off by up to 0.5.
	 */
	private static void assertBounds(Actor actor, float x, float y, float width, float height) {
		assertArrayEquals(new float[] {x, y, width, height},
				new float[] {actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()}, 0.5f);
	}

	@Test
	public void drawsFrameAfterFrame() throws Exception {
		start();
		awaitFrames(30);
		// sprites is the number of quads, six indices each, drawn in the last finished frame.
		assertTrue(ShadowEglHelper.sprites > 2);
	}

	@Test
	public void backgroundAndOverlayFitPortraitHeightCentred() throws Exception {
		start();
		awaitFrames(5);
		assertTrue(ShadowEglHelper.textures.containsAll(Arrays.asList("512x1024", "256x512")));
		Actor background = field("image"), overlay = field("image_bro");
		assertBounds(background, 0, 0, 500, 1000);
		// The parent centres the 500x1000 image on 480x800: (480-500)/2 = -10 and (800-1000)/2 =
		// -100.
		assertBounds(background.getParent(), -10, -100, 0, 0);
		assertBounds(overlay, 0, 0, 500, 1000);
		assertBounds(overlay.getParent(), -10, -100, 0, 0);
	}

	@Test
	public void rainAndSnowFallOverWideBand() throws Exception {
		start();
		awaitFrames(10);
		ParticleEmitter rain = WallpaperTest.<ParticleEffect>field("temRain").getEmitters().get(0);
		ParticleEmitter snow = WallpaperTest.<ParticleEffect>field("temSnow1").getEmitters().get(0);
		for (ParticleEmitter emitter : Arrays.asList(rain, snow)) {
			assertTrue(emitter.isContinuous() && emitter.getActiveCount() > 0);
			assertEquals(720, emitter.getSpawnWidth().getHighMax(), 0.01f);
			assertEquals(800, emitter.getSpawnHeight().getHighMax(), 0.01f);
		}
		// Speeds scale with surface height over 1920: 1000 * 800 / 1920 is about 416.67.
		assertEquals(1000 * 800 / 1920f, rain.getVelocity().getHighMax(), 0.01f);
		assertEquals(250 * 800 / 1920f, snow.getVelocity().getHighMax(), 0.01f);
	}

	@Test
	public void newSurfaceSizeRebuildsOnNextFrame() throws Exception {
		start();
		awaitFrames(5);
		Object stage = field("stage");
		int uploads = ShadowEglHelper.textures.size();
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, 800, 480);
		awaitFrames(3);
		assertNotSame(stage, field("stage"));
		// The new size uploads exactly two more textures, and the background doubles to 1000x2000.
		assertEquals(uploads + 2, ShadowEglHelper.textures.size());
		assertBounds(field("image"), 0, 0, 1000, 2000);
	}

	@Test
	public void touchStartsBurstThatEnds() throws Exception {
		start();
		awaitFrames(5);
		List<ParticleEffect> bursts = field("particlelistHuo");
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		await(() -> bursts.size() == 1);
		assertEquals(100, bursts.get(0).getEmitters().get(0).getX(), 0);
		// Touch y is measured from the top, so 200 on an 800-high surface becomes 600 from the
		// bottom.
		assertEquals(600, bursts.get(0).getEmitters().get(0).getY(), 0);
		touch(MotionEvent.ACTION_UP, 100, 200);
		await(bursts::isEmpty);
	}

	@Test
	public void tiltIsClampedAndEasesBackground() throws Exception {
		start();
		awaitFrames(5);
		// Hiding and then showing registers the tilt listener afresh.
		show(false);
		show(true);
		await(() -> shadowOf(sensors).hasListener(Wallpaper.lsn));
		tilt(15, -20);
		// Each axis is clamped to the range -10 to 10.
		assertArrayEquals(new float[] {10, -10}, new float[] {Wallpaper.x, Wallpaper.y}, 0);
		Actor background = field("im");
		await(() -> Math.abs(background.getX() + 72.5f) < 0.5f && Math.abs(background.getY()) < 0.5f);
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		tilt(3, 12);
		// In landscape the axes swap: y's 12, clamped to 10, becomes x as -10, and x's 3 becomes
		// y.
		assertArrayEquals(new float[] {-10, 3}, new float[] {Wallpaper.x, Wallpaper.y}, 0);
	}

	@Test
	public void orientationSetsPortraitOrLandscapeOnly() {
		start();
		// No frame wait is needed, since the orientation flag is set straight from the
		// configuration.
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		assertFalse(Wallpaper.portrait);
		rotate(Configuration.ORIENTATION_UNDEFINED);
		assertFalse(Wallpaper.portrait);
		rotate(Configuration.ORIENTATION_PORTRAIT);
		assertTrue(Wallpaper.portrait);
	}

	@Test
	public void hiddenStopsTiltAndShownRestartsIt() throws Exception {
		start();
		show(false);
		show(true);
		await(() -> shadowOf(sensors).hasListener(Wallpaper.lsn, Wallpaper.mSensor));
		show(false);
		assertFalse(shadowOf(sensors).hasListener(Wallpaper.lsn));
		show(true);
		await(() -> shadowOf(sensors).hasListener(Wallpaper.lsn, Wallpaper.mSensor));
	}

	@Test
	public void launcherScrollReachesScrollOffset() {
		start();
		scroll(0.5f);
		assertEquals(0.5f, Wallpaper.scrollOffset, 0);
	}

	@Test
	public void choosingBackgroundDrawsItOnNextFrames() throws Exception {
		start();
		awaitFrames(5);
		Setting setting = Robolectric.setupActivity(Setting.class);
		setting.getPreferenceScreen().onItemClick(setting.getListView(), null, 0, 0);
		// Idling the main looper lets the dialog open before item 2 is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		awaitFrames(3);
		Texture texture = field("texture");
		assertEquals("256x1024", texture.getWidth() + "x" + texture.getHeight());
	}

	@Test
	public void releaseFreesTexturesAndResumeRebuildsThem() throws Exception {
		start();
		awaitFrames(5);
		MyGdxGame game = game();
		// Stopping first means the GL thread no longer draws while dispose and resume run on this
		// thread.
		stop();
		int deleted = ShadowEglHelper.deleted;
		ShadowEglHelper.textures.clear();
		game.dispose();
		// dispose deletes five textures; resume uploads the same two sizes again, in the same
		// order.
		assertEquals(deleted + 5, ShadowEglHelper.deleted);
		game.resume();
		assertEquals(Arrays.asList("512x1024", "256x512"), ShadowEglHelper.textures);
	}
}
