/*
 * Tests talk mode with the microphone granted. A fake AudioRecord source fills every read with the
 * current level and sleeps 2 ms, and an AudioTrack listener keeps the buffers and formats played
 * back. The tests set level from the test thread to make a sound loud or quiet, then wait on the
 * character's animation and on the buffers played.
 */
package com.gi.talkingtibbie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TalkTest {

	/**
	 * Written by the test thread and read on the recording thread, hence volatile.
	 */
	private volatile short level;
	private final List<ByteBuffer> played = new CopyOnWriteArrayList<>();
	private final List<AudioFormat> formats = new CopyOnWriteArrayList<>();
	private ActivityController<Playing> controller;

	@Before
	public void microphone() throws Exception {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				Arrays.fill(buffer, offset, offset + size, level);
				try {
					// Paces the reads so that the recording thread does not spin and the test's
					// changes to level fall between reads.
					Thread.sleep(2);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
		ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> {
			// Wrapped in native byte order so that getShort(0) gives the first 16-bit sample.
			played.add(ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()));
			formats.add(format);
		});
		controller = Launch.playing(true);
	}

	@After
	public void pause() {
		controller.pause();
	}

	@Test
	public void loudSoundIsRecordedAndPlayedBackHigher() throws Exception {
		Playing playing = controller.get();
		// 25000 starts a recording. Setting the level back to 0 once Listen begins gives the
		// silence that ends it.
		level = 25000;
		Launch.idleUntil(() -> "Listen".equals(playing.getCharacter().getCurrentAnimation()));
		level = 0;
		Launch.idleUntil(() -> !played.isEmpty());
		Launch.idle(Duration.ZERO);
		assertEquals("Talk", playing.getCharacter().getCurrentAnimation());
		// Playback runs at 22050 × 3 / 2 = 33075 Hz, faster than the recording rate, which makes
		// the voice higher.
		assertEquals(22050 * 3 / 2, formats.get(0).getSampleRate());
		// The first sample equals the recorded level, so the samples are unchanged and only the
		// rate differs.
		assertEquals(25000, played.get(0).getShort(0));
		// Ten seconds of looper time covers playback, after which the character returns to Idle.
		Launch.idle(Duration.ofSeconds(10));
		assertEquals("Idle", playing.getCharacter().getCurrentAnimation());
	}

	@Test
	public void soundBelowTheMinimumIsNotRecorded() throws Exception {
		// 19999 stays below the level that starts a recording, while 25000 in the other test is
		// above it.
		level = 19999;
		// Real time lets the recording thread read many buffers before the looper is idled.
		Thread.sleep(300);
		Launch.idle(Duration.ofSeconds(1));
		assertTrue(played.isEmpty());
		assertEquals("Idle", controller.get().getCharacter().getCurrentAnimation());
	}
}
