/*
 * Opens ListCurtainActivity for the grid's full list, passing the owning panel's request manager
 * through the activity's static selection field.
 */
package com.solsalio.View;

import android.content.Intent;
import android.view.View;

class MoreAppsClickListener implements View.OnClickListener {
	final MoreAppsAdapter adapter;
	
	MoreAppsClickListener(MoreAppsAdapter moreAppsAdapter) {
		this.adapter = moreAppsAdapter;
	}
	
	public void onClick(View v) {
		// Assigned before startActivity so the value is in place when the activity starts; each
		// tap replaces it.
		ListCurtainActivity.selection = adapter.owner.requestManager;
		Intent curtainIntent = new Intent(adapter.context, ListCurtainActivity.class);
		adapter.context.startActivity(curtainIntent);
	}
}
