/*
 * Starts a 400 ms slide on a view by code. 10 and 5 move it vertically by its own height, 7 and 2
 * horizontally. Incoming slides make the view visible first.
 */
package com.gi.playinglibrary.core.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides: 10 and 5 bring the piano in from the bottom and take it out, 7 and 2 the numbers from
 * the left.
 */
public class AnimationFactory {

	private static final int DURATION = 400;

	public static void startAnimation(View view, Integer code, boolean fillAfter) {
		// Codes 10 and 7 slide in (offset 1 to 0); every other code slides out (0 to 1).
		float from = code == 10 || code == 7 ? 1 : 0;
		float to = 1 - from;
		boolean piano = code == 10 || code == 5;
		// For code 10, Y goes from one own height below to 0. For code 7, X goes from -1 width to
		// 0. For code 2, X goes from 0 to -1.
		TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, piano ? 0 : -from, Animation.RELATIVE_TO_SELF, piano ? 0 : -to,
				Animation.RELATIVE_TO_SELF, piano ? from : 0, Animation.RELATIVE_TO_SELF, piano ? to : 0);
		slide.setDuration(DURATION);
		slide.setFillAfter(fillAfter);
		// Outgoing slides leave the visibility as it is, so the view stays off screen only when
		// fillAfter keeps the end position.
		if (from == 1) {
			view.setVisibility(View.VISIBLE);
		}
		view.startAnimation(slide);
	}
}
