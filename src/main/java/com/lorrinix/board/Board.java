/*
 * Runs the sliding-tile board shown inside the screen rectangle area. The maze is built two cells
 * wider than size, and only grid indices 1 to size are drawn, so screen column i maps to grid
 * index i+1. A swipe that stays inside one row or column starts a slide. update advances the
 * slide's pixel offset each frame, and draw renders the shifted line plus the cell wrapping in
 * from the opposite edge. When a slide ends, the maze is shifted, and a new fox path and owner
 * state are set if the start now reaches the goal or a blocker.
 */
package com.lorrinix.board;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lorrinix.data.Direction;
import com.lorrinix.data.GameState;
import com.lorrinix.lostx.R;

import java.util.ArrayList;

public class Board {
	public Maze grid;
	public Rect area;
	private Rect srcRect;
	private Rect dstRect;
	private GameSurface owner;
	public Piece foxPiece;
	public Piece homePiece;
	/**
	 * Indexed by DirectionSet.code(), whose values 0 to 7 match the eight decoded tiles.
	 */
	private Bitmap[] roads;
	private Bitmap[] routeRoads;
	/**
	 * Minimum drag in pixels along one axis before a move counts as a swipe.
	 */
	private int swipeThreshold = 50;
	/**
	 * -1 means no gesture is tracked; set on ACTION_DOWN and cleared once a swipe starts a slide,
	 * so one drag triggers at most one slide.
	 */
	private int downX = -1;
	private int downY = -1;
	/**
	 * Pixels the sliding row or column has moved so far; -1 means no slide is running and 0 starts
	 * one.
	 */
	private int slideOffset = -1;
	private int slideStep;
	private int slideIndex;
	private Direction slideDir; 
	private Paint paint;
	private int size;
	
	public Board(Context context, GameSurface owner, Rect area, int size, int level) {
		this.owner = owner;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		
		grid = new Maze(size + 2, level);
		this.area = area;
		this.size = size;
		// Each tile bitmap is read from its top-left 140x140 pixels and scaled into one cell.
		srcRect = new Rect(0, 0, 140, 140);
		dstRect = new Rect();
		Resources res = context.getResources();
		
		roads = new Bitmap[8];
		roads[0] = BitmapFactory.decodeResource(res, R.drawable.b_road0);
		roads[1] = BitmapFactory.decodeResource(res, R.drawable.b_road1);
		roads[2] = BitmapFactory.decodeResource(res, R.drawable.b_road2);
		roads[3] = BitmapFactory.decodeResource(res, R.drawable.b_road3);
		roads[4] = BitmapFactory.decodeResource(res, R.drawable.b_road4);
		roads[5] = BitmapFactory.decodeResource(res, R.drawable.b_road5);
		roads[6] = BitmapFactory.decodeResource(res, R.drawable.b_road6);
		roads[7] = BitmapFactory.decodeResource(res, R.drawable.b_road7);
		
		
		routeRoads = new Bitmap[8];
		routeRoads[0] = BitmapFactory.decodeResource(res, R.drawable.g_road0);
		routeRoads[1] = BitmapFactory.decodeResource(res, R.drawable.g_road1);
		routeRoads[2] = BitmapFactory.decodeResource(res, R.drawable.g_road2);
		routeRoads[3] = BitmapFactory.decodeResource(res, R.drawable.g_road3);
		routeRoads[4] = BitmapFactory.decodeResource(res, R.drawable.g_road4);
		routeRoads[5] = BitmapFactory.decodeResource(res, R.drawable.g_road5);
		routeRoads[6] = BitmapFactory.decodeResource(res, R.drawable.g_road6);
		routeRoads[7] = BitmapFactory.decodeResource(res, R.drawable.g_road7);
		
		// A slide ends once the offset reaches one cell width, e.g. width 925 with size 4 gives
		// step 61 and a 231-pixel cell, so it finishes after four frames (61, 122, 183, 244).
		slideStep = area.width() / 15;

	}
	
