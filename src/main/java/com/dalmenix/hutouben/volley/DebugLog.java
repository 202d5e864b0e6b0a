/*
 * Verbose log entry that accepts a tag and messages and discards them.
 */
package com.dalmenix.hutouben.volley;

public class DebugLog {

	public static void v(String tag, Object... msg) {
	}

}
