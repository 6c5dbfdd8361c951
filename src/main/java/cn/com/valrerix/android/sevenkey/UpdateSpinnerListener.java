/*
 * Applies a spinner choice in UpdateWidgetActivity. It shows the label in backLabel, saves the
 * item's index as the back mode, and then refreshes the activity's previews.
 */
package cn.com.valrerix.android.sevenkey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class UpdateSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UpdateWidgetActivity activity;

    UpdateSpinnerListener(UpdateWidgetActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        Spinner spinner = (Spinner) parent;
        activity.backLabel.setText(spinner.getSelectedItem().toString());

        activity.saveBackMode(activity, spinner.getSelectedItemPosition());
        activity.refreshPreviews();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
