package com.solsalio.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;
import com.solsalio.model.AppItem;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;
import com.solsalio.util.ImageLoadTask;

/**
 * The exchange's own download dialog (layout exchange_download_dialog, or its landscape form):
 * the app's icon, name and size; its download button starts the download
 * (DownloadDialogOkListener), its cancel button closes it.
 */
public class ExchangeDownloadDialog extends Dialog {
    final Context context;
    final AppItem item;
    /** The caller's list type, reported with the download. */
    final int listType;

    public ExchangeDownloadDialog(Context context, AppItem item, int style, int index, int sourceId) {
        super(context);
        this.context = context;
        this.item = item;
        this.listType = style;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CommonUtils.isLandscape(context) ? ViewIds.getDownloadDialogLandscape(context)
                : ViewIds.getDownloadDialog(context));
        new ImageLoadTask(context, (ImageView) findViewById(IdRes.getIconId(context)), item.iconUrl, true).start();
        ((TextView) findViewById(IdRes.getSubtitleId(context))).setText(item.name);
        ((TextView) findViewById(IdRes.getDetailTextId(context))).setText(AppConstants.formatSize(item.size));
        ((TextView) findViewById(IdRes.getDialogMessageId(context))).setText(item.summary);
        findViewById(IdRes.getDialogOkId(context)).setOnClickListener(
                new DownloadDialogOkListener(this, item, index, sourceId, style));
        findViewById(IdRes.getDialogCancelId(context)).setOnClickListener(new DownloadDialogCancelListener(this));
    }

    /** The screen's orientation when asked: 1 portrait, 2 landscape. */
    int getOrientation(Context context) {
        return CommonUtils.isLandscape(context) ? 2 : 1;
    }
}
