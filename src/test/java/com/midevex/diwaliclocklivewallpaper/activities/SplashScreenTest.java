/*
 * Runs Splash_Screen under Robolectric, moving the main looper's clock forward by hand. Offline,
 * back must be ignored and MainActivity must open exactly when two seconds have passed. Online,
 * the splash's timer ticks on its own thread. After two ticks, the test expects the interstitial
 * cleared, MainActivity started, the splash finishing and its timer cleared. A splash destroyed
 * right after creation must start nothing.
 */
package com.midevex.diwaliclocklivewallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void offlineIgnoresBackAndOpensMainAfterTwoSeconds() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).create().get();

		splash.onBackPressed();
		// Advancing 1999 ms and then 1 ms more pins the delay to exactly 2000 ms. The first pair
		// of asserts fails if the delay is too short, the second pair if it is too long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void onlineShowsTheInterstitialThenOpensMain() throws InterruptedException {
		Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).create().get();
		// A tick counts before it posts its work, so the second count means the first has posted.
		while (splash.elapsedTicks < 2) {
			// Real sleeps are needed because the ticks advance off the main looper. The looper
			// only runs the posted work when idle() is called below.
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(Splash_Screen.interstitialAd);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertNull(splash.timer);
	}

	@Test
	public void destroyedOnlineSplashOpensNothing() throws InterruptedException {
		ActivityController<Splash_Screen> controller = Robolectric.buildActivity(Splash_Screen.class).create();
		controller.destroy();
		// The real sleep leaves time for the splash's timer to post work after destroy. idle()
		// then runs whatever was posted, and still nothing may have been started.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
