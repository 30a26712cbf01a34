// Stand-in for the Parse SDK's user (see Parse): it keeps the setting it is given.
package com.parse;

public class ParseUser {

	static boolean automaticUser;

	/**
	 * Only sets a flag; the SDK makes anonymous users.
	 */
	public static void enableAutomaticUser() {
		automaticUser = true;
	}
}
