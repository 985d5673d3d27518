/*
 * Names the four moves between neighbouring grid cells.
 */
package com.lorrinix.data;

public enum Direction {
	up, down, left, right;
}
