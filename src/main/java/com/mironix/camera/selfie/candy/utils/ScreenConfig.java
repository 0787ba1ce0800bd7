/*
 * Lazily created holder for the display size; MainApplication.onCreate sets width and height from
 * the display metrics, and both are 0 until then.
 */
package com.mironix.camera.selfie.candy.utils;

/**
 * The display's size in pixels, filled when the app starts.
 */
public class ScreenConfig {
	private static ScreenConfig instance;

	public int width;
	public int height;

	public static ScreenConfig getInstance() {
		if (instance == null) {
			instance = new ScreenConfig();
		}
		return instance;
	}
}
