package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK: there is no map engine here; the route screen hands the address
 * to the phone's own map app instead.
 */
public class SDKInitializer {

	/**
	 * Empty here, while Baidu's initializes its map engine.
	 */
	public static void initialize(Context context) {
	}
}
