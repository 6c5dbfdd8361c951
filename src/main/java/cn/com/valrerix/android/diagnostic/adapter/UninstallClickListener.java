/*
 * Opens the system uninstall screen for a row's package when its button is clicked, using
 * ACTION_DELETE with a package: URI.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.valrerix.android.diagnostic.model.AppEntry;

class UninstallClickListener implements OnClickListener {
	final UninstallAdapter adapter;
	final int position;
	
	UninstallClickListener(UninstallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The adapter's list must still hold an AppEntry at this position when the click happens.
		Uri uri = Uri.parse("package:" + ((AppEntry) adapter.items.get(position)).getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
		adapter.context.startActivity(uninstallIntent);
	}
}
