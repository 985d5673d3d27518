/*
 * Saves the best record and the chosen grade in the "LostFox" private shared preferences through
 * one lazily created instance. Each getter and setter opens the preferences again instead of
 * caching them.
 */
package com.lorrinix.data;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {
	
	/* prevent object creation */
	private GamePrefs(Context con) {
		context = con;
	}
	
	/* get object of GamePrefs, created only once */
	public static GamePrefs getInstance(Context con) {
		// The context is stored only on first creation; later callers' contexts are ignored.
		if (instance == null) {
			instance = new GamePrefs(con);
		}
		return instance;
	}
	
	public int getRecord() {
		SharedPreferences settings = context.getSharedPreferences(GamePrefs.PREFS_NAME, Context.MODE_PRIVATE);
		// Yields 1 when no record has been saved.
		return settings.getInt(GamePrefs.GAME_RECORD, 1);
	}
	
	public void setRecord(int record) {
		SharedPreferences settings = context.getSharedPreferences(GamePrefs.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(GamePrefs.GAME_RECORD, record);
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	public int getGrade() {
		SharedPreferences settings = context.getSharedPreferences(GamePrefs.PREFS_NAME, Context.MODE_PRIVATE);
		// Falls back to GameConfig.grade as it stands at call time.
		return settings.getInt(GamePrefs.GAME_GRADE, GameConfig.grade);
	}
	
	public void setGrade(int grade) {
		SharedPreferences settings = context.getSharedPreferences(GamePrefs.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(GamePrefs.GAME_GRADE, grade);
		editor.commit();
	}
	
	
	private static GamePrefs instance = null;
	private static Context context = null;
	
	private static final String PREFS_NAME = "LostFox";
    private static final String GAME_RECORD = "game_record";
	private static final String GAME_GRADE = "game_grade";

}
