/*
 * Wraps one named preferences file with helpers that load and save int and string values.
 */
package com.pelmedor.business.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one shared-preferences file.
 */
public class SharedPreferenceUtil {
	private SharedPreferences preferences;

	public SharedPreferenceUtil(Context context, String name, int mode) {
		preferences = context.getSharedPreferences(name, mode);
	}

	/**
	 * @param multiProcess true to reread the file written by another process
	 */
	public SharedPreferenceUtil(Context context, String name, int mode, boolean multiProcess) {
		// Adds the multi-process flag to the given mode only when asked, and keeps the other mode
		// bits as passed.
		this(context, name, multiProcess ? mode | Context.MODE_MULTI_PROCESS : mode);
	}

	public int loadIntKey(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void saveIntKey(String key, int value) {
		// commit writes synchronously on the calling thread, so the value is stored before the
		// method returns.
		preferences.edit().putInt(key, value).commit();
	}

	public String loadStringKey(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveStringKey(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
