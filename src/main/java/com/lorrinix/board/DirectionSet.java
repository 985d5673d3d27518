/*
 * Holds which of the four sides a maze cell opens to and maps that set to a tile index. randomize
 * gives a cell one of six two-sided shapes, or at higher levels no openings. code picks the bitmap
 * index Board uses for roads and routeRoads.
 */
package com.lorrinix.board;

import com.lorrinix.data.Direction;

import java.util.Random;

public class DirectionSet {
	boolean up = false;
	boolean down = false;
	boolean left = false;
	boolean right = false;
	public DirectionSet() {
		super();
	}
	public void setAll() {
		up = true;
		down = true;
		left = true;
		right = true;
	}
	public void randomize(int level) {
		
		// Levels above 8 keep the bound at 8, where cases 6 and 7 both fall to default, so a cell
		// is empty with chance 2 in 8.
		if(level >= 8) {
			level = 8;
		}
		int outCase = 0;
		// For level 0 to 8 the bound is 4 to 8; level 4 gives cases 0 to 5, and only
		// level 6 or more can yield an empty cell.
		outCase = new Random().nextInt(4 + (level/2));
		// Cases 0 to 5 only raise two flags and leave the others as they were.
		switch(outCase) {
        case 0:
        	up = true;
        	down = true;
            break;
        case 1:
        	up = true;
        	right = true;
            break;
        case 2:
        	right = true;
        	left = true;
            break;
        case 3:
        	up = true;
        	left = true;
            break;
        case 4:
        	right = true;
        	down = true;
            break;
        case 5:
        	down = true;
        	left = true;
            break;
        default:
        	up = false; 
        	down = false;
        	left = false;
        	right = false;
            break;
        }
	}

	public void add(Direction direction) {
		if (direction == Direction.up) {
			up = true;
		}
		else if (direction == Direction.down) {
			down = true;
		}
		else if (direction == Direction.left) {
			left = true;
		}
		else if (direction == Direction.right) {
			right = true;
		}
	}
	public boolean isComplete() {
		return up && down && right && left;
	}
	
	/**
	 * Checks run in this order, so a three-sided set such as up, right and down returns 0, and a
	 * single-sided set returns -1.
	 */
	public int code() {
		if (down && up && left && right) {
			return 7;
		} else if (up && right) {
			return 0;
		} else if (up && down) {
			return 1;
		} else if (up && left) {
			return 2;
		} else if (right && down) {
			return 3;
		} else if (right && left) {
			return 4;
		} else if (down && left) {
			return 5;
		} else if (!down && !up && !left && !right) {
			return 6;
		} else {
			return -1;
		}
	}
	
}
