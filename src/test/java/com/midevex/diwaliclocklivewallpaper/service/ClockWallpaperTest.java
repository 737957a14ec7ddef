/*
 * Renders the ClockWallpaper engine under Robolectric's native graphics, so its frames hold real
 * pixels. Before each test, background 2 and clock 3 are saved, and an engine is given a 300 by
 * 600 surface and made visible. Frames come from calling the engine's private drawPattern on a
 * bitmap. Sampled pixels then check the background, the face and each hand's angle.
 */
package com.midevex.diwaliclocklivewallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWallpaperTest {
	/**
	 * CX and CY are the surface centre, and SIDE is the face's expected width for this surface;
	 * the hand radii below are fractions of SIDE.
	 */
	private static final int WIDTH = 300, HEIGHT = 600, SIDE = 200, CX = 150, CY = 300;
	// Colours of the placeholder art: bg3, bg6, clock4, clock1 and the hands.
	private static final int BG3 = 0xFF0D47A1, BG6 = 0xFFE65100, CLOCK4 = 0xFFD1C4E9, CLOCK1 = 0xFFFFF59D;
	private static final int HOUR = 0xFF1A237E, MINUTE = 0xFF004D40, SECOND = 0xFFD50000;

	private ClockWallpaper service;
	private WallpaperService.Engine engine;

	private void choose(int bg, int clock) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putInt("bg_id", bg).putInt("clock_id", clock).commit();
	}

	@Before
	public void showWallpaper() {
		// Positions 2 and 3 are expected to produce BG3 and CLOCK4 in the assertions.
		choose(2, 3);
		service = Robolectric.setupService(ClockWallpaper.class);
		engine = service.onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
	}

	/** The surface gives no canvas here, so the engine draws on a bitmap; its hands come one call late. */
	private Bitmap drawFrame() throws Exception {
		Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Method draw = engine.getClass().getDeclaredMethod("drawPattern", Canvas.class);
		draw.setAccessible(true);
		draw.invoke(engine, new Canvas(frame));
		// The second call repaints the same bitmap, so the hands match the time of the first call.
		draw.invoke(engine, new Canvas(frame));
		return frame;
	}

	private void assertScene(Bitmap frame, int background, int face) {
		assertEquals(background, frame.getPixel(0, 0));
		assertEquals(background, frame.getPixel(WIDTH - 1, HEIGHT - 1));
		// The face fills a SIDE-wide square centred on the canvas: its rim lies just inside.
		int rim = SIDE / 2 - 4;
		assertEquals(face, frame.getPixel(CX - rim, CY));
		assertEquals(face, frame.getPixel(CX + rim, CY));
		assertEquals(face, frame.getPixel(CX, CY - rim));
		assertEquals(face, frame.getPixel(CX, CY + rim));
		// The point two pixels left of the square's edge must be background. So must the point two
		// pixels inside its top-left corner, meaning the face leaves the corners of its square
		// unpainted.
		assertEquals(background, frame.getPixel(CX - SIDE / 2 - 2, CY));
		assertEquals(background, frame.getPixel(CX - SIDE / 2 + 2, CY - SIDE / 2 + 2));
	}

	@Test
	public void drawsTheChosenBackgroundAndFaceAndReloadsThemWhenShownAgain() throws Exception {
		assertScene(drawFrame(), BG3, CLOCK4);

		choose(5, 0);
		engine.onVisibilityChanged(false);
		// The new choice is only expected to appear after this hide-and-show cycle.
		engine.onVisibilityChanged(true);
		assertScene(drawFrame(), BG6, CLOCK1);
	}

	@Test
	public void aHiddenPreviewNeitherStopsNorResizesTheShownEngine() throws Exception {
		WallpaperService.Engine preview = service.onCreateEngine();
		preview.onSurfaceChanged(preview.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH / 2, HEIGHT / 2);
		preview.onVisibilityChanged(false);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		// The hidden preview has half the size. The main looper must still hold a scheduled task,
		// so redraws go on, and the shown engine must keep its full-size layout.
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		assertScene(drawFrame(), BG3, CLOCK4);
	}

	private static boolean near(int a, int b) {
		// A difference below 12 per channel absorbs antialiasing at hand edges; alpha is not
		// compared.
		return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 12;
	}

	/** Looks across the ray at the angle, clockwise from twelve, for the hand's colour. */
	private static boolean handAt(Bitmap frame, int colour, float degrees, float radius, int halfWidth) {
		double a = Math.toRadians(degrees);
		for (int side = -halfWidth; side <= halfWidth; side++) {
			// The sample starts at radius along the ray, with y reduced by cos because screen y
			// grows downward. Each side step moves one pixel across the ray. At 90 degrees and
			// radius 20, the centre sample is (170, 300) and the steps run vertically.
			int x = (int) Math.round(CX + radius * Math.sin(a) + side * Math.cos(a));
			int y = (int) Math.round(CY - radius * Math.cos(a) + side * Math.sin(a));
			if (near(frame.getPixel(x, y), colour)) return true;
		}
		return false;
	}

	private static boolean handsAt(Bitmap frame, Calendar time) {
		int minute = time.get(Calendar.MINUTE);
		// The hour angle is 30 degrees per hour plus half a degree per minute. At 3:20 that is 90
		// + 10 = 100 degrees, searched 30 pixels from centre (0.15 × 200), up to 10 pixels to
		// either side.
		return handAt(frame, HOUR, time.get(Calendar.HOUR) * 30 + minute * 0.5f, 0.15f * SIDE, 10)
				&& handAt(frame, MINUTE, minute * 6, 0.33f * SIDE, 6)
				&& handAt(frame, SECOND, time.get(Calendar.SECOND) * 6, 0.43f * SIDE, 2);
	}

	@Test
	public void handsShowTheCurrentTime() throws Exception {
		Calendar before = Calendar.getInstance();
		Bitmap frame = drawFrame();
		Calendar after = Calendar.getInstance();
		// The drawing may straddle a second or minute boundary, so a match with either the time
		// before or the time after passes.
		assertTrue(handsAt(frame, before) || handsAt(frame, after));
	}
}
