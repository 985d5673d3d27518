/*
 * Draws one bitmap on a board cell and, for the fox, walks it along a list of screen points.
 * placeAt sets the cell from 1-based grid coordinates, and moveTo sets it from a top-left pixel.
 * advance moves a fixed number of pixels toward each path point per frame, then switches the
 * owner's state to a result dialog once the last point is reached.
 */
package com.lorrinix.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.lorrinix.data.GameState;

import java.util.ArrayList;

public class Piece {
	Rect dstRect;
	Rect srcRect;
	Rect boardRect;
	Context context;
	Bitmap bitmap;
	Paint paint;
	int size;
	Point step;
	Point pos;
	Point target; 
	int speed = 12;

	ArrayList path;
	int pathIndex;

	GameSurface owner;
	
	public Piece(Context context, Point pos, Rect boardRect, int size, int bitmapId, GameSurface owner) {
		this.context = context;
		this.owner = owner;
		srcRect = new Rect(0, 0, 140, 140);
		dstRect = new Rect();
		paint = new Paint();
		paint.setColor(Color.WHITE);
		this.boardRect = boardRect;
		this.size = size;
		this.pos = new Point();
		this.target = new Point();
		this.step = new Point();
		bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapId);
		placeAt(pos);
	}

	/**
	 * Requires setPath first. Each axis moves 12 pixels toward the target, so unequal offsets move
	 * diagonally; e.g. going from x 77 to 308, the piece is at 305 after 19 frames, then snaps to
	 * 308 because it is under 12 pixels away.
	 */
	public void advance() {
		pos.set(dstRect.left, dstRect.top);
		target = (Point)path.get(pathIndex);
		step.set(target.x - pos.x, target.y - pos.y);
		if (step.x != 0) {
			step.x = step.x / Math.abs(step.x) * speed;
		}
		if (step.y != 0) {
			step.y = step.y / Math.abs(step.y) * speed;
		}
		pos.set(pos.x + step.x, pos.y + step.y);
		moveTo(pos);
		if (Math.abs(pos.x - target.x) < speed && Math.abs(pos.y - target.y) < speed) {
			moveTo(target);
			pathIndex += 1;
		}
		if (pathIndex == path.size()) {
			// moving ends with success_dialog; any other state, such as moving_to_trap, gives
			// dead_dialog.
			if (owner.state == GameState.moving) {
				owner.state = GameState.success_dialog;
			} else {
				owner.state = GameState.dead_dialog;
			}
		}
	}
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}
	
	public void placeAt(Point pos) {
		int w = (boardRect.right - boardRect.left) / size;
		int h = (boardRect.bottom - boardRect.top) / size;
		// Grid (1, 1) maps to the board's top-left cell, matching the one-cell border offset Board
		// uses.
		dstRect.set(boardRect.left + (pos.x-1) * w, 
				boardRect.top + (pos.y-1) * h,
				boardRect.left + pos.x * w, 
				boardRect.top + pos.y * h);
	}
	
	public void setPath(ArrayList path) {
		this.path = path;
		// Starts at 1, so point 0 of the path is skipped.
		this.pathIndex = 1;
	}
	
	public void moveTo(Point pos) {
		int w = (boardRect.right - boardRect.left) / size;
		int h = (boardRect.bottom - boardRect.top) / size;
		dstRect.set(pos.x,
					pos.y,
					w + pos.x,
					h + pos.y);
	}
}
