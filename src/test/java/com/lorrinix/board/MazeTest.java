/*
 * Checks Maze directly: the connection and trap checks on a fresh maze, the rotation done by
 * shift, and the flood fill. The road and copy helpers are shared with GameSurfaceTest, which
 * builds its cases on a live board's grid.
 */
package com.lorrinix.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorrinix.data.Direction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MazeTest {
	/**
	 * Closes every cell, puts the start above column x and the goal below column goalX, and opens
	 * column x from row 1 down to row last.
	 */
	static void road(Maze maze, int x, int last, int goalX) {
		// The inner loop also uses cells.length, so the grid must be square.
		DirectionSet[][] cells = maze.cells;
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells.length; j++) {
				cells[i][j] = new DirectionSet();
			}
		}
		maze.start.set(x, 0);
		maze.goal.set(goalX, cells.length - 1);
		for (int y = 1; y <= last; y++) {
			// Each road cell opens both up and down so it joins the cells above and below it.
			cells[x][y].add(Direction.up);
			cells[x][y].add(Direction.down);
		}
	}

	/**
	 * Copies each column array but not the DirectionSet objects, so assertSame can follow where
	 * each cell moved.
	 */
	static DirectionSet[][] copy(DirectionSet[][] cells) {
		DirectionSet[][] copy = new DirectionSet[cells.length][];
		for (int i = 0; i < cells.length; i++) {
			copy[i] = cells[i].clone();
		}
		return copy;
	}

	@Test
	public void newMazeIsNeitherSolvedNorTrapped() {
		Maze maze = new Maze(6, 4);
		assertFalse(maze.isConnected());
		assertFalse(maze.hasReachableBlocker());
	}

	@Test
	public void shiftRotatesInnerCellsAndAFullTurnGivesTheLineBack() {
		for (Direction d : Direction.values()) {
			Maze maze = new Maze(6, 4);
			DirectionSet[][] before = copy(maze.cells);
			// Shifting down moves row 4 to row 1 and rows 1 to 3 down by one, while border rows 0
			// and 5 stay; four shifts in one direction give the line back.
			maze.shift(2, d);
			if (d == Direction.down) {
				assertSame(before[2][0], maze.cells[2][0]);
				assertSame(before[2][4], maze.cells[2][1]);
				assertSame(before[2][1], maze.cells[2][2]);
				assertSame(before[2][5], maze.cells[2][5]);
			}
			for (int i = 1; i < 4; i++) {
				maze.shift(2, d);
			}
			assertArrayEquals(d.name(), before, maze.cells);
		}
	}

	@Test
	public void floodFillStopsAtACompleteCell() {
		Maze maze = new Maze(6, 4);
		road(maze, 1, 4, 1);
		maze.cells[1][2].setAll();
		// The full cell gets mark 3 while row 3 behind it stays 0, so the fill enters the full
		// cell but goes no further.
		int[][] marks = maze.floodFill(maze.cells, maze.start, maze.goal);
		assertEquals(3, marks[1][2]);
		assertEquals(0, marks[1][3]);
		assertFalse(maze.isConnected());
		assertTrue(maze.hasReachableBlocker());
	}
}
