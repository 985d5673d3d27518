/*
 * Launches MainActivity and checks what it sets up: a board sized from the stored grade, and the
 * rules dialog with its title and HTML text, closed by its positive button.
 */
package com.lorrinix.lostx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorrinix.board.GameSurface;
import com.lorrinix.data.GamePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsBoardOfStoredGradeAndRules() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout content = activity.findViewById(android.R.id.content);
		GameSurface surface = (GameSurface) content.getChildAt(0);
		int grade = GamePrefs.getInstance(activity).getGrade();
		// A grade of g gives g + 2 cells each way, with the start in row 0 and the goal in the
		// last row, g + 1.
		assertEquals(grade + 2, surface.board.grid.cells.length);
		assertEquals(0, surface.board.grid.start.y);
		assertEquals(grade + 1, surface.board.grid.goal.y);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.dialog_title), shadowOf(dialog).getTitle());
		WebView rules = (WebView) shadowOf(dialog).getView();
		// The rules are HTML loaded into a WebView; the check looks for one list item of that
		// text.
		assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("<li>滑动一行或一列"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's queued work before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
