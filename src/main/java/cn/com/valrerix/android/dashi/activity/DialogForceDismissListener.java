/*
 * Closes a dialog from its button click by forcing the dialog's showing flag through reflection,
 * then calling dismiss().
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DialogForceDismissListener implements DialogInterface.OnClickListener {
	final DaShiMyQuestionActivity activity;

	DialogForceDismissListener(DaShiMyQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// mark the dialog as showing so that dismiss() really closes it
		try {
			// The field is looked up only on the runtime class's direct superclass. If it is
			// absent there or cannot be set, the exception is swallowed and dismiss() is never
			// reached.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, Boolean.valueOf(true));
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
