/*
 * Dialog whose whole layout is built in code: a vertical column of title, message, a frame for one
 * custom view, a list of tappable rows and a bar of buttons. The title, the message and each
 * button start hidden and appear only when their setter runs, so unused parts take no space. The
 * setters change existing views and never rebuild the layout, so they can be called in any order.
 */
package cn.com.valrerix.android.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's one dialog: a title, a message, an optional content view or list of items, and up to
 * three buttons. A button label of 0 means the default label (OK for the positive and single
 * button, Cancel for the negative); a null listener just dismisses the dialog.
 */
public class AlertDialogBuilder extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentFrame;
    private final LinearLayout itemList;
    private final LinearLayout buttonBar;
    private final Button positiveButton;
    private final Button negativeButton;
    private final Button singleButton;

    public AlertDialogBuilder(Context context) {
        super(context);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws. It removes the platform title bar, so titleView is the only title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 12 dp of padding, for example 12 * 2.0 + 0.5 = 24.5, which is 24 px on a density-2.0
        // screen.
        int pad = DisplayUtils.dpToPx(context, 12F);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18F);
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        contentFrame = new FrameLayout(context);
        itemList = new LinearLayout(context);
        itemList.setOrientation(LinearLayout.VERTICAL);
        buttonBar = new LinearLayout(context);
        // Creation order fixes the left-to-right order in the bar: positive, single, negative.
        positiveButton = addButton(context);
        singleButton = addButton(context);
        negativeButton = addButton(context);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(contentFrame);
        root.addView(itemList);
        root.addView(buttonBar);
        // Width fills the window and height wraps, so the dialog is only as tall as its visible
        // sections.
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button addButton(Context context) {
        Button b = new Button(context);
        b.setVisibility(View.GONE);
        // Zero width with weight 1 splits the bar equally among the visible buttons; GONE buttons
        // take no share, so a single shown button spans the whole bar.
        buttonBar.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        return b;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    public void setView(View view) {
        // Only one custom view is kept; a second call replaces the first.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    /** Adds one row to the dialog's list; a tap runs the listener (the dialog stays open). */
    public void addItem(CharSequence text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        int pad = DisplayUtils.dpToPx(getContext(), 10F);
        row.setPadding(pad, pad, pad, pad);
        row.setText(text);
        row.setOnClickListener(listener);
        itemList.addView(row);
    }

    public void setPositiveButton(int labelId, View.OnClickListener listener) {
        setPositiveButton(label(labelId, android.R.string.ok), listener);
    }

    public void setPositiveButton(CharSequence label, View.OnClickListener listener) {
        bind(positiveButton, label, listener);
    }

    public void setNegativeButton(int labelId, View.OnClickListener listener) {
        setNegativeButton(label(labelId, android.R.string.cancel), listener);
    }

    public void setNegativeButton(CharSequence label, View.OnClickListener listener) {
        bind(negativeButton, label, listener);
    }

    public void setButton(int labelId, View.OnClickListener listener) {
        bind(singleButton, label(labelId, android.R.string.ok), listener);
    }

    private CharSequence label(int labelId, int defaultId) {
        // An id of 0 picks the default, so setNegativeButton(0, l) shows the platform Cancel text;
        // any other id is looked up as given.
        return getContext().getText(labelId == 0 ? defaultId : labelId);
    }

    private void bind(Button button, CharSequence label, final View.OnClickListener listener) {
        // Calling a setter again on the same button overwrites its label and listener.
        button.setText(label);
        button.setVisibility(View.VISIBLE);
        // Without a listener a tap only dismisses. A supplied listener replaces that, so it must
        // call dismiss itself if the dialog should close.
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
