/*
 * Handles a spinner choice for one row of the seven-slot list. It updates the row's subtitle and
 * icon, saves the choice for that row through the activity, copies it into the matching widgetSlot
 * field and then refreshes the activity's previews.
 */
package cn.com.valrerix.android.sevenkey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class ButtonSpinnerListener implements AdapterView.OnItemSelectedListener {
    final WidgetAdapter outer;
    final ViewHolder row;
    final int position;

    /**
     * i is the row position, fixed when the listener is created; it picks both the saved slot id
     * and the widgetSlot field to update.
     */
    ButtonSpinnerListener(WidgetAdapter adapter, ViewHolder row2, int i) {
        outer = adapter;
        row = row2;
        position = i;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        Spinner spinner = (Spinner) parent;
        String content = spinner.getSelectedItem().toString();


        row.subtitle.setText(content);
        row.icon.setImageResource(outer.activity.widgetIconResource(spinner.getSelectedItemPosition()));

        // The save is keyed by the adapter's item id for the row position, not by the spinner's
        // item index i.
        outer.activity.saveWidgetSlot(outer.activity, outer.getItemId(position), spinner.getSelectedItemPosition());
        // Positions 0 to 6 map to widgetSlot1 through widgetSlot7. Any other position updates no
        // field, but the choice is still saved and previewed.
        switch (position) {
            case 0:
                outer.activity.widgetSlot1 = spinner.getSelectedItemPosition();
                break;
            case 1:
                outer.activity.widgetSlot2 = spinner.getSelectedItemPosition();
                break;
            case 2:
                outer.activity.widgetSlot3 = spinner.getSelectedItemPosition();
                break;
            case 3:
                outer.activity.widgetSlot4 = spinner.getSelectedItemPosition();
                break;
            case 4:
                outer.activity.widgetSlot5 = spinner.getSelectedItemPosition();
                break;
            case 5:
                outer.activity.widgetSlot6 = spinner.getSelectedItemPosition();
                break;
            case 6:
                outer.activity.widgetSlot7 = spinner.getSelectedItemPosition();
                break;
        }
        outer.activity.refreshPreviews();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
