/*
 * Holds global mutable game settings: the fallback grade and a paused flag.
 */
package com.lorrinix.data;

public class GameConfig {
	public static int grade = 4;
	public static boolean paused = false;
}
