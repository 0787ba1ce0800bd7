package com.mironix.camera.selfie.candy.utils;

/**
 * Prints debug messages to standard output.
 */
public class DebugLogger
{
	/**
	 * Writes to System.out with no tag or level; a null text prints as null.
	 */
	public static void print(String text)
	{
			System.out.println(text);
	}
}
