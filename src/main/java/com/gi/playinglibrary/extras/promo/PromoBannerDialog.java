/*
 * Declares the callback passed to showExitCollectionBanner; PlayingActivity finishes itself from
 * it.
 */
package com.gi.playinglibrary.extras.promo;

/**
 * Holds the callback run once the exit banner is closed; the app shows no banner.
 */
public class PromoBannerDialog {

	public interface AfterBanner {
		void afterBanner();
	}
}
