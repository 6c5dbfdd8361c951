/*
 * Backs a ListView with a mixed, ordered list of ListElement rows, such as app entries and section
 * titles, and hands row building and clickability to each element. Callers fill the list through
 * the add and insert methods. Only clear notifies the view, so after any other change the caller
 * must call notifyDataSetChanged itself.
 */
package cn.com.valrerix.android.startupmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.valrerix.android.startupmanager.model.ListElement;
import cn.com.valrerix.android.startupmanager.model.TitleElement;

import java.util.ArrayList;

public class ElementAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Raw list; every entry must be a ListElement, because getView and isEnabled cast to it.
	 */
	protected ArrayList elements;

	public ElementAdapter(Context context) {
		this.context = context;
		elements = new ArrayList();
		inflater = LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rows are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		return ((ListElement) elements.get(position)).createView(inflater, context, v);
	}
	
	public void removeElement(int position) {
		elements.remove(position);
	}
	
	public void insertElement(int position, ListElement element) {	
		elements.add(position, element);
	}
	
	public void addElement(ListElement element) {	
		elements.add(element);
	}
	
	@Override
	public boolean isEnabled(int position) {
		return ((ListElement) elements.get(position)).isEnabled();
	}
	
	public void addTitle(String title) {
		TitleElement el = new TitleElement();
		el.setTitle(title);
		elements.add(el);
	}
	
	public void insertTitle(String title, int position) {
		TitleElement el = new TitleElement();
		el.setTitle(title);
		elements.add(position, el);
	}

	public void clear() {
		elements.clear();
		notifyDataSetChanged();
	}
}
