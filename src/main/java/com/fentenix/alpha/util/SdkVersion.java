/*
 * Holds the SDK version strings; sdkFullVersion is built once at class load, ignoring later
 * sdkVersion changes.
 */
package com.fentenix.alpha.util;

public class SdkVersion {
    /**
     * sdk版本号
     */
	public static String sdkVersion = "3.4.7-touming";
	
	/**
	 * sdkFullVersion format:sdk版本_接口版本
	 */
	public static String sdkFullVersion = sdkVersion + "_1.0.8";
}
