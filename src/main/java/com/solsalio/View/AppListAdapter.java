/*
 * A list adapter that fills app rows with an icon, labels, size text and an action button, and
 * attaches row and button click listeners. When header mode is on, position 0 is a separate header
 * view. Other rows reuse an ItemViewHolder stored in the view's tag, so findViewById runs only
 * when a row is first inflated. The request type given to the constructor is mapped to a landing
 * style that is passed to each row's click listener.
 */
package com.solsalio.View;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalio.Controller.AppSelectionListener;
import com.solsalio.View.resources.DrawableIds;
import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;
import com.solsalio.model.AppItem;
import com.solsalio.util.AppConstants;
import com.solsalio.util.ImageLoadTask;

import java.util.List;

public class AppListAdapter extends ArrayAdapter {
    Context context;
    /**
     * Assigned from the constructor's source argument and used as the layout inflated for each
     * item row.
     */
    int layoutResId;
    public AppSelectionListener controller = null;
    boolean showHeader;
    int style;
    int sourceId;

    public AppListAdapter(Context context, int layoutResourceId,
            List objects, int source, boolean header, int requestType, int type) {
        super(context, layoutResourceId, objects);
        this.context = context;
        layoutResId = source;
        showHeader = header;
        style = requestType;
        sourceId = type;
    }
    
    /**
     * Maps a request type to a landing style: 7 and 9 give 2, 8 gives 1, and every other value,
     * including unlisted ones, keeps the default 3.
     */
    private static int mapStyle(int requestType){
    	int landingType = 3;
    	switch(requestType){
			case 7:
				landingType = 2;
				break;
			case 8:
				landingType = 1;
				break;
			case 9:
				landingType = 2;
				break;
    	}
    	
    	return landingType;
    }
    
    @Override
    public long getItemId(int position) {
        // Assumes every element is an AppItem; any other element type throws ClassCastException
        // here.
        AppItem msg = (AppItem) getItem(position);
        return msg.getId();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ItemViewHolder holder = null;
        AppItem item = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header row is returned without a holder tag, so a recycled header fails the tag
        // check below and a fresh item row is inflated in its place.
        if (showHeader && position == 0) {
        	Log.i(AppConstants.TAG, "show header");
            row = inflater.inflate(ViewIds.getRecomHeader(context), null);
            return row;
        }

        // A view is reused only if it carries a holder; a null view or an untagged one is inflated
        // anew.
        if (null != row && row.getTag() != null) {
            holder = (ItemViewHolder)row.getTag();
        } else {
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ItemViewHolder();
            // Each lookup may return null when the layout lacks that id, which is why every field
            // is null-checked before use.
            holder.icon = (ImageView)row.findViewById(IdRes.getIconId(context));
            holder.title = (TextView)row.findViewById(IdRes.getTitleId(context));
            holder.subtitle = (TextView)row.findViewById(IdRes.getSubtitleId(context));
            holder.statusText = (TextView)row.findViewById(IdRes.getStatusTextId(context));
            holder.detailText = (TextView)row.findViewById(IdRes.getDetailTextId(context));
            holder.actionButton = (ImageButton)row.findViewById(IdRes.getActionButtonId(context));
            row.setTag(holder);
        }
        
        item = (AppItem) this.getItem(position);
        
        if (holder.icon != null) {
            // A new ImageLoadTask starts each time the row is bound, including when a recycled row
            // is shown again.
            new ImageLoadTask(context, holder.icon, item.iconUrl).start();
        }
        if (holder.title != null) {
            // Installed apps and landing types 2, 3 and 4 get "打开"; all other landing types get
            // "下载".
            if (item.installed) {
                holder.title.setText("打开");
            } else {
                if (item.landingType == 3 ||
                        item.landingType == 2 || item.landingType == 4) {
                    holder.title.setText("打开");
                } else {
                    holder.title.setText("下载");
                }
            }
            
            // A non-empty custom label replaces the text only for apps that are not installed; an
            // installed app keeps "打开".
            if (!item.installed && item.customLabel != null && !item.customLabel.equals("")) {
            	holder.title.setText(item.customLabel);
            }
        }
        if (holder.subtitle != null) {
            holder.subtitle.setText(item.title);
        }
        if (holder.statusText != null) {
            holder.statusText.setText(item.description);
        }
        if (AppConstants.showSize) {
            if (holder.detailText != null) {
                holder.detailText.setText(AppConstants.formatSize(item.size));
            }
        } else {
            if (holder.detailText != null) {
                // The view is hidden when sizes are off, and it is never made visible again in
                // this method.
                holder.detailText.setVisibility(View.GONE);
            }
        }

        if (holder.actionButton != null) {
            if (item.installed) {
                holder.actionButton
                        .setImageResource(DrawableIds.getInstalledIcon(context));
            } else {
                if (item.landingType == 3 ||
                        item.landingType == 2 || item.landingType == 4) {
                    holder.actionButton
                            .setImageResource(DrawableIds.getOpenIcon(context));
                } else {
                    holder.actionButton
                            .setImageResource(DrawableIds.getDownloadIcon(context));
                }
            }
            final AppItem capturedItem = item;
            // The listener receives the row's position along with the item.
            holder.actionButton.setOnClickListener(new RowActionClickListener(this, capturedItem, position));
        }

        // This local shadows the style field and holds the mapped landing style, for example
        // request type 8 gives style 1.
        final int style = mapStyle(this.style);
        
        final AppItem capturedItem3 = item;
        row.setOnClickListener(new RowClickListener(this, capturedItem3, style, position));
        
        return row;
    }
}
