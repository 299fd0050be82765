package com.jh.common.cache;

import java.io.File;

import android.content.Context;

/**
 * Replacement of the framework's file cache: a folder per kind of file in the app's cache folder.
 */
public class FileCache {
	public enum FileEnum {
		IMAGE
	}

	private static FileCache instance;
	private final File root;

	private FileCache(Context context) {
		root = context.getApplicationContext().getCacheDir();
	}

	public static synchronized FileCache getInstance(Context context) {
		if (instance == null) {
			instance = new FileCache(context);
		}
		return instance;
	}

	/** The cache path for a file name or URL, its folder made. */
	public String getLocalFileAbsoluteName(String name, FileEnum kind) {
		File folder = new File(root, kind.name().toLowerCase());
		folder.mkdirs();
		String fileName = name.substring(name.lastIndexOf('/') + 1);
		if (fileName.length() == 0 || name.contains("?")) {
			fileName = Integer.toHexString(name.hashCode());
		}
		return new File(folder, fileName).getAbsolutePath();
	}
}