	/**
	 * Returns the row whose band strictly contains both y values, so the drag must start and stay
	 * in one row; with top 320, height 960 and size 4 (240-pixel bands), y 330 and 400 give row 0,
	 * while 330 and 600 give -1, as do points exactly on a band edge.
	 */
	private int cellRow(int yAxis, int yAxis2) {
		
		int h = area.height() / size;
		for (int i = 0; i < size; ++i) {
			if (area.top + h * i < yAxis && yAxis < area.top + h * (i + 1) &&
				area.top + h * i < yAxis2 && yAxis2 < area.top + h * (i + 1)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Same test as cellRow applied to x values with bands of area.width()/size, giving -1 when the
	 * two points fall in different columns.
	 */
	private int cellCol(int xAxis, int xAxis2) {
		
		int w = area.width() / size;
		for (int i = 0; i < size; ++i) {
			if (area.left + w * i < xAxis && xAxis < area.left + w * (i + 1) &&
				area.left + w * i < xAxis2 && xAxis2 < area.left + w * (i + 1)) {
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Turns the flood-fill numbering into screen points: grid cell (i, j) becomes the top-left
	 * pixel of its visible cell, so grid (1, 1) maps to area's corner; Piece.setPath starts at
	 * index 1, so the first point collected is not travelled to.
	 */
	public ArrayList buildPath() {
		ArrayList path = new ArrayList();
		int[][] solMap = grid.floodFill(grid.cells, grid.start, grid.goal);
		int nextStep = 1;
		// Collect the cells in flood-fill order until the goal is reached.
		while (true) {
			// Each pass scans the whole map and takes any cell holding the next number in scan
			// order, so one pass can collect several steps; passes repeat until the goal cell is
			// taken.
			for (int i = 0; i < size + 2; ++i) {
				for (int j = 0; j < size + 2; ++j) {
					if (solMap[i][j] == nextStep) {
						
						int w = area.width() / size;
						int h = area.height() / size;
						Point loc = new Point(area.left + w * (i-1), area.top + h * (j-1));
						path.add(loc);
						nextStep += 1;
						if (i == grid.goal.x && j == grid.goal.y) {
							return path;
						}
					}
				}
			}
		}
	}
	/**
	 * Same conversion as buildPath, but toward the cell returned by grid.findBlocker, giving the
	 * fox's route into the trap.
	 */
	public ArrayList buildTrapPath() {
		ArrayList path = new ArrayList();
		Point trapCell = grid.findBlocker();
		int[][] solMap = grid.floodFill(grid.cells, grid.start, trapCell);
		int nextStep = 1;
		// Collect the cells in flood-fill order until the trap cell is reached.
		while (true) {
			for (int i = 0; i < size + 2; ++i) {
				for (int j = 0; j < size + 2; ++j) {
					if (solMap[i][j] == nextStep) {
						
						int w = area.width() / size;
						int h = area.height() / size;
						Point loc = new Point(area.left + w * (i-1), area.top + h * (j-1));
						path.add(loc);
						nextStep += 1;
						if (i == trapCell.x && j == trapCell.y) {
							return path;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Order matters: area is filled white, the wrapping cell of a running slide is drawn, then
	 * every visible cell with the sliding line offset, and last white bands right of and below
	 * area.
	 */
	public void draw(Canvas canvas) {
		canvas.drawRect(area, paint);
		
		
		int cellWidth  = area.width() / size;
		int cellHeight = area.height() / size;
		DirectionSet[][] cells = grid.cells;
		// Cells on the start-to-goal route (nonzero) use routeRoads, all others roads.
		int[][] solMap = grid.floodFill(cells, grid.start, grid.goal);
		
		//draw sliding cell
		if (slideOffset != -1) {
			// A downward slide brings the column's last visible cell (grid row size) in from one
			// cell height above area.top, moving down by slideOffset.
			if (slideDir == Direction.down) {
				dstRect.set(area.left + slideIndex * cellWidth, 
						area.top - cellHeight + slideOffset, 
						area.left + (slideIndex + 1) * cellWidth, 
						area.top + slideOffset);
				
				if (solMap[slideIndex+1][size] != 0) {
					canvas.drawBitmap(routeRoads[cells[slideIndex+1][size].code()], srcRect, dstRect, paint);
				} else {
					canvas.drawBitmap(roads[cells[slideIndex+1][size].code()], srcRect, dstRect, paint);
				}
				
			} else if (slideDir == Direction.up) {
				// An upward slide brings the column's first visible cell (grid row 1) in from
				// below the bottom edge.
				dstRect.set(area.left + slideIndex * cellWidth, 
						area.bottom - slideOffset, 
						area.left + (slideIndex + 1) * cellWidth, 
						area.bottom + cellHeight - slideOffset);
				
				if (solMap[slideIndex+1][1] != 0) {
					canvas.drawBitmap(routeRoads[cells[slideIndex+1][1].code()], srcRect, dstRect, paint);
				} else {
					canvas.drawBitmap(roads[cells[slideIndex+1][1].code()], srcRect, dstRect, paint);
				}
				
			} else if (slideDir == Direction.right) {
				// A right slide brings the row's last visible cell (grid column size) in from left
				// of area.
				dstRect.set(area.left - cellWidth + slideOffset, 
						area.top + slideIndex * cellHeight, 
						area.left + slideOffset, 
						area.top + (slideIndex + 1) * cellHeight);
				
				if (solMap[size][slideIndex+1] != 0) {
					canvas.drawBitmap(routeRoads[cells[size][slideIndex+1].code()], srcRect, dstRect, paint);
				} else {
					canvas.drawBitmap(roads[cells[size][slideIndex+1].code()], srcRect, dstRect, paint);
				}
				
			} else if (slideDir == Direction.left) {
				// A left slide brings the row's first visible cell in from past the right edge.
				dstRect.set(area.right - slideOffset, 
						area.top + slideIndex * cellHeight, 
						area.right + cellWidth - slideOffset, 
						area.top + (slideIndex + 1) * cellHeight);
				
				if (solMap[1][slideIndex+1] != 0) {
					canvas.drawBitmap(routeRoads[cells[1][slideIndex+1].code()], srcRect, dstRect, paint);
				} else {
					canvas.drawBitmap(roads[cells[1][slideIndex+1].code()], srcRect, dstRect, paint);
				}
				
			}
		}
			
		//draw cells
		for (int i = 0; i < size; ++i) {
			for (int j = 0; j < size; ++j) {
				dstRect.set(area.left + i * cellWidth, 
						area.top + j * cellHeight, 
						area.left + (i + 1) * cellWidth, 
						area.top + (j + 1) * cellHeight);
				
				if (slideOffset != -1) {
					if (slideDir == Direction.down) {
						// Vertical slides move column slideIndex (i) and horizontal slides move
						// row slideIndex (j); all other cells stay on their grid position.
						if (i == slideIndex) {
							dstRect.bottom += slideOffset;
							dstRect.top += slideOffset;
						}
					} else if (slideDir == Direction.up) {
						if (i == slideIndex) {
							dstRect.bottom -= slideOffset;
							dstRect.top -= slideOffset;
						}
					} else if (slideDir == Direction.right) {
						if (j == slideIndex) {
							dstRect.right += slideOffset;
							dstRect.left += slideOffset;
						}
					} else if (slideDir == Direction.left) {
						if (j == slideIndex) {
							dstRect.right -= slideOffset;
							dstRect.left -= slideOffset;
						}
					}
				}
				
				if (solMap[i+1][j+1] != 0) {
					canvas.drawBitmap(routeRoads[cells[i+1][j+1].code()], srcRect, dstRect, paint);
				} else {
					canvas.drawBitmap(roads[cells[i+1][j+1].code()], srcRect, dstRect, paint);
				}
			}
		}
		
		// These bands cover the parts of tiles from a right or down slide that extend past area.
		canvas.drawRect(0, area.bottom, canvas.getWidth(), canvas.getHeight(), paint);
		canvas.drawRect(area.right, 0, canvas.getWidth(), canvas.getHeight(), paint);
	}
	public void onTouch(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downX != -1 && downY != -1) {
				int curRow = cellRow(downY, (int) event.getY());
				int curCol = cellCol(downX, (int) event.getX());
				int diffX = (int) event.getX() - downX;
				int diffY = (int) event.getY() - downY;
				// Horizontal checks come first, so a drag past the threshold on both axes slides a
				// row, and only if the start and current y share one row band.
				if (diffX > swipeThreshold && curRow != -1) {
					//slide right
					downX = -1;
					downY = -1;
					slideIndex = curRow;
					slideDir = Direction.right;
					slideOffset = 0;
				} else if (diffX < -swipeThreshold && curRow != -1) {
					//slide left
					downX = -1;
					downY = -1;
					slideIndex = curRow;
					slideDir = Direction.left;
					slideOffset = 0;
				} else if (diffY > swipeThreshold && curCol != -1) {
					downX = -1;
					downY = -1;
					//slide down
					slideIndex = curCol;
					slideDir = Direction.down;
					slideOffset = 0;
				} else if (diffY < -swipeThreshold && curCol != -1) {
					//slide up
					downX = -1;
					downY = -1;
					slideIndex = curCol;
					slideDir = Direction.up;
					slideOffset = 0;
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * When the offset reaches one cell width the slide ends, and grid.shift receives slideIndex +
	 * 1 to skip the border index.
	 */
	public void update() {
		if (slideOffset != -1) {
			slideOffset += slideStep;
			if (slideOffset >= area.width() / size) {
				slideOffset = -1;
				grid.shift(slideIndex + 1, slideDir);
				if (grid.isConnected()) {
					foxPiece.setPath(buildPath());
					owner.state = GameState.moving;
				}
				// Checked after isConnected, so when both hold, the trap path and moving_to_trap
				// replace the route to the goal.
				if (grid.hasReachableBlocker()) {
					foxPiece.setPath(buildTrapPath());
					owner.state = GameState.moving_to_trap;
				}
				
			}
		}
	}
}
