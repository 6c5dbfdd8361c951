/*
 * Applies the select-all checkbox to the model. Every ProcessInfo in the shared list gets the
 * box's checked state, and then the list adapter is told to redraw.
 */
package cn.com.valrerix.android.taskman;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import java.util.Iterator;

class SelectAllListener implements OnCheckedChangeListener {
	final ProcessActivity activity;

	SelectAllListener(ProcessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean b) {
		if (b) {
			for (Iterator iterator = ProcessActivity.processList.iterator(); iterator
					.hasNext();) {
				ProcessInfo processInfo = (ProcessInfo) iterator.next();

				processInfo.setChecked(Boolean.valueOf(true));
			}

		} else {
			for (Iterator iterator1 = ProcessActivity.processList.iterator(); iterator1
					.hasNext();) {
				ProcessInfo processInfo1 = (ProcessInfo) iterator1.next();

				processInfo1.setChecked(Boolean.valueOf(false));
			}
		}
		// Any exception from the redraw is swallowed, so the checked flags stay changed even when
		// the redraw fails.
		try {
			((ProcessAdapter) activity.listView.getAdapter())
					.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
}
