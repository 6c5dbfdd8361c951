/*
 * Opens a message detail dialog when a row of the message list is tapped. The dialog shows the
 * item's content, plus a clickable link view built from its url. If the item's status is still 0,
 * the stored record and the in-memory item are both set to 1 before the dialog is shown.
 */
package cn.com.valrerix.android.dashi.activity;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.storage.NotificationDao;
import cn.com.valrerix.android.dashi.util.HtmlUtils;
import cn.com.valrerix.android.util.AlertDialogBuilder;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final MyMessageListListener owner;

	ItemClickListener(MyMessageListListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Positions at or past the item count are ignored, for example a footer row.
		if (i < owner.messageActivity.itemList.size()) {
			PageData pagedata = (PageData) owner.messageActivity.itemList.get(i);
			AlertDialogBuilder dialog = new AlertDialogBuilder(owner.messageActivity);
			dialog.setMessage(pagedata.content);
			TextView textview = new TextView(owner.messageActivity);
			textview.setClickable(true);
			textview.setClickable(true);
			// LinkMovementMethod makes links in the HTML text respond to taps.
			textview.setMovementMethod(LinkMovementMethod.getInstance());
			textview.setText(HtmlUtils.toHtml(pagedata.url));
			textview.setTextColor(Color.BLACK);
			dialog.setView(textview);
			dialog.setButton(R.string.done, null);
			// The status goes from 0 to 1 only once: the DAO update is keyed on pageSize and
			// title, and the in-memory copy is changed too, so later taps skip the update.
			if (pagedata.status == 0) {
				NotificationDao notificationdao = new NotificationDao(owner.messageActivity);
				notificationdao.updateStatus(pagedata.pageSize, pagedata.title, 1);
				pagedata.status = 1;
			}
			dialog.show();
		}
	}

}
