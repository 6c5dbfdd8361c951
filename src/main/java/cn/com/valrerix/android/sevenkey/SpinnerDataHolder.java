/*
 * Plain holder that pairs a name with an ArrayAdapter. Both start null until set, and the setters
 * store what they are given without checking it.
 */
package cn.com.valrerix.android.sevenkey;

import android.widget.ArrayAdapter;

public class SpinnerDataHolder {
    private ArrayAdapter adapter;
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public ArrayAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(ArrayAdapter adapter2) {
        this.adapter = adapter2;
    }
}
