/*
 * Drives the game surface end to end under Robolectric: each test launches MainActivity with a
 * stored grade and level, sends touch events straight to onTouchEvent, and checks board cells,
 * game state and stored progress. Board updates and fox steps are mostly run by hand; one test
 * instead fires the surface holder callbacks so the frame thread runs, then stops it. Grids are
 * indexed cells[column][row], with a one-cell border around grade by grade inner cells.
 */
package com.lorrinix.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.lorrinix.data.GamePrefs;
import com.lorrinix.data.GameState;
import com.lorrinix.lostx.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameSurfaceTest {
	/**
	 * Returns the first child of the content view, which MainActivity sets to its GameSurface; the
	 * rules dialog it opens is left showing.
	 */
	private static GameSurface launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (GameSurface) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** GamePrefs keeps the first context of the run, so each test stores what it relies on. */
	private static GameSurface start(int grade, int level) {
		GamePrefs prefs = GamePrefs.getInstance(RuntimeEnvironment.getApplication());
		prefs.setGrade(grade);
		prefs.setRecord(level);
		return launch();
	}

	/**
	 * Calls onTouchEvent directly with a zero-time event, so no view dispatch or hit testing takes
	 * part.
	 */
	private static void touch(GameSurface surface, int action, int x, int y) {
		surface.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Sends a down and then a single move with no up, so any shift a test expects is started by
	 * the move alone.
	 */
	private static void swipe(GameSurface surface, int x, int y, int toX, int toY) {
		touch(surface, MotionEvent.ACTION_DOWN, x, y);
		touch(surface, MotionEvent.ACTION_MOVE, toX, toY);
	}

	/**
	 * Steps the board fifteen times by hand rather than relying on the frame thread.
	 */
	private static void slideFrames(Board board) {
		for (int i = 0; i < 15; i++) {
			board.update();
		}
	}

	private static void placePieces(GameSurface surface) {
		surface.foxPiece.placeAt(surface.board.grid.start);
		surface.homePiece.placeAt(surface.board.grid.goal);
	}

	/**
	 * Records the text of each drawText call in a Canvas subclass and returns the last one, or
	 * null if drawLabel draws no text.
	 */
	private static String label(HudPanel hud) {
		final String[] drawn = new String[1];
		hud.drawLabel(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn[0] = text;
			}
		});
		return drawn[0];
	}

	@Test
	public void swipeInsideOneRowRotatesItAndOthersDoNothing() {
		GameSurface surface = start(4, 1);
		Board board = surface.board;
		DirectionSet[][] before = MazeTest.copy(board.grid.cells);
		// With grade 4 the area holds four cells each way, so x is the middle of column 1 and y
		// the middle of row 2.
		int w = board.area.width() / 4;
		int h = board.area.height() / 4;
		int x = board.area.left + w / 2;
		int y = board.area.top + h + h / 2;
		// A 30-pixel move and a diagonal move must both leave the grid unchanged.
		swipe(surface, x, y, x + 30, y);
		swipe(surface, x, y, x + 60, y + h);
		slideFrames(board);
		assertArrayEquals(before, board.grid.cells);

		// A 60-pixel move right rotates row 2 by one: cell i takes cell i - 1 and cell 1 takes
		// cell 4, while row 1 stays as it was.
		swipe(surface, x, y, x + 60, y);
		slideFrames(board);
		for (int i = 1; i <= 4; i++) {
			assertSame(before[i == 1 ? 4 : i - 1][2], board.grid.cells[i][2]);
			assertSame(before[i][1], board.grid.cells[i][1]);
		}
	}

	@Test
	public void joinedRoadWalksFoxHomeAndTapStartsNextLevel() {
		GameSurface surface = start(4, 1);
		Board board = surface.board;
		// Column 1 is open up and down from row 1 to 4, with the start above it and the goal below
		// it in row 5.
		MazeTest.road(board.grid, 1, 4, 1);
		placePieces(surface);
		// width / 8 is half of one cell, so this is the middle of column 1 in row 1; swiping it
		// down keeps the road joined, since its open cells all match.
		int x = board.area.left + board.area.width() / 8;
		int y = board.area.top + board.area.height() / 8;
		swipe(surface, x, y, x, y + 60);
		slideFrames(board);
		assertEquals(GameState.moving, surface.state);
		// Steps the fox by hand, capped at 500 steps so a stuck walk fails instead of hanging.
		for (int i = 0; i < 500 && surface.state == GameState.moving; i++) {
			surface.foxPiece.advance();
		}
		assertEquals(GameState.success_dialog, surface.state);
		assertEquals(surface.homePiece.dstRect, surface.foxPiece.dstRect);

		// Any tap in the success dialog stores the next level and builds a new board.
		touch(surface, MotionEvent.ACTION_DOWN, x, y);
		assertEquals(2, GamePrefs.getInstance(null).getRecord());
		assertNotSame(board, surface.board);
		assertEquals(GameState.playing, surface.state);
	}

	@Test
	public void levelTenRaisesTheGradeUpToSeven() {
		// Passing level 10 of grade 4 raises the grade to 5, restarts at level 1 and builds a grid
		// of 5 + 2 = 7 cells each way.
		GameSurface surface = start(4, 10);
		GamePrefs prefs = GamePrefs.getInstance(null);
		surface.state = GameState.success_dialog;
		touch(surface, MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals(5, prefs.getGrade());
		assertEquals(1, prefs.getRecord());
		assertEquals(7, surface.board.grid.cells.length);

		// At grade 7 the grade stays and the level just counts on to 11.
		prefs.setGrade(7);
		prefs.setRecord(10);
		surface.state = GameState.success_dialog;
		touch(surface, MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals(7, prefs.getGrade());
		assertEquals(11, prefs.getRecord());
	}

	@Test
	public void roadIntoTrapEndsInTrapDialogThroughTheFrameThread() throws Exception {
		// Grade 5 gives a 7 by 7 grid; the road opens only row 1 of column 1, and the
		// all-direction cell below it is the trap.
		GameSurface surface = start(5, 3);
		Board board = surface.board;
		MazeTest.road(board.grid, 1, 1, 3);
		board.grid.cells[1][2].setAll();
		placePieces(surface);
		// Firing the holder callbacks starts the frame thread; the size is changed twice, with
		// width and height swapped.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 470, 320);
		}
		// x is the middle of column 3 and y just below the area's top; swiping column 3 down
		// leaves column 1, where the fox walks, as it was.
		int w = board.area.width() / 5;
		int x = board.area.left + 2 * w + w / 2;
		int y = board.area.top + 10;
		swipe(surface, x, y, x, y + 60);
		// Polls for up to ten seconds while the frame thread moves the fox.
		for (int i = 0; i < 1000 && surface.state != GameState.dead_dialog; i++) {
			Thread.sleep(10);
		}
		assertEquals(GameState.dead_dialog, surface.state);
		// The fox stops on the trap: column 1 starts at area.left and row 2 one cell height below
		// area.top.
		assertEquals(new Point(board.area.left, board.area.top + board.area.height() / 5),
				new Point(surface.foxPiece.dstRect.left, surface.foxPiece.dstRect.top));

		// Finds the frame thread as the one with GameSurface.run on its stack.
		Thread frames = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement element : thread.getStackTrace()) {
				if (element.getClassName().equals(GameSurface.class.getName()) && element.getMethodName().equals("run")) {
					frames = thread;
				}
			}
		}
		// Destroying the surface must end that thread within five seconds.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		frames.join(5000);
		assertFalse(frames.isAlive());

		// A tap in the trap dialog restarts at level 1 but keeps grade 5.
		touch(surface, MotionEvent.ACTION_DOWN, x, y);
		assertEquals(1, GamePrefs.getInstance(null).getRecord());
		assertEquals(5, GamePrefs.getInstance(null).getGrade());
	}

	@Test
	public void progressIsStoredAndNamedByTheLabel() throws Exception {
		Field instance = GamePrefs.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A first start: the next getInstance takes this test's context, where nothing is stored.
		instance.set(null, null);
		// With nothing stored the grade is 4, giving a 6-wide grid and a level 1 label.
		GameSurface surface = launch();
		assertEquals(6, surface.board.grid.cells.length);
		assertEquals("低级：第1关", label(surface.hud));

		surface = start(6, 3);
		assertEquals(8, surface.board.grid.cells.length);
		assertEquals(3, surface.hud.getLevel());
		// Grade 3 shows the bare level text; grades 4 to 7 each put their own prefix before it.
		String[] labels = {"第3关", "低级：第3关", "初级：第3关", "中级：第3关", "高级：第3关"};
		for (int grade = 3; grade <= 7; grade++) {
			// getInstance(null) works here because the singleton already exists and keeps its
			// first context.
			GamePrefs.getInstance(null).setGrade(grade);
			assertEquals(labels[grade - 3], label(surface.hud));
		}
	}
}
