// Stand-in for the Parse SDK's installation (see Parse): its fields are counters, saved in the
// app's private "parse_installation" SharedPreferences file instead of the Parse backend.
package com.parse;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class ParseInstallation {

	private final Map<String, Long> fields = new HashMap<String, Long>();

	public static ParseInstallation getCurrentInstallation() {
		ParseInstallation installation = new ParseInstallation();
		for (Map.Entry<String, ?> field : Parse.store().getAll().entrySet()) {
			installation.fields.put(field.getKey(), (Long) field.getValue());
		}
		return installation;
	}

	public void increment(String key) {
		Long value = fields.get(key);
		fields.put(key, (value == null ? 0 : value) + 1);
	}

	/**
	 * Saves synchronously here, unlike the SDK's background save.
	 */
	public void saveInBackground() {
		saveEventually();
	}

	/**
	 * Commits at once, whereas the SDK queues saves for Parse's server.
	 */
	public void saveEventually() {
		SharedPreferences.Editor editor = Parse.store().edit();
		for (Map.Entry<String, Long> field : fields.entrySet()) {
			editor.putLong(field.getKey(), field.getValue());
		}
		editor.commit();
	}
}
