/*
 * Test helper that drives the app's start in Robolectric and lets other tests wait on background
 * work. splash answers the permission request Splash makes and returns the intent Splash then
 * starts. playing hands that intent to a built and set-up Playing and runs one second of
 * main-looper time. idleUntil and idle both advance the main looper, which runs tasks that other
 * threads have posted to it.
 */
package com.gi.talkingtibbie;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does: Splash, the microphone answer, then Playing once Starting is
 * over.
 */
public class Launch {

	public static Intent splash(boolean microphone) throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		// Setup must already have made a permission request, or the test fails here before any
		// answer is given.
		assertNotNull(shadowOf(splash).getLastRequestedPermission());
		if (microphone) {
			// The shadow application's permission state is set before the callback so that it
			// agrees with the result array passed in.
			shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		}
		splash.onRequestPermissionsResult(0, new String[] { Manifest.permission.RECORD_AUDIO },
				new int[] { microphone ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
		// The next activity is not started at once, so this polls until an intent is queued.
		idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	public static ActivityController<Playing> playing(boolean microphone) throws Exception {
		ActivityController<Playing> playing = Robolectric.buildActivity(Playing.class, splash(microphone)).setup();
		// One second of looper time lets the Starting animation end; StartTest checks this step.
		idle(Duration.ofSeconds(1));
		return playing;
	}

	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Allows at most 1000 rounds of 10 ms sleep, about ten seconds of real time. Each round
		// runs the main-looper tasks that are already due, so work posted from other threads gets
		// handled. The assert after the loop fails the test if the condition never held.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle(Duration.ZERO);
		}
		assertTrue(condition.getAsBoolean());
	}

	public static void idle(Duration duration) {
		// Runs every task due within the duration and advances the clock; Duration.ZERO runs only
		// the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}
}
