/*
 * Compile-time flag marking a local debug environment; set to false.
 */
package com.dalmenix.hutouben.volley;

public class Debug {

	public static final boolean isDebug=false;//是否是本地调试环境

}
