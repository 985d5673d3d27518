/*
 * Checks that showRules(99) opens no dialog while showRules(1) does, and that cancelling that
 * dialog reaches dismissListener.
 */
package com.lorrinix.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesDialogTest {
	@Test
	public void onlyAMatchingReleaseShowsAndACancelIsHeard() {
		RulesDialog rules = new RulesDialog(RuntimeEnvironment.getApplication());
		rules.showRules(99);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		final boolean[] heard = new boolean[1];
		rules.dismissListener = dialog -> heard[0] = true;
		rules.showRules(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.cancel();
		// Idling the main looper lets the queued dismiss callback run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(heard[0]);
	}
}
