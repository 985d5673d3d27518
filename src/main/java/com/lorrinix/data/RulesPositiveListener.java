/*
 * Closes the dialog when the positive button is pressed; the stored RulesDialog field is shadowed
 * by the parameter.
 */
package com.lorrinix.data;

import android.content.DialogInterface;

class RulesPositiveListener implements DialogInterface.OnClickListener {
	RulesPositiveListener(RulesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final RulesDialog dialog;
}
