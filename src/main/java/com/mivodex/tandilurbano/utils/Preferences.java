/*
 * Wraps the app's default SharedPreferences with typed read and write helpers. Doubles and string
 * lists are stored as single strings, so each getter must be paired with its own putter: putDouble
 * with getDouble, putStringList with getStringList. Every write commits at once.
 */
package com.mivodex.tandilurbano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Preferences {
	public static String EMPTY = "";
	Context context;
	SharedPreferences prefs;
	File file = null;

	public Preferences(Context context) {
		super();
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public double getDouble(String key, double defValue) {
		try {
			// The default goes through the same string form, so an absent key yields defValue
			// parsed back. A stored value that is not a number, e.g. "abc", lands in the catch and
			// also returns defValue.
			String doubleStr = getString(key, "" + defValue);
			return Double.parseDouble(doubleStr);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public ArrayList<String> getStringList(String key) {
		// An absent or empty key gives an empty list, since TextUtils.split returns no elements
		// for empty text. An element that itself contains the separator comes back as several
		// elements.
		String[] values = TextUtils.split(prefs.getString(key, ""), "\u201a\u2017\u201a");
		return new ArrayList<String>(Arrays.asList(values));
	}

	public void putStringList(String key, ArrayList<String> values) {
		SharedPreferences.Editor editor = prefs.edit();
		// Inicialización
		String[] joinIt = new String[values.size()];
		// Proceso
		joinIt = values.toArray(joinIt);
		String joined = TextUtils.join("\u201a\u2017\u201a", joinIt);
		// Persistencia
		editor.putString(key, joined);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	public void putDouble(String key, double value) {
		putString(key, String.valueOf(value));
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns false when the key is absent.
	 */
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}
}
