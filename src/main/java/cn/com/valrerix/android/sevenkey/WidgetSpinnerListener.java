/*
 * Applies a spinner choice in WidgetSettingsActivity by showing its label in backLabel and saving
 * its index as the back mode. Unlike UpdateSpinnerListener, it refreshes no previews.
 */
package cn.com.valrerix.android.sevenkey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class WidgetSpinnerListener implements AdapterView.OnItemSelectedListener {
    final WidgetSettingsActivity activity;

    WidgetSpinnerListener(WidgetSettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        Spinner spinner = (Spinner) parent;
        activity.backLabel.setText(spinner.getSelectedItem().toString());
        activity.saveBackMode(activity, spinner.getSelectedItemPosition());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
