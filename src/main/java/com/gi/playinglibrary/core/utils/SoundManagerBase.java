/*
 * Makes the character's sounds. Piano keys and songs synthesise short decaying sine tones. A
 * background thread listens on the microphone while the character is idle, records until silence,
 * and plays the take back 1.5 times faster while the character talks. Animation changes go through
 * the shared handler, and playSong needs createPiano first for its keys and animation name.
 */
package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * The character's sounds: the piano's notes and songs, and the microphone that it repeats in a
 * higher voice.
 */
public class SoundManagerBase {

	private static final int RATE = 22050;
	/**
	 * At 22050 Hz one note is 22050 * 250 / 1000 = 5512 samples.
	 */
	private static final int NOTE_MS = 250;
	/**
	 * Caps a recording at 22050 * 10 = 220500 samples.
	 */
	private static final int MAX_RECORDING_SECONDS = 10;

	private final BasicView character;
	private final Handler handler;
	private List<ImageView> keys;
	private int octave;
	private String layerName;
	private Thread songThread;
	private Thread listenThread;
	/**
	 * Starts at 0, and since a peak is never below 0, any sound while idle then starts recording.
	 */
	private int minAutoRecordAmplitude;

	public SoundManagerBase(BasicView character, Handler handler) {
		this.character = character;
		this.handler = handler;
	}

	/**
	 * Prepares synchronously from the raw resource URI; the caller owns the returned player and
	 * must release it.
	 */
	public static MediaPlayer playSound(int resId, boolean loop, Context context) throws IOException {
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
		player.setLooping(loop);
		player.prepare();
		player.start();
		return player;
	}

