/*
 * Tests Playing's piano mode. The @Before method launches without the microphone, taps the music
 * button and checks that the piano and number row are on. Each test then touches keys or number
 * buttons. Each test counts the buffers that Playing writes to AudioTrack, which a
 * ShadowAudioTrack listener collects in played.
 */
package com.gi.talkingtibbie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.listeners.SongListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * Audio data may arrive on a thread other than the test thread while the test reads the list,
	 * so a copy-on-write list is used.
	 */
	private final List<byte[]> played = new CopyOnWriteArrayList<>();
	private Playing playing;

	@Before
	public void musicMode() throws Exception {
		// Registered before launch so that no write is missed.
		ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> played.add(bytes));
		playing = Launch.playing(false).get();
		playing.findViewById(R.id.imageButtonMusic).performClick();
		Launch.idle(Duration.ofSeconds(1));
		assertTrue(playing.findViewById(R.id.layoutPiano).isEnabled());
		assertEquals(View.VISIBLE, playing.findViewById(R.id.linearLayoutNumeros).getVisibility());
	}

	/**
	 * Gives the resource id that the button's background was created from. This tells the plain
	 * numero drawable, shown while a song plays, from the selector, shown while the button is
	 * free.
	 */
	private int shown(int buttonId) {
		return shadowOf(playing.findViewById(buttonId).getBackground()).getCreatedFromResId();
	}

	private void touch(int keyId) {
		// A single ACTION_DOWN at (5,5) with no ACTION_UP; the note plays on that down event
		// alone.
		playing.findViewById(keyId).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	@Test
	public void eachKeyPlaysItsOwnNote() throws Exception {
		touch(R.id.ibtTecla1);
		Launch.idleUntil(() -> played.size() == 1);
		assertEquals("ModePiano", playing.getCharacter().getCurrentAnimation());
		touch(R.id.ibtTecla5);
		Launch.idleUntil(() -> played.size() == 2);
		// Keys 1 and 5 must write different bytes, so each key has its own sound.
		assertFalse(Arrays.equals(played.get(0), played.get(1)));
	}

	@Test
	public void songPlaysToItsEndAndOthersWait() throws Exception {
		playing.findViewById(R.id.imageButtonNumero1).performClick();
		// Starting song 1 swaps its button to the plain drawable for as long as the song plays.
		assertEquals(R.drawable.numero_1, shown(R.id.imageButtonNumero1));
		playing.findViewById(R.id.imageButtonNumero2).performClick();
		// A second song clicked during song 1 keeps its selector, so it does not start.
		assertEquals(R.drawable.numero_2_selector, shown(R.id.imageButtonNumero2));
		// The song presses the keys visibly. The test waits for that, then waits for song 1's
		// selector to come back, which marks the song's end.
		Launch.idleUntil(() -> playing.findViewById(R.id.ibtTecla1).isPressed());
		Launch.idleUntil(() -> shown(R.id.imageButtonNumero1) == R.drawable.numero_1_selector);
		assertFalse(SongListener.playingSong);
		assertFalse(playing.findViewById(R.id.ibtTecla1).isPressed());
		// A full song writes exactly 14 buffers, and the ignored second click adds none.
		assertEquals(14, played.size());
	}

	@Test
	public void leavingMusicStopsTheSong() throws Exception {
		playing.findViewById(R.id.imageButtonNumero1).performClick();
		// Switching to recording mode while the song plays.
		playing.findViewById(R.id.imageButtonGrabar).performClick();
		// The animation found under "Idle___AUX" must lead on to "Idle".
		assertEquals("Idle", PlayingData.obtenerAnimacion("Idle___AUX").getNextAnimationName());
		Launch.idleUntil(() -> shown(R.id.imageButtonNumero1) == R.drawable.numero_1_selector);
		assertFalse(SongListener.playingSong);
		// Fewer than a full song's 14 buffers shows that the song was cut off.
		assertTrue(played.size() < 14);
		assertFalse(playing.findViewById(R.id.layoutPiano).isEnabled());
		// A second of looper time is needed before the character returns to Idle and the piano is
		// hidden.
		Launch.idle(Duration.ofSeconds(1));
		assertEquals("Idle", playing.getCharacter().getCurrentAnimation());
		assertEquals(View.GONE, playing.findViewById(R.id.layoutPiano).getVisibility());
	}
}
