/*
 * Handles installer status messages on the handler's thread. Code 2 shows the unknown-error text
 * in LocalListStatus, 3 marks the local item whose package name equals message.obj as downloading,
 * and 4 resets that item to STATE_NONE. Other codes, including the 0 sent after a scan, do
 * nothing. Codes 3 and 4 need a String obj and a non-null localAdapter, change only the first
 * match and refresh the list.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.softmanager.bean.AppItem;

import java.util.Iterator;

class StatusHandler extends Handler {
    final ApkInstaller installer;

    StatusHandler(ApkInstaller apkinstaller) {
        // With no argument, the handler binds to the looper of the thread that builds it. Building
        // it on the main thread lets handleMessage touch views.
        super();
        installer = apkinstaller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 2: // '\002'
                TextView textview = (TextView) installer.findViewById(R.id.LocalListStatus);
                textview.setVisibility(View.VISIBLE);
                textview.setText(R.string.ss_message_unkown_error);
                break;

            case 3: // '\003'
                // Finds the first item whose package name equals message.obj. With no match,
                // handleMessage returns without a refresh.
                if (message.obj instanceof String && installer.localAdapter != null) {
                    String detail = (String) message.obj;
                    AppItem appitem;
                    Iterator iterator = installer.localAdapter.getItems().iterator();
                    do {
                        if (!iterator.hasNext())
                            return;
                        appitem = (AppItem) iterator.next();
                    } while (!appitem.getPkgName().equals(detail));
                    appitem.setState(AppItem.STATE_DOWNLOADING);
                    installer.localAdapter.refresh();
                }
                break;

            case 4: // '\004'
                // Same search as case 3, but resets the state. With no match, the early return
                // skips the refresh.
                if (message.obj instanceof String && installer.localAdapter != null) {
                    String resetDetail = (String) message.obj;
                    AppItem resetItem;
                    Iterator resetIterator = installer.localAdapter.getItems().iterator();
                    do {
                        if (!resetIterator.hasNext())
                            return;
                        resetItem = (AppItem) resetIterator.next();
                    } while (!resetItem.getPkgName().equals(resetDetail));
                    resetItem.setState(AppItem.STATE_NONE);
                    installer.localAdapter.refresh();
                }
                break;
        }
    }
}
