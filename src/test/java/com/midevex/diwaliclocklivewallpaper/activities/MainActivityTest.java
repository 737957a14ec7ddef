/*
 * Clicks each home-screen button in turn under Robolectric and reads the intent the activity
 * recorded as started. It expects the live-wallpaper picker action with ClockWallpaper as the
 * component extra, then a launch of SettingsActivity.
 */
package com.midevex.diwaliclocklivewallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.midevex.diwaliclocklivewallpaper.R;
import com.midevex.diwaliclocklivewallpaper.service.ClockWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void buttonsOpenTheWallpaperPickerAndTheSettings() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		main.findViewById(R.id.set_wallpaper).performClick();
		// getNextStartedActivity takes the intent off the recorded queue, so the lookup after the
		// settings click sees only that click's intent.
		Intent picker = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		ComponentName wallpaper = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(ClockWallpaper.class.getName(), wallpaper.getClassName());

		main.findViewById(R.id.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
