package cn.com.valrerix.android.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message: the given text, or "Loading..." by default.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        this(context, context.getString(cn.com.valrerix.android.optimizebox.pad.R.string.loading));
    }

    public LoadingDialog(Context context, int messageId) {
        this(context, context.getString(messageId));
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage(message);
    }
}
