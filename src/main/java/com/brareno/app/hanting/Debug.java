/*
 * Writes a debug message to the Android log under the tag "hanting".
 */
package com.brareno.app.hanting;

import android.util.Log;

public class Debug {
	public static void debugLog(String msg) {
		Log.d("hanting", msg);
	}
}
