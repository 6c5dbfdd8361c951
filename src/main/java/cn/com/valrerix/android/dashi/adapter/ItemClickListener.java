/*
 * Click handler for one row of a NameCountAdapter. A Category whose level is -1 opens
 * DaShiSoftActivity; any other level opens that category's tag question list through Navigator.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.dashi.activity.DaShiSoftActivity;
import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.dashi.util.Navigator;

class ItemClickListener implements android.view.View.OnClickListener {

    final NameCountAdapter owner;

    final int position;

    ItemClickListener(NameCountAdapter nameCountAdapter, int i) {
        owner = nameCountAdapter;
        position = i;
    }

    public void onClick(View v) {
        // The item is looked up by the stored position at click time, so it is whatever items
        // holds there when the click happens.
        if (((Category) owner.items.get(position)).getLevel() == -1) {
            Intent intent = new Intent(owner.context, DaShiSoftActivity.class);
            owner.context.startActivity(intent);
        } else {
            Navigator
                    .startTagQuestionList(owner.context,
                            (Category) owner.items.get(position));
        }
    }
}
