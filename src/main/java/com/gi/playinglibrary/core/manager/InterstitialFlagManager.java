/*
 * Blocks interstitials for one minute after each one is shown.
 */
package com.gi.playinglibrary.core.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * After an interstitial has shown, no other shows for a while.
 */
public class InterstitialFlagManager {

	private static final long PAUSE_MS = 60000;

	public static boolean canshowAds = true;

	public static void AdInterstitialShowed() {
		canshowAds = false;
		// The reset runs on the main thread 60 s later.
		new Handler(Looper.getMainLooper()).postDelayed(() -> canshowAds = true, PAUSE_MS);
	}
}
