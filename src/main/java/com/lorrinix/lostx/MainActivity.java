/*
 * Sets a GameSurface as the activity's whole content, starts a level at the grade stored in
 * GamePrefs, then opens the rules dialog over it.
 */
package com.lorrinix.lostx;

import android.app.Activity;
import android.os.Bundle;

import com.lorrinix.board.GameSurface;
import com.lorrinix.data.GamePrefs;
import com.lorrinix.data.RulesDialog;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSurface surface = new GameSurface(this);
		setContentView(surface);
		surface.startLevel(GamePrefs.getInstance(this).getGrade());
		new RulesDialog(this).show();
	}
}
