/*
 * Tests dress-up mode. The vestir button hides the left menu, shows the accessory buttons and sets
 * the Idle_vestir animation. Clicking the bag toggles its button image, starts its sound and draws
 * the bag over Tibbie at the rect that DressUpComplements.calculateRect gives. The last test
 * checks that rect's scaling on its own.
 */
package com.gi.talkingtibbie.dressup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.gi.talkingtibbie.Launch;
import com.gi.talkingtibbie.Playing;
import com.gi.talkingtibbie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DressUpTest {

	/**
	 * Colour expected at the bag's centre while the bag is on during Idle_vestir.
	 */
	private static final int BAG = Color.rgb(220, 0, 0);

	/**
	 * Draws the whole character view into a bitmap and reads the pixel at the centre of the rect
	 * where a 320×60 bag sits at the Y320 offset.
	 */
	private static int drawnAtBag(Playing playing) {
		View tibbie = playing.getCharacter();
		Bitmap frame = Bitmap.createBitmap(tibbie.getWidth(), tibbie.getHeight(), Bitmap.Config.ARGB_8888);
		tibbie.draw(new Canvas(frame));
		Bitmap bag = Bitmap.createBitmap(320, 60, Bitmap.Config.ARGB_8888);
		Rect rect = new DressUpComplements().calculateRect(bag, tibbie, DressUpComplements.Y320, DressUpComplements.DRESS_BAG);
		return frame.getPixel(rect.centerX(), rect.centerY());
	}

	@Test
	public void accessoriesToggleAndShowOverTibbie() throws Exception {
		Launch.playing(false);
		Playing playing = Launch.playing(false).get();
		List<ShadowMediaPlayer> sounds = new ArrayList<>();
		// Keeps each MediaPlayer shadow so that the sound's state can be checked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		// Gives the vestir sound a 150 ms duration so that the shadow player can prepare and start
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.gi.talkingtibbie/" + R.raw.vestir_sound),
				new ShadowMediaPlayer.MediaInfo(150, 0));
		playing.findViewById(R.id.imageButtonVestir).performClick();
		Launch.idle(Duration.ofSeconds(1));
		assertEquals(View.GONE, playing.findViewById(R.id.linearLayoutMenuVerticalIzquierda).getVisibility());
		for (int id : new int[] { R.id.imageViewBag, R.id.imageViewFace, R.id.imageViewFlower, R.id.imageViewFlowers, R.id.imageViewDressUpBack, R.id.ImageViewDressUpLook }) {
			assertEquals(View.VISIBLE, playing.findViewById(id).getVisibility());
		}
		assertEquals("Idle_vestir", playing.getCharacter().getCurrentAnimation());

		ImageView bag = playing.findViewById(R.id.imageViewBag);
		bag.performClick();
		assertEquals(R.drawable.vestir_bt_bolso_on, shadowOf(bag.getDrawable()).getCreatedFromResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
		assertEquals(BAG, drawnAtBag(playing));
		// Counts open file descriptors through /proc/self/fd. Twenty redraws must add fewer than
		// 20, so drawing does not hold a descriptor open per frame.
		int files = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			drawnAtBag(playing);
		}
		assertTrue(new File("/proc/self/fd").list().length < files + 20);

		playing.findViewById(R.id.ImageViewDressUpLook).performClick();
		Launch.idle(Duration.ofMillis(100));
		assertEquals("TouchHead2_vestir", playing.getCharacter().getCurrentAnimation());
		// During TouchHead2_vestir the bag pixel's red channel is 165, three quarters of BAG's
		// 220.
		assertEquals(Color.rgb(165, 0, 0), drawnAtBag(playing));

		bag.performClick();
		// A second click turns the bag off and restores the selector image.
		assertEquals(R.drawable.vestir_bt_bolso_selector, shadowOf(bag.getDrawable()).getCreatedFromResId());
		assertNotEquals(BAG, drawnAtBag(playing));

		playing.findViewById(R.id.imageViewDressUpBack).performClick();
		Launch.idle(Duration.ofSeconds(1));
		assertEquals("Idle", playing.getCharacter().getCurrentAnimation());
		assertEquals(View.VISIBLE, playing.findViewById(R.id.linearLayoutMenuVerticalIzquierda).getVisibility());
		// Leaving dress-up hides the accessory buttons again.
		assertEquals(View.GONE, bag.getVisibility());
	}

	@Test
	public void rectScalesTheOffsetToTheViewHeight() {
		View view = new View(RuntimeEnvironment.getApplication());
		// A 480×1200 view with the Y480 offset.
		view.layout(0, 0, 480, 1200);
		Rect rect = new DressUpComplements().calculateRect(Bitmap.createBitmap(480, 40, Bitmap.Config.ARGB_8888), view,
				DressUpComplements.Y480, DressUpComplements.DRESS_BAG);
		// The 40 px high bitmap maps to a band 60 px high, from 675 to 735, across the full 480 px
		// width.
		assertEquals(new Rect(0, 675, 480, 735), rect);
	}
}
