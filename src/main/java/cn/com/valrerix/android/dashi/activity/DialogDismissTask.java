package cn.com.valrerix.android.dashi.activity;

import java.lang.reflect.Field;

/**
 * Posted to the activity handler after a successful edit, so the dialog is closed on that
 * handler's thread.
 */
class DialogDismissTask implements Runnable
{
	final QuestionEditThread owner;
	
	DialogDismissTask(QuestionEditThread thread)
	{
		this.owner = thread;
	}
	
	@Override
	public void run()
	{
		// Any failure, such as the field not existing on the superclass, is ignored and the dialog
		// is left as it was.
		try
		{
			// Mark the dialog as showing again so that dismiss() really closes it
			Field showingField = this.owner.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			showingField.setAccessible(true);
			showingField.set(this.owner.dialog, Boolean.valueOf(true));
			this.owner.dialog.dismiss();
		}
		catch (Exception e)
		{
		}
	}
}
