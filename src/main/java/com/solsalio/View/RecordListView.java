/*
 * Fills a ListView with app items: the constructor copies the given list, removes entries with
 * status 1 and sets an AppListAdapter. takeItems picks the first entries of a controller's list.
 */
package com.solsalio.View;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.widget.ListView;

import com.solsalio.Controller.AppListController;
import com.solsalio.Controller.AppSelectionListener;
import com.solsalio.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class RecordListView {
	int limit = 150;
	int layoutMode;
	public List items;
	Context context;
	boolean multiSelect;
	public AppSelectionListener controller = null;
	int selectionMode;
	ListView listView;
	
	public RecordListView(ListView lv,Context c,int layoutStyle,boolean multiSelect,List items,int mode2,int sourceId){
		listView=lv;
		layoutMode = layoutStyle;
		context = c;
		this.multiSelect = multiSelect;		
		selectionMode = mode2;
		
		// Copying keeps removeHidden from changing the caller's list; each element has to be an
		// AppItem or the cast throws.
		this.items = new ArrayList();		
		for (int i=0;i<items.size();i++){
			this.items.add((AppItem) items.get(i));
		}
		removeHidden(this.items);
		AppListAdapter arrayAdapter = new AppListAdapter(c, android.R.layout.simple_list_item_checked, this.items, layoutMode, multiSelect, mode2, sourceId);
		lv.setAdapter(arrayAdapter);
		lv.setItemsCanFocus(true);		
	}

	public static List takeItems(int requestedCount,AppListController source){
		List list = new ArrayList();
		int size = requestedCount;
		// Clamps to getCount, so 5 requested with 3 available returns the first 3.
		if(requestedCount>source.getCount())size = source.getCount();
		for (int i = 0; i < size; i++) {
			AppItem item = (AppItem) source.items.get(i);
			list.add(item);
		}
		return list;
	}

	// Drops items whose status is 1
	public void removeHidden(List list) {
		// Walks from the end so that each removal does not shift entries that have not been
		// checked yet.
		for (int i = (list.size() - 1); i >= 0; i--) {
			AppItem item = (AppItem) list.get(i);
			if (item.status == 1) {
				list.remove(i);
			}
		}
	}

}
