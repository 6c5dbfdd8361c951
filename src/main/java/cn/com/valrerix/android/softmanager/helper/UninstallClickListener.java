package cn.com.valrerix.android.softmanager.helper;

import android.content.Context;
import android.view.View;

import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.opdatools.AppHelper;

/**
 * Positive button of the APK detail dialog: asks the system to uninstall the package, then closes
 * the dialog.
 */
class UninstallClickListener implements View.OnClickListener {
	final String pkg;
	final Context context;
	final AlertDialogBuilder builder;

	UninstallClickListener(String pkg, Context context, AlertDialogBuilder builder) {
		this.pkg = pkg;
		this.context = context;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		AppHelper.uninstallApp(context, pkg);
		builder.dismiss();
	}
}
