/*
 * Shows a confirm dialog with a caller-supplied title and content view, whose positive button
 * hands the package name, context and builder to UninstallClickListener and whose negative button
 * has no listener.
 */
package cn.com.valrerix.android.softmanager.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.AlertDialogBuilder;

public class AlertHelper {
	public static void showConfirmDialog(final Context context, Drawable drawable,
			String title, View view,final String pkg) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton(R.string.btn_uninstall, new UninstallClickListener(pkg,context,builder));
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.show();
	}
}
