/*
 * Draws the grade-and-level label and advances or resets progress. The level and grade shown come
 * from GamePrefs, not from the level field.
 */
package com.lorrinix.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorrinix.data.GamePrefs;
import com.lorrinix.lostx.R;

public class HudPanel {
	private Context context;
	private int level;
	private Paint paint;
	public HudPanel(Context context) {
		this.context = context;
		this.level = 1;
		paint = new Paint();
		paint.setColor(Color.BLACK); 
		paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.myFontSize));
	}
	public void resetLevel() {
		level = 1;
		GamePrefs.getInstance(context).setRecord(level);
	}
	public void drawLabel(Canvas canvas) {
		String grade = "";
		int gradeValue = GamePrefs.getInstance(context).getGrade();
		// Grades 4 to 7 each get a label prefix; any other grade prints the level number alone.
		if (gradeValue == 4) {
			grade = "低级：";
		} else if (gradeValue == 5) {
			grade = "初级：";
		} else if (gradeValue == 6) {
			grade = "中级：";
		} else if (gradeValue == 7) {
			grade = "高级：";
		}
		String str = grade + "第" + GamePrefs.getInstance(context).getRecord() + "关";
		canvas.drawText(str, 50, 60, paint);
	}
	public int getLevel() {
		return GamePrefs.getInstance(context).getRecord();
	}
	public void nextLevel() {
		level++;
		int oldLevel = GamePrefs.getInstance(context).getRecord();
		GamePrefs.getInstance(context).setRecord(1 + oldLevel);
		// Past the tenth level the grade rises by one and the record restarts at 1, e.g. record 10
		// at grade 5 becomes grade 6, level 1; at grade 7 the record keeps growing.
		if (oldLevel + 1 > 10) {
			int grade = GamePrefs.getInstance(context).getGrade();
			if (grade < 7) {
				GamePrefs.getInstance(context).setGrade(grade + 1);
				resetLevel();
			}
		}
	}
	public void syncLevel() {
		level = GamePrefs.getInstance(context).getRecord();
	}
}
