/*
 * Runs before the character screen. It shows the subclass's splash image full screen and asks for
 * the recording permission if needed. Whatever the answer, it loads the plist and unpacks the
 * frame archive on a background thread. It then starts the talking activity on the UI thread and
 * closes itself. PlayingData keeps the parsed plist, so the next activity does not parse it again.
 */
package com.gi.playinglibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Shows the splash image, asks for the microphone, unpacks the frame archive, loads the plist and
 * opens the talking activity.
 */
public abstract class PlayingBaseSplash extends Activity {

	/**
	 * The only store value.
	 */
	public enum Store { Google }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splash.setImageResource(getSplashImageResId());
		setContentView(splash);
		// With the permission already held, loading starts at once; otherwise it waits for the
		// permission answer.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			load();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Loads whether the permission was granted or denied, so a refusal only leaves the
		// character unable to listen.
		load();
	}

	private void load() {
		// Parsing and unpacking can take long, so they run off the UI thread; PlayingData.load is
		// synchronized.
		new Thread(() -> {
			PlayingData.load(this, getPlistResId(), getDirectoryName());
			File directory = PlayingData.getDirectory(this);
			// Unpacks only when the frames folder is missing, so an existing folder is kept as it
			// is on later starts.
			if (hasCompressedFiles() && !directory.exists()) {
				unpack(directory);
			}
			runOnUiThread(() -> {
				// Finishing removes the splash, so back from the character screen does not return
				// to it.
				startActivity(new Intent(this, getTalkingMainActivity()));
				finish();
			});
		}).start();
	}

	private void unpack(File directory) {
		// Reads the whole raw 7z resource into memory and opens the archive from that byte array.
		try (SevenZFile archive = SevenZFile.builder()
				.setByteArray(IOUtils.toByteArray(getResources().openRawResource(get7ZipFileRawResId()))).get()) {
			for (SevenZArchiveEntry entry : archive.getEntries()) {
				// Entry names are relative paths, laid out under the frames folder as in the
				// archive.
				File file = new File(directory, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// Creates the parent folders first, since the archive may not list a directory
					// entry before its files.
					file.getParentFile().mkdirs();
					// Files.copy fails if the target already exists. This holds here because the
					// folder was missing before unpacking.
					Files.copy(archive.getInputStream(entry), file.toPath());
				}
			}
		} catch (IOException e) {
			// On a read or write error, unpacking stops with what was written so far, and the
			// talking activity still opens.
			e.printStackTrace();
		}
	}

	protected abstract String getUrlConfigTalking();

	protected abstract String getMarketUrl();

	protected abstract boolean isVideoSplashEnabled();

	protected abstract boolean getPushEnabled();

	protected abstract boolean hasCompressedFiles();

	protected abstract boolean hasExpansionApk();

	protected abstract String getDirectoryName();

	protected abstract Integer getExtensionApkVersionCode();

	protected abstract int getSplashImageResId();

	protected abstract int get7ZipFileRawResId();

	protected abstract Integer getPlistResId();

	protected abstract Class<?> getTalkingMainActivity();
}
