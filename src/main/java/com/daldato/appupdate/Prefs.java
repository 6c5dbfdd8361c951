/*
 * Reads and writes booleans in the private shared-preferences file "appupdate"; a write is
 * committed synchronously before returning.
 */
package com.daldato.appupdate;

import android.content.Context;

/** The update client's own preferences. */
public class Prefs {
	static final String NAME = "appupdate";

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
