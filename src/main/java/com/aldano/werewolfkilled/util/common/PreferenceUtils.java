/*
 * Stores and reads string, boolean and int values in one app-private SharedPreferences file named
 * by IDENTIFY, through a single lazily created shared instance. setContext must be called before
 * any get, put or remove, because each of these methods opens the file through the stored context.
 * Writes go through commit, so they finish before the method returns. Missing keys read back as
 * "", false or 0.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtils {
	private static PreferenceUtils instance;
	/**
	 * Stays null until setContext is called, so any access before that throws
	 * NullPointerException.
	 */
	private Context context;
	private static String IDENTIFY = "com.werewolf";

	public static PreferenceUtils getInstance() {
		if (instance == null) {
			instance = new PreferenceUtils();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void putString(String key, String value) {
		// Mode 0 equals Context.MODE_PRIVATE, so every method here opens the same private file.
		SharedPreferences preferences = context.getSharedPreferences(IDENTIFY, 0);
		Editor edittor = preferences.edit();
		edittor.putString(key, value);
		edittor.commit();
	}

	public String getString(String key) {
		SharedPreferences preferences = context.getSharedPreferences(IDENTIFY, 0);
		return preferences.getString(key, "");
	}

	public boolean getBoolean(String key) {
		SharedPreferences preferences = context.getSharedPreferences(IDENTIFY,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, false);
	}

	/**
	 * b is returned only when the key is absent.
	 */
	public boolean getBoolean(String key, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(IDENTIFY,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, b);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(IDENTIFY, 0);
		Editor edittor = preferences.edit();
		edittor.putBoolean(key, value);
		edittor.commit();
	}

	public void putInt(String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(IDENTIFY, 0);
		Editor edittor = preferences.edit();
		edittor.putInt(key, value);
		edittor.commit();
	}

	public int getInt(String key) {
		SharedPreferences preferences = context.getSharedPreferences(IDENTIFY, 0);
		return preferences.getInt(key, 0);
	}

	public void removeData(String key) {
		SharedPreferences preferences = context.getSharedPreferences(IDENTIFY, 0);
		Editor edittor = preferences.edit();
		edittor.remove(key);
		edittor.commit();
	}

}
