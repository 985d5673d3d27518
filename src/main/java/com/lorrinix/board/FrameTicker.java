/*
 * Reposts itself on the surface handler every millisecond, doing nothing else.
 */
package com.lorrinix.board;

class FrameTicker implements Runnable {
	final GameSurface view;
	FrameTicker(GameSurface theView) { view = theView; }
	@Override
	public void run() {
		view.handler.postDelayed(this, 1);
	}
}
