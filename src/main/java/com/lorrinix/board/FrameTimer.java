package com.lorrinix.board;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.concurrent.TimeUnit;

public class FrameTimer {
	private static long ONE_SECOND_NANOS = TimeUnit.SECONDS.toNanos(1);
	private static long ONE_MILLI_NANOS = TimeUnit.MILLISECONDS.toNanos(1);
	private final int frameSamples = 20;

	private int[] samples;
	private int sampleCount;
	private int sampleIndex;
	private long frameStart;
	private long frameBudget;
	private long elapsed;
	private long sleepNanos;
	private Paint paint;
	public FrameTimer(int frameRate) {
		super();
		sampleCount = frameRate;
		samples = new int[sampleCount];
		sampleIndex = 0;
		frameStart = System.nanoTime();
		// Per-frame time budget; at 30 fps this is 33,333,333 ns.
		frameBudget = (long) Math.floor((double)ONE_SECOND_NANOS / sampleCount);
		paint = new Paint();
		paint.setColor(Color.BLACK); 
		paint.setTextSize(20);
	}
	public long nextSleep() {
		
		// Bump the sample indexer:
		sampleIndex += 1;

		// Wrap indexer if necessary:
		if (sampleCount <= sampleIndex) {
			sampleIndex = 0;
		}


		// Determine frame duration:
		elapsed = System.nanoTime() - frameStart;
		

		// Determine required sleep for given frameRate:
		sleepNanos = frameBudget - elapsed;

		// Sleep at least one millisecond:
		if (sleepNanos < ONE_MILLI_NANOS) {
			sleepNanos = ONE_MILLI_NANOS;
		}

		// Store FPS sample:
		// Compute update rate:
		int frameRate = (int)(ONE_SECOND_NANOS / (elapsed + sleepNanos));
		samples[sampleIndex] = frameRate;

		// Reset:
		frameStart = System.nanoTime() + sleepNanos;
	    return sleepNanos;
	}
}
