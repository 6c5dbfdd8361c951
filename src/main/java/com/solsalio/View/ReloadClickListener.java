/*
 * Click listener that calls setExpanded(false, true) on the ExpandablePanel given at construction,
 * whichever view was clicked.
 */
package com.solsalio.View;

import android.view.View;

class ReloadClickListener
        implements View.OnClickListener {
    final ExpandablePanel host;

    ReloadClickListener(ExpandablePanel panel) {
        host = panel;
    }

    @Override
    public void onClick(View view) {
        host.setExpanded(false, true);
    }
}
