/*
 * Click handler for the more button inside CurtainPanel's content.
 */
package com.solsalio.View;

import android.content.Intent;
import android.view.View;

// Opens the full list in ListCurtainActivity
class MoreButtonListener implements View.OnClickListener {
    final CurtainPanel panelHost;
    MoreButtonListener(CurtainPanel panel){
        panelHost=panel;
    }

	@Override
	public void onClick(View v) {
		// The optional moreClickListener is told first, before the new activity starts.
		if(panelHost.moreClickListener!=null){
			panelHost.moreClickListener.onMoreClick();
		}
		// The data source is handed over through the static ListCurtainActivity.selection field,
		// not the intent, and it is set before startActivity.
		ListCurtainActivity.selection = panelHost.dataSource;
		Intent intent = new Intent(panelHost.context, ListCurtainActivity.class);
		panelHost.context.startActivity(intent);
	}
}
