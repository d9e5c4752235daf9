/*
 * Wraps two platform lookups. Resource ids are found by name at runtime, and the signed-in
 * account's user name, password, token and alias are kept in one private preferences file. Each
 * setter writes a single key and commits it at once.
 */
package com.ralrotia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Resource ids by name, and the signed-in account's fields, kept in the app's preferences.
 */
public class Util {

	private static final String ACCOUNT_PREFS = "sq_account";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_ALIAS = "alias";

	/**
	 * Returns 0 when no resource with this name and type exists in the package.
	 */
	public static int getIdByName(String name, String type, String packageName, Context context) {
		// getIdentifier searches by name, so it is slower than a compiled R reference.
		return context.getResources().getIdentifier(name, type, packageName);
	}

	public static String getUsername(Context context) {
		// Gives an empty string rather than null when no user name has been saved.
		return prefs(context).getString(KEY_USERNAME, "");
	}

	public static void setUsername(Context context, String username) {
		save(context, KEY_USERNAME, username);
	}

	public static void setPassword(Context context, String password) {
		save(context, KEY_PASSWORD, password);
	}

	public static void setToken(Context context, String token) {
		save(context, KEY_TOKEN, token);
	}

	public static void setAccountAlias(Context context, String alias) {
		save(context, KEY_ALIAS, alias);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE);
	}

	private static void save(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, so the value is stored when the
		// setter returns. Each call opens its own editor, so two setters make two separate writes.
		prefs(context).edit().putString(key, value).commit();
	}
}
