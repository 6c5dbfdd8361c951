/*
 * Contract for a list screen: it exposes its ListAdapter, data object and item list, binds itself
 * to a ListView, and can be told to refresh.
 */
package cn.com.valrerix.android.dashi.interfacer;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public interface DashiListListener {
	public ListAdapter getListAdapter();
	
	public void bindListView(ListView list);
	
	public Object getData();
	
	public List getItems();
	
	public void refresh();
}
