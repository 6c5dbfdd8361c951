/*
 * Toggles a process's checked flag when its row check box is clicked, then sets the box from the
 * stored value, so the ProcessInfo stays the source of the check state.
 */
package cn.com.valrerix.android.taskman;

import android.view.View;

class ProcessCheckListener implements View.OnClickListener {
    final ProcessAdapter adapter;
    final ProcessInfo item;
    final ProcessViewHolder holder;

    ProcessCheckListener(ProcessAdapter pa, ProcessInfo pi, ProcessViewHolder ph) {
        this.adapter = pa;
        this.item = pi;
        this.holder = ph;
    }

    @Override
    public void onClick(View v) {
        item.setChecked(!item.isChecked().booleanValue());
        holder.checkBox.setChecked(item.isChecked().booleanValue());
    }
}
