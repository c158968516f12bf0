/*
 * Fades a list of views between two alpha values over 300 ms, showing each first, and hands each
 * view to the listener once its own fade ends.
 */
package com.gi.androidutilities.anim;

import android.view.View;

import java.util.List;

public class AnimationMine {

	private static final int DURATION = 300;

	/**
	 * Shows each view and fades it from one alpha to the other; at the end the listener gets the
	 * view.
	 */
	public static void alphaAnimation(List<View> views, float from, float to, final View.OnClickListener listener) {
		for (final View view : views) {
			// Stops any fade still running on the view so it cannot fight the new one.
			view.animate().cancel();
			view.setAlpha(from);
			view.setVisibility(View.VISIBLE);
			view.animate().alpha(to).setDuration(DURATION).withEndAction(() -> listener.onClick(view));
		}
	}
}
