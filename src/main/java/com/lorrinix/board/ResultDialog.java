/*
 * Shows a full-screen success or trap image chosen by the game's state. On a press, success
 * advances the level through the HUD and a trap resets it. Either way the level then restarts and
 * play resumes.
 */
package com.lorrinix.board;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lorrinix.data.GamePrefs;
import com.lorrinix.data.GameState;
import com.lorrinix.lostx.R;

public class ResultDialog {
	Context context;
	Bitmap successBitmap;
	Bitmap trapBitmap;
	Rect srcRect;
	Rect dstRect;
	GameSurface game;
	
	public ResultDialog(Context context, GameSurface game, int width, int height) {
		this.context = context;
		this.game = game;
		srcRect = new Rect(0, 0, 700, 1200);
		dstRect = new Rect(0, 0, width, height);
		Resources res = context.getResources();
		successBitmap = BitmapFactory.decodeResource(res, R.drawable.success_dialog);
		trapBitmap = BitmapFactory.decodeResource(res, R.drawable.traped_dialog);
	}
	
	public void draw(Canvas canvas) {
		if (game.state == GameState.success_dialog) {
			canvas.drawBitmap(successBitmap, srcRect, dstRect, null);
		} else {
			canvas.drawBitmap(trapBitmap, srcRect, dstRect, null);
		}
	}
	public void onTouch(MotionEvent event, int grade) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (game.state == GameState.success_dialog) {
				game.hud.nextLevel();
			} else {
				game.hud.resetLevel();
			}
			// The grade is read after nextLevel, which may have raised it, so the new board uses
			// the updated cell count per side.
			game.startLevel(GamePrefs.getInstance(context).getGrade());
			game.state = GameState.playing;
		}
	}
}
