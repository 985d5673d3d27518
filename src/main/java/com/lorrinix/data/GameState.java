/*
 * Names the game's phases, from the opening dialog through play to outcomes.
 */
package com.lorrinix.data;

public enum GameState {
	start_dialog, playing, moving, success_dialog, 
	moving_to_trap, dead_dialog
	;
}
