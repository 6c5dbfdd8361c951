/*
 * Confirms a group rename: the dialog's text becomes the folder name and is written through
 * FavoritesDao.updateFolder with the owning listener's activity. groupAdapter is refreshed before
 * the dialog closes.
 */
package cn.com.valrerix.android.groupshortcut;

import android.view.View;
import android.widget.EditText;

import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.util.AlertDialogBuilder;

/**
 * 重命名确认按钮事件监听器
 */
class RenameClickListener implements android.view.View.OnClickListener {

	final EditGroupNameClickListener owner;
	final ShortcutEntry group;
	final EditText nameEdit;
	final AlertDialogBuilder dialog;

	RenameClickListener(EditGroupNameClickListener editgroupnameclicklistener,
			ShortcutEntry group, EditText edittext, AlertDialogBuilder dialog) {
		super();
		this.owner = editgroupnameclicklistener;
		this.group = group;
		this.nameEdit = edittext;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The text is used exactly as typed, so an empty name is stored as well.
		CharSequence title = nameEdit.getText().toString();
		group.setName(title.toString());
		FavoritesDao.updateFolder(group, owner.activity);
		GroupShortcut_Activity.groupAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
	
}
