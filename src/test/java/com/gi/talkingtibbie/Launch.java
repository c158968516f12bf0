package com.gi.talkingtibbie;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.gi.talkingtibbie.dressup.DressUpViewManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app as a user does: Splash, the microphone answer, then Playing once Starting is
 * over.
 */
class Launch {

	static Intent splash(boolean microphone) throws Exception {
		Field manager = DressUpViewManager.class.getDeclaredField("dressUpViewManager");
		manager.setAccessible(true);
		manager.set(null, null);
		Splash splash = Robolectric.setupActivity(Splash.class);
		assertNotNull(shadowOf(splash).getLastRequestedPermission());
		splash.onRequestPermissionsResult(0, new String[] { Manifest.permission.RECORD_AUDIO },
				new int[] { microphone ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
		for (int i = 0; i < 500 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			idle(Duration.ZERO);
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	static Playing playing() throws Exception {
		Playing playing = Robolectric.buildActivity(Playing.class, splash(false)).setup().get();
		idle(Duration.ofSeconds(1));
		return playing;
	}

	static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}
}