	/**
	 * Touching key i plays note i, counted in semitones from the C of the octave given, and the
	 * character's layerName animation.
	 */
	public void createPiano(String name, FrameLayout layout, List<ImageView> keys, List<Integer> keySoundResIds, int octave, String layerName) {
		// Kept for playSong, which presses these same views and indexes them by the song's key
		// numbers.
		this.keys = keys;
		this.octave = octave;
		this.layerName = layerName;
		for (int i = 0; i < keys.size(); i++) {
			final int key = i;
			keys.get(i).setOnTouchListener((view, event) -> {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					character.playAnimation(layerName);
					playNote(key);
				}
				// Returning false lets the key handle the touch too, so its pressed state still
				// shows.
				return false;
			});
		}
	}

	/**
	 * Plays the song's keys in turn on a song thread, then runs the callback, also when the song is
	 * stopped.
	 */
	public void playSong(String collection, int songNum, String keyType, List<Integer> noteTimes, boolean pressKeys, IPlayingCallback callback) {
		List<Integer> song = PlayingData.getSong(collection, songNum, keyType);
		// The song shows the piano animation set by createPiano.
		character.playAnimation(layerName);
		songThread = new Thread(() -> {
			try {
				for (int key : song) {
					// Each key number must be a valid index into the keys from createPiano.
					ImageView view = keys.get(key);
					// View changes are posted because this runs on the song thread.
					handler.post(() -> view.setPressed(pressKeys));
					playNote(key);
					try {
						Thread.sleep(NOTE_MS);
					} finally {
						// Releases the key even when the sleep is interrupted.
						handler.post(() -> view.setPressed(false));
					}
				}
			} catch (InterruptedException e) {
				// stopped by stopSongThread
			}
			// Runs on the song thread, after a full song or an interrupt.
			callback.callback();
		});
		songThread.start();
	}

	public void stopSongThread() {
		if (songThread != null) {
			// Only the most recent song thread is interrupted.
			songThread.interrupt();
		}
	}

	private void playNote(int key) {
		short[] tone = tone(key);
		play(tone, tone.length, RATE);
	}

	private short[] tone(int key) {
		// Takes 12 * (octave + 1) + key as a MIDI note, where 69 is A at 440 Hz. Octave 4 and key
		// 0 give 60, about 261.6 Hz.
		double frequency = 440 * Math.pow(2, (12 * (octave + 1) + key - 69) / 12.0);
		short[] pcm = new short[RATE * NOTE_MS / 1000];
		for (int i = 0; i < pcm.length; i++) {
			// Half of full scale, fading linearly to silence over the note so it dies away.
			pcm[i] = (short) (Short.MAX_VALUE / 2 * Math.sin(2 * Math.PI * frequency * i / RATE) * (pcm.length - i) / pcm.length);
		}
		return pcm;
	}

	private void play(short[] pcm, int length, int rate) {
		// Each 16-bit sample takes two bytes, and the byte length also sizes the static track
		// buffer.
		byte[] bytes = new byte[length * 2];
		ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asShortBuffer().put(pcm, 0, length);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bytes.length, AudioTrack.MODE_STATIC);
		track.write(bytes, 0, bytes.length);
		track.play();
		// Released a second after playback should end. A 5512-sample note at 22050 Hz lasts 249
		// ms, so release comes at 1249 ms.
		handler.postDelayed(track::release, 1000L * length / rate + 1000);
	}

	public void setMinAutoRecordAmplitude(int minAutoRecordAmplitude) {
		this.minAutoRecordAmplitude = minAutoRecordAmplitude;
	}

	public void startListening() {
		// Each call makes a new thread; stopListening interrupts only the last one.
		listenThread = new Thread(this::listen);
		listenThread.start();
	}

	public void stopListening() {
		if (listenThread != null) {
			listenThread.interrupt();
		}
	}

	/**
	 * While the character is idle, a sound at or above the minimum amplitude starts a recording
	 * that ends after half a second of silence; it is then played back faster, so higher.
	 */
	private void listen() {
		// At least RATE / 5 = 4410 bytes, which is 2205 samples or about 100 ms per read.
		int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		short[] buffer = new short[size / 2];
		short[] recording = new short[RATE * MAX_RECORDING_SECONDS];
		// -1 means no recording is in progress.
		int length = -1;
		int silence = 0;
		record.startRecording();
		while (!Thread.currentThread().isInterrupted()) {
			// Negative error codes from read count as no samples.
			int read = Math.max(0, record.read(buffer, 0, buffer.length));
			int peak = 0;
			for (int i = 0; i < read; i++) {
				peak = Math.max(peak, Math.abs(buffer[i]));
			}
			if (length < 0) {
				// Waits until a loud sound arrives while the character is idle.
				if (peak < minAutoRecordAmplitude || !PlayingConstants.ANIM_IDLE.equals(character.getCurrentAnimation())) {
					continue;
				}
				length = 0;
				silence = 0;
				// Posted because the animation must change on the handler's thread.
				handler.post(() -> character.playAnimation(PlayingConstants.ANIM_LISTEN));
			}
			// Clamped so a take never overflows the 10 s buffer; a full buffer ends it below.
			read = Math.min(read, recording.length - length);
			System.arraycopy(buffer, 0, recording, length, read);
			length += read;
			// Counts samples of quiet reads, where the peak is under a quarter of the threshold;
			// any louder read resets the count. With a threshold of 2000, reads peaking under 500
			// are quiet.
			silence = peak < minAutoRecordAmplitude / 4 ? silence + read : 0;
			// RATE / 2 = 11025 quiet samples is half a second of silence.
			if (silence >= RATE / 2 || length == recording.length) {
				if (PlayingConstants.ANIM_LISTEN.equals(character.getCurrentAnimation())) {
					// If the animation changed during recording, the take is dropped. Reusing the
					// buffer is fine because play copies it into a new byte array first.
					talk(recording, length);
				}
				length = -1;
			}
		}
		// Reached only after an interrupt; releases the microphone.
		record.release();
	}

	private void talk(short[] recording, int length) {
		// 33075 Hz plays 1.5 times faster and so higher. 44100 recorded samples last 1333 ms.
		int rate = RATE * 3 / 2;
		handler.post(() -> character.playAnimation(PlayingConstants.ANIM_TALK));
		play(recording, length, rate);
		// Goes back to idle after playback unless another animation has replaced Talk.
		handler.postDelayed(() -> {
			if (PlayingConstants.ANIM_TALK.equals(character.getCurrentAnimation())) {
				character.playAnimation(PlayingConstants.ANIM_IDLE);
			}
		}, 1000L * length / rate);
	}
}
