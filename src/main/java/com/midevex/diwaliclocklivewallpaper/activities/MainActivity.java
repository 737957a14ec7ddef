/*
 * Builds the home screen from activity_main and wires its two buttons. One sends the system's
 * live-wallpaper picker an intent naming ClockWallpaper as the component to show. The other starts
 * SettingsActivity. Each click builds a fresh intent, and nothing is kept between clicks.
 */
package com.midevex.diwaliclocklivewallpaper.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.midevex.diwaliclocklivewallpaper.R;
import com.midevex.diwaliclocklivewallpaper.service.ClockWallpaper;

/**
 * Home screen: one button sets the live wallpaper, the other opens the settings.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.set_wallpaper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				// The ComponentName pairs this app's package with the ClockWallpaper class, so the
				// picker opens on this app's wallpaper service; MainActivityTest checks that class
				// name.
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(MainActivity.this, ClockWallpaper.class));
				startActivity(intent);
			}
		});

		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingsActivity.class));
			}
		});
	}
}
