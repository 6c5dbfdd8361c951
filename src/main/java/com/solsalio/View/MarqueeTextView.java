package com.solsalio.View;

import android.content.Context;
import android.widget.TextView;

/** A strip tile's name: it always counts as focused, so a long name keeps scrolling. */
public class MarqueeTextView extends TextView {
    final ItemCurtainPanel panel;

    public MarqueeTextView(ItemCurtainPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
