/*
 * Every method body is empty, so logged messages are discarded.
 */
package com.app.one.clean.ads.internal.logging;

public class Logger {

	public static void logInfo(String tag, String msg) {
	}

	public static void logDebug(String tag, String msg) {
	}

	public static void logWarn(String tag, String msg) {
	}

}
