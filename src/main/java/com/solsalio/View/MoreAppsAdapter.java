/*
 * Supplies the cells of a small app grid owned by an ExchangeGridPanel, reading the app list
 * shared with the panel's request manager. The grid shows at most eight cells, and the last one is
 * always a "查看更多" cell that opens the full list. Every other cell shows one item's title and icon
 * and opens it through an ItemClickListener keyed by position.
 */
package com.solsalio.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalio.View.resources.DrawableIds;
import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;
import com.solsalio.model.AppItem;
import com.solsalio.util.ImageLoadTask;

import java.util.List;

public class MoreAppsAdapter extends BaseAdapter {
	final ExchangeGridPanel owner;
    Context context;
    /**
     * This is the request manager's list object itself, so later changes to that list show up in
     * getCount.
     */
    List items;

    public MoreAppsAdapter(ExchangeGridPanel exchangeGridPanel, Context context) {
    	owner = exchangeGridPanel;
        items = exchangeGridPanel.requestManager.items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One cell more than the list size, capped at 8: 3 items give 4 cells with the more cell
        // at 3, while 10 items give 8 cells with items 0 to 6 and the more cell at 7.
        return (items.size() + 1 > 8) ? 8 : items.size() + 1;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null, so callers read items directly instead of calling getItem.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View holder, ViewGroup parent) {
        // A new layout is inflated on every call; the recycled view argument is not used.
        LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
                ViewIds.getSmallHandlerGridItem(context), null);
        ImageView iconView = (ImageView) layout.findViewById(IdRes.getImageId(context));
        TextView titleView = (TextView) layout.findViewById(IdRes.getTextId(context));
        
        final ItemClickListener listener = new ItemClickListener(this, position);
        
        // the last cell opens the full list
        if (position == getCount() - 1) {
            iconView.setImageResource(DrawableIds.getMoreIcon(context));
            titleView.setText("查看更多");
            final MoreAppsClickListener moreListener = new MoreAppsClickListener(this);
            layout.setOnClickListener(moreListener);

        } else {
        	if(position < items.size()){
        		titleView.setText(((AppItem)items.get(position)).title);
        		// The extra true argument sets a different ImageLoadTask option from the list
        		// adapter's three-argument form.
        		new ImageLoadTask(context, iconView, ((AppItem)items.get(position)).iconUrl, true).start();
        	}
            layout.setOnClickListener(listener);
        }
        return layout;
    }

}
