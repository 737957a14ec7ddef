package com.midevex.diwaliclocklivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android would, under Robolectric: the manifest's launcher activity, then each
 * screen it opens, until one stays for ten seconds. With -Doffline=true the device has no network.
 * Not part of the test suite; the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	private static String words(View view) {
		if (view instanceof TextView) return " [" + ((TextView) view).getText() + "]";
		String words = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			words += words(((ViewGroup) view).getChildAt(i));
		}
		return words;
	}

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("offline")) {
			shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("Showing " + activity.getClass().getSimpleName() + words(activity.getWindow().getDecorView()));
			intent = null;
			for (int waited = 0; intent == null && waited < 10000; waited += 100) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}
}
