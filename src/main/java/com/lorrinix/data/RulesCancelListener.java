/*
 * On cancel, closes the DialogInterface that was passed in, since the parameter shadows the stored
 * field.
 */
package com.lorrinix.data;

import android.content.DialogInterface;

class RulesCancelListener implements DialogInterface.OnCancelListener {
	RulesCancelListener(RulesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	final RulesDialog dialog;
}
