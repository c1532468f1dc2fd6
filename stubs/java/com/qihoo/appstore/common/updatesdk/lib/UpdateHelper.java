/*
 * Stand-in for an app store's update service, which can't be had here: it takes the calls the app
 * makes and finds no update.
 */
package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;
import android.util.Log;

public class UpdateHelper {
	private static final UpdateHelper INSTANCE = new UpdateHelper();
	private boolean debugMode;

	public static UpdateHelper getInstance() {
		return INSTANCE;
	}

	public void init(Context context, int color) {
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** Checks for a newer version of the package: this stand-in never finds one. */
	public void autoUpdate(String packageName, boolean showToast, long timeout) {
		if (debugMode) {
			Log.d("UpdateHelper", "no update for " + packageName);
		}
	}
}
