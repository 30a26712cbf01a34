// Stand-in for the Parse SDK's access control list (see Parse): it keeps what it is given.
package com.parse;

public class ParseACL {

	static ParseACL defaultACL;
	static boolean currentUserAccess;
	boolean publicReadAccess;

	public void setPublicReadAccess(boolean allowed) {
		publicReadAccess = allowed;
	}

	public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
		defaultACL = acl;
		currentUserAccess = withAccessForCurrentUser;
	}
}
