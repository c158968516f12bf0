/*
 * Locates one frame file inside the folder that PlayingData names and the splash unpacks into, and
 * opens it for BasicView.
 */
package com.gi.playinglibrary.core.data;

import android.content.Context;

import com.gi.playinglibrary.core.cacheo.PlayingData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An image of the unpacked files, by folder and file name.
 */
public class ImageData {

	private final String path;
	private final String name;

	public ImageData(String path, String name) {
		this.path = path;
		this.name = name;
	}

	/**
	 * The unpacked files are the only location, so there is nothing to choose.
	 */
	public void setImageLocation(AnimationConfig.LocationResources location) {
	}

	/**
	 * @return the image, or null when it is missing
	 */
	public InputStream getInputStream(Context context) {
		try {
			// Path and name are joined without a separator, so path must end in one. For example,
			// "Idle/" and "tibbie_00003.png" give Idle/tibbie_00003.png under the frames folder.
			return new FileInputStream(new File(PlayingData.getDirectory(context), path + name));
		} catch (FileNotFoundException e) {
			// A missing frame is not an error: BasicView keeps showing the previous image.
			return null;
		}
	}
}
