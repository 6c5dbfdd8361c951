/*
 * On a spinner choice, shows the chosen label as the row's subtitle, sets the matching icon and
 * saves the choice under the row's id through WidgetSettingsActivity.
 */
package cn.com.valrerix.android.sevenkey;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final SpinnerListAdapter adapter;
    final RowViewHolder holder;
    final int position;

    /**
     * i is the list row, fixed when SpinnerListAdapter builds the row; it supplies the id under
     * which the choice is saved.
     */
    SpinnerItemListener(SpinnerListAdapter adapter2, RowViewHolder holder2, int i) {
        adapter = adapter2;
        holder = holder2;
        position = i;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        Spinner spinner = (Spinner) parent;
        String content = spinner.getSelectedItem().toString();


        holder.subtitle.setText(content);

        holder.icon.setImageResource(adapter.activity.widgetIconResource(spinner.getSelectedItemPosition()));


        adapter.activity.saveWidgetSlot(adapter.activity, adapter.getItemId(position), spinner.getSelectedItemPosition());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
