/*
 * Gives Parse the application context at process start, so later Parse calls, such as installation
 * saves, have a context to store into.
 */
package com.eldalin.hybridmmd;

import android.app.Application;

import com.parse.Parse;

/**
 * Initializes Parse once, before any activity or receiver runs.
 */
public class ParseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this);
	}
}
