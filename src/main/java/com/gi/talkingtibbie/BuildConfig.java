package com.gi.talkingtibbie;

/**
 * Build constants.
 */
public final class BuildConfig {

	public static final int EXPANSION_FILE_VERSION = 1;
}
