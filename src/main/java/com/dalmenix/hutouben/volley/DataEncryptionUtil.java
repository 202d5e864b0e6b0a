/*
 * Wraps JSON text in two rounds of Base64 and unwraps it again; decodeData reverses encodeData,
 * converting bytes with the platform default charset.
 */
package com.dalmenix.hutouben.volley;

import android.util.Base64;

public class DataEncryptionUtil {

	public static String encodeData(String jsonStr) {
		// Base64.DEFAULT inserts line breaks, which the second round encodes too.
		String Base64Str = new String(Base64.encode(jsonStr.getBytes(),
				Base64.DEFAULT));
		String str = new String(Base64
				.encode(Base64Str.getBytes(), Base64.DEFAULT));
		return str;
	}

	public static String decodeData(String str) {
		String Base64Str = new String(Base64.decode(str.getBytes(),
				Base64.DEFAULT));
		String jsonStr = new String((Base64.decode(Base64Str.getBytes(),
				Base64.DEFAULT)));
		return jsonStr;
	}
}
