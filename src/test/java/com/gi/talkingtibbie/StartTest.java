/*
 * Checks the start sequence step by step. Splash unpacks image files and hands its intent to
 * Playing. Straight after setup, Playing shows the Starting animation with its menus hidden. One
 * second later it is in Idle with the menus shown. The printed lines only trace the steps.
 */
package com.gi.talkingtibbie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashUnpacksThenPlayingStartsAndIdles() throws Exception {
		Playing playing = Robolectric.buildActivity(Playing.class, Launch.splash(false)).setup().get();
		File folder = new File(playing.getFilesDir(), ".TalkingTibbie");
		// Files must already be unpacked under .TalkingTibbie in the files dir by the time Playing
		// is set up.
		assertTrue(new File(folder, "Starting/tibbie_00000.png").exists());
		System.out.println("Unpacked into " + folder + ": " + String.join(", ", folder.list()));
		// Duration.ZERO runs only the tasks already due, so Starting is still playing at this
		// point.
		Launch.idle(Duration.ZERO);
		System.out.println("Playing open, mode 0, Tibbie plays " + playing.getCharacter().getCurrentAnimation());
		assertEquals("Starting", playing.getCharacter().getCurrentAnimation());
		assertEquals(View.INVISIBLE, playing.findViewById(R.id.layoutMenus).getVisibility());
		int pixel = ((BitmapDrawable) playing.getCharacter().getDrawable()).getBitmap().getPixel(5, 5);
		// A green channel within 4 of 40 at (5,5) shows that an unpacked Starting frame is what is
		// drawn.
		assertEquals(40, Color.green(pixel), 4);

		// After one second of looper time Starting is over.
		Launch.idle(Duration.ofSeconds(1));
		assertEquals("Idle", playing.getCharacter().getCurrentAnimation());
		assertEquals(View.VISIBLE, playing.findViewById(R.id.layoutMenus).getVisibility());
		System.out.println("Starting over: mode 1, menus shown, Tibbie plays " + playing.getCharacter().getCurrentAnimation());
	}
}
