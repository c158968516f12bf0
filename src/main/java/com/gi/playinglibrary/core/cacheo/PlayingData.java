/*
 * Parses the plist resource once into static maps of animation configs and songs that BasicView,
 * ImageData and SoundManagerBase read from any thread. It also keeps the name of the folder, under
 * the app's files directory, where the frames are unpacked. load must run before any lookup; the
 * splash and the character activity both call it, and only the first call parses.
 */
package com.gi.playinglibrary.core.cacheo;

import android.content.Context;

import com.gi.playinglibrary.core.data.AnimationConfig;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The animations and songs of res/raw/plist, and the folder the frame images are unpacked into.
 */
public class PlayingData {

	private static String directoryName;
	/**
	 * Null until the first successful parse, which is what makes later calls to load skip parsing.
	 */
	private static Map<String, AnimationConfig> animations;
	/**
	 * Collection name, then a list by song number, then a map from key type to the list of key
	 * indexes played.
	 */
	private static Map<String, List<Map<String, List<Integer>>>> songs;

	/**
	 * Reads the plist once; later calls only set the folder.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized void load(Context context, int plistResId, String directoryName) {
		// Set before the early return, so every call replaces the folder name even when the plist
		// is already loaded.
		PlayingData.directoryName = directoryName;
		if (animations != null) {
			return;
		}
		try (InputStream in = context.getResources().openRawResource(plistResId)) {
			// Converts the XML tree into plain maps, lists, Integers and Strings; the root must be
			// a dict.
			Map<String, Object> plist = (Map<String, Object>) parse(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
			animations = new HashMap<>();
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) plist.get("animations")).entrySet()) {
				Map<String, Object> animation = (Map<String, Object>) entry.getValue();
				// Each animation dict needs folder and next as strings and frames as an integer
				// element. Any other type throws, and the catch below wraps it.
				addAnimationToCache(new AnimationConfig(entry.getKey(), (String) animation.get("folder"), (Integer) animation.get("frames"), (String) animation.get("next")));
			}
			// Stored without checking the nested types; a mismatch shows only when getSong reads
			// it.
			songs = (Map<String, List<Map<String, List<Integer>>>>) plist.get("songs");
		} catch (Exception e) {
			// Any parse or cast failure becomes an unchecked error naming the resource id.
			throw new IllegalStateException("plist " + plistResId, e);
		}
	}

	/**
	 * Handles plist, dict, array and integer; every other element, such as string, yields its
	 * text.
	 */
	private static Object parse(Element element) {
		List<Element> children = new ArrayList<>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		switch (element.getTagName()) {
			case "plist":
				return parse(children.get(0));
			case "dict":
				Map<String, Object> dict = new HashMap<>();
				// Children alternate key and value. For example, key "frames" followed by integer
				// 12 becomes "frames" mapped to 12. A last key with no value is dropped.
				for (int i = 0; i + 1 < children.size(); i += 2) {
					dict.put(children.get(i).getTextContent(), parse(children.get(i + 1)));
				}
				return dict;
			case "array":
				List<Object> array = new ArrayList<>();
				for (Element child : children) {
					array.add(parse(child));
				}
				return array;
			case "integer":
				// Trimmed so whitespace around the digits does not break parsing; anything else
				// non-numeric throws.
				return Integer.valueOf(element.getTextContent().trim());
			default:
				return element.getTextContent();
		}
	}

	public static File getDirectory(Context context) {
		// The folder name is relative to the app's private files directory.
		return new File(context.getFilesDir(), directoryName);
	}

	public static AnimationConfig obtenerAnimacion(String name) {
		// Null for a name not in the plist.
		return animations.get(name);
	}

	public static void addAnimationToCache(AnimationConfig config) {
		animations.put(config.getAnimationName(), config);
	}

	/**
	 * The keys of a song, by key number.
	 */
	public static List<Integer> getSong(String collection, int songNum, String keyType) {
		// Throws if the collection, song number or key type is missing.
		return songs.get(collection).get(songNum).get(keyType);
	}
}
