/*
 * Forwards the rules dialog's dismissal to its dismissListener, doing nothing while that listener
 * is null.
 */
package com.lorrinix.data;

import android.content.DialogInterface;

class RulesDismissListener implements DialogInterface.OnDismissListener {
	RulesDismissListener(RulesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (dialog.dismissListener != null) {
			this.dialog.dismissListener.onDismiss(dialogInterface);
		}
	}

	final RulesDialog dialog;
}
