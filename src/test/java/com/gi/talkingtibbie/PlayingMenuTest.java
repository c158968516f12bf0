/*
 * Tests Playing's menu after a plain launch without microphone: the purchase dialog leading to the
 * store, the back key, and the banner placed in the ads container.
 */
package com.gi.talkingtibbie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayingMenuTest {

	@Test
	public void purchaseButtonSendsToThePremiumApp() throws Exception {
		Playing playing = Launch.playing(false).get();
		playing.findViewById(R.id.buttonPurchase).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's content view is a single ImageView.
		ImageView image = (ImageView) shadowOf(dialog).getView();
		assertEquals(R.drawable.billing_img_tibbie, shadowOf(image.getDrawable()).getCreatedFromResId());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs anything the click posted before the started intent is read.
		Launch.idle(Duration.ZERO);
		Intent store = shadowOf(playing).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The positive button opens the premium app's store page.
		assertEquals("https://play.google.com/store/apps/details?id=com.gi.talkingtibbiepremium", store.getDataString());
	}

	@Test
	public void backKeyLeaves() throws Exception {
		Playing playing = Launch.playing(false).get();
		// Only ACTION_DOWN is sent, and that alone is enough for Playing to finish.
		playing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(playing.isFinishing());
	}

	@Test
	public void playingShowsTheBanner() throws Exception {
		Playing playing = Launch.playing(false).get();
		TextView banner = (TextView) ((ViewGroup) playing.findViewById(R.id.adsLayoutContainer)).getChildAt(0);
		assertEquals("Ad", banner.getText().toString());
	}
}
