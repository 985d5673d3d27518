package com.lorrinix.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.lorrinix.data.GamePrefs;
import com.lorrinix.data.GameState;
import com.lorrinix.lostx.R;

import java.util.concurrent.TimeUnit;

/**
 * Thread lifecycle: surfaceCreated builds the thread, surfaceChanged starts it, and
 * surfaceDestroyed clears the field, which ends the loop in run.
 */
public class GameSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	Handler handler = new Handler();
	private Context context;
	private Rect bgSrc;
	private Rect bgDst;
	private Bitmap background;
	private ResultDialog dialog;
	public GameState state;
	public Board board;
	public Piece foxPiece;
	public Piece homePiece;
	public HudPanel hud;
	private SurfaceHolder holder;
	private Runnable ticker;
	
	FrameTimer timer;

	private int screenWidth;
	private int screenHeight;
	
	//animation
	private volatile Thread thread;
	/**
	 * startLevel must be called before drawing or touch handling, since board and pieces stay null
	 * until then.
	 */
	public GameSurface(Context context) {
		super(context);
		this.context = context;
		hud = new HudPanel(context);

		timer = new FrameTimer(30);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		bgSrc = new Rect(0, 0, 700, 1200);
		bgDst = new Rect(0, 0, screenWidth, screenHeight);
		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
		dialog = new ResultDialog(context, this, screenWidth, screenHeight);
		state = GameState.playing;
	}

	
	private void update()
	{
		if (state == GameState.playing) {
			board.update();
		} else if (state == GameState.moving || state == GameState.moving_to_trap) {
			foxPiece.advance();
		}
	}

	public void startLevel(int grade) {
		// The board spans 1/14 to 13/14 of the width and 1/6 to 4/6 of the height, e.g. 1080x1920
		// gives (77, 320, 1002, 1280). The grade is the cells per side of both the board and
		// the pieces; the level is passed on to the maze.
		board = new Board(context, 
				this,
				new Rect(screenWidth / 14, 
						screenHeight / 6, 
						(screenWidth * 13) / 14, 
						(screenHeight * 4) / 6), 
						grade,
						hud.getLevel());
		foxPiece = new Piece(context, board.grid.start, board.area, grade, R.drawable.fox, this);
		homePiece = new Piece(context, board.grid.goal, board.area, grade, R.drawable.home, this);
		board.foxPiece = foxPiece;
		board.homePiece = homePiece;
		getHolder().addCallback(this);
		ticker = new FrameTicker(this);
		handler.postDelayed(ticker, 1);
	}
	@Override
	public void draw(Canvas canvas) {
		if (canvas != null) {
			// The board is painted before the background, so it shows only where the background
			// bitmap lets it through.
			board.draw(canvas);
			canvas.drawBitmap(background, bgSrc, bgDst, null);
			homePiece.draw(canvas);
			foxPiece.draw(canvas);
			if (state == GameState.success_dialog || state == GameState.dead_dialog) {
				dialog.draw(canvas);
			}
			hud.drawLabel(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if (state == GameState.playing) {
			board.onTouch(event);
		} else if (state == GameState.success_dialog || state == GameState.dead_dialog) {
			dialog.onTouch(event, GamePrefs.getInstance(context).getGrade());
		}
		
		// Returning true claims the gesture, so the MOVE events Board uses for swipes keep
		// arriving.
		return true;
	}


	@Override
	public void run() {
		// Perform continuously:
		while (thread != null) {
			update();
			Canvas canvas = holder.lockCanvas();
			draw(canvas);
			try {
				holder.unlockCanvasAndPost(canvas);
			} catch (IllegalArgumentException ex) {
				// The canvas could not be posted; skip this frame.
			}
			
			// Sleep as long as necessary to maintain target frame rate:
			try {
				TimeUnit.NANOSECONDS.sleep(timer.nextSleep());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// start is valid once per Thread object, so a later change leaves the running one;
		// surfaceCreated supplies a new one each time.
		if (thread != null && thread.getState() == Thread.State.NEW) {
			thread.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		thread = new Thread(this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Stop game animation:
		thread = null;
	}
}
