/*
 * Switches the installer to the local APK list, mode 1. It hides the select-all and bottom bars,
 * shows the sort, refresh and count controls, and sets localAdapter on the list. Only when
 * sortState differs from localState does it sort by name, refresh, update the count and parse
 * unfinished visible rows. It then dismisses the popup, sets the menu caption to the local-list
 * text and shows or hides the no-data status.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.softmanager.bean.AppItem;

class ShowListClickListener implements android.view.View.OnClickListener {
    final ActionPopup dialog;
    final TextView statusView;
    final ApkInstaller installer;

    ShowListClickListener(ApkInstaller apkinstaller, ActionPopup actionpopup, TextView textview) {
        super();
        installer = apkinstaller;
        dialog = actionpopup;
        statusView = textview;
    }

    @Override
    public void onClick(View view) {
        installer.currentMode = 1;
        installer.selectAllBar.setVisibility(View.GONE);
        installer.bottomBar.setVisibility(View.GONE);
        installer.sortButton.setVisibility(View.VISIBLE);
        installer.refreshButton.setVisibility(View.VISIBLE);
        installer.countBar.setVisibility(View.VISIBLE);
        installer.setListAdapter(installer.localAdapter);
        // A sortState equal to localState means the local list is already in its sorted form, so
        // all the sorting and parsing below is skipped.
        if (installer.sortState != installer.localState) {
            installer.sortState = installer.localState;
            installer.sortList(installer.localAdapter.getItems(), 1, ApkSortMode.ESORTBY_NAME);
            installer.localAdapter.refresh();
            installer.countText.setText(installer.getString(R.string.ss_message_installer_count, Integer.valueOf(installer.localAdapter.getCount())));
            int i = installer.getListView().getFirstVisiblePosition();
            int j = installer.getListView().getLastVisiblePosition();
            // Visible rows only, first to last inclusive, read after the adapter was set above.
            for (; i <= j; i++) {
                AppItem appitem = (AppItem) installer.localAdapter.getItem(i);
                // Finished rows are skipped so already parsed items are not parsed again.
                if (!appitem.isFinished())
                    installer.parseApkInfo(appitem);
            }

            installer.localAdapter.refresh();
        }
        dialog.dismiss();
        ((TextView) ((LinearLayout) installer.findViewById(R.id.downloadState_pop_menu)).findViewById(R.id.downloadInfo)).setText(R.string.ss_message_status_local);
        // statusView shows the no-data text only when the local list is empty.
        if (installer.localAdapter.getCount() > 0) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setText(R.string.ss_message_status_nodata);
            statusView.setVisibility(View.VISIBLE);
        }
    }
}
