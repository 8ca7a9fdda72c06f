package com.telvavan.tankherobeta;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileManager {
	private static String mIntStoragePath;
	private static String mExtStoragePath;

	// Setup and store the paths to Internal and External storage
	public static void init(Context aContext) {
		// Get the absolute path of the Internal (non-removable) Storage
		File intStorageDir = aContext.getFilesDir(); // eg, "/data/data/com.telvavan.tankherobeta/files"
		mIntStoragePath = intStorageDir.getAbsolutePath();
		// Get the absolute path of the External (typically SD Card) Storage
		File extStorageDir = Environment.getExternalStorageDirectory();
		mExtStoragePath = extStorageDir.getAbsolutePath();
	}

	public static String getInternalStoragePath() {
		return mIntStoragePath;
	}

	public static String getExternalStoragePath() {
		return mExtStoragePath;
	}

	public static boolean isExternalStorageReady() {
		String state = Environment.getExternalStorageState();
		// Only the mounted state counts as ready; read-only mounts return false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

}
