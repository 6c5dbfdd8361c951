/*
 * A ranking screen with three lists and four labels. A tap on an item in a ranking list switches
 * between showing every section and showing only that list. onLoad resets the data, turns off
 * paging and pull refresh, and shows the refreshing state. It then shows any cached collections
 * from AppState before asking for fresh data through ListDataListener. The expanded field records
 * which of the two layouts is current.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.JunListView;
import cn.com.valrerix.android.dashi.util.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoTabView extends BaseDashiListActivity
		implements AdapterView.OnItemClickListener
{
	/**
	 * dataMap is a copy of AppState.collections keyed by Integer, and dataList is the list stored
	 * under key 0 when that key is present.
	 */
	Map dataMap;
	List dataList;
	/**
	 * False while every section is shown; true after inflate has hidden all but the tapped list.
	 */
	private boolean expanded = false;

	/**
	 * handler6 is sent message 1 once cached data has been loaded.
	 */
	Handler handler6 = new AdapterSetupHandler(this);
	JunListView firstListView;
	JunListView secondListView;
	JunListView thirdListView;
	TextView firstTabView;
	TextView secondTabView;
	TextView thirdTabView;
	TextView fourthTabView;

	public MyInfoTabView(Context context)
	{
		super(context, R.layout.dashi_ranking, null);
        this.firstListView = (JunListView)findView(R.id.ranking_list2);
        this.secondListView = (JunListView)findView(R.id.ranking_list3);
        this.thirdListView = (JunListView)findView(R.id.ranking_list4);
        this.firstTabView = ((TextView)findView(R.id.ranking_label1));
        this.secondTabView = ((TextView)findView(R.id.ranking_label2));
        this.thirdTabView = ((TextView)findView(R.id.ranking_label3));
        this.fourthTabView = ((TextView)findView(R.id.ranking_label4));
	}

	@Override
	public void onBind()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// All four cases call inflate with the clicked list's id; clicks from any other list do
		// nothing.
		switch (parent.getId())
		{
		case R.id.listView:
			inflate(parent.getId());
			return;
		case R.id.ranking_list2:
			inflate(parent.getId());
			return;
		case R.id.ranking_list3:
			inflate(parent.getId());
			return;
		case R.id.ranking_list4:
			inflate(parent.getId());
			return;
		}

	}

	// Toggles between showing all sections and showing only the clicked one
	private void inflate(int listId)
	{
		// bool ends as the opposite of expanded, so each call flips the mode.
		boolean bool = false;
		// expanded is true, so every section container is set back to VISIBLE.
		if (this.expanded)
		{
			findView(R.id.ranking_section1).setVisibility(View.VISIBLE);
			findView(R.id.ranking_section2).setVisibility(View.VISIBLE);
			findView(R.id.ranking_section3).setVisibility(View.VISIBLE);
			findView(R.id.ranking_section4).setVisibility(View.VISIBLE);
			findView(R.id.ranking_group1).setVisibility(View.VISIBLE);
			findView(R.id.ranking_group2).setVisibility(View.VISIBLE);

		}
		else 
		{
			findView(R.id.ranking_section1).setVisibility(View.GONE);
			findView(R.id.ranking_section2).setVisibility(View.GONE);
			findView(R.id.ranking_section3).setVisibility(View.GONE);
			findView(R.id.ranking_section4).setVisibility(View.GONE);
			// The tapped list stays visible. The group container kept is the one with id
			// R.id.ranking_group1 if it holds the tapped list, otherwise the one with R.id.ranking_group2.
			findView(listId).setVisibility(View.VISIBLE);
			if ( this.findView(R.id.ranking_group1).findViewById(listId) != null )
			{
				findView(R.id.ranking_group1).setVisibility(View.VISIBLE);
				findView(R.id.ranking_group2).setVisibility(View.GONE);
			}
			else
			{
				findView(R.id.ranking_group1).setVisibility(View.GONE);
				findView(R.id.ranking_group2).setVisibility(View.VISIBLE);
			}
			
		}
		// A first tap finds expanded false, hides the other sections and sets it true. The next
		// tap restores every section and sets it false.
		if (!expanded){
			bool = true;
		}
		expanded = bool;
	}

	private void requestData()
	{
		loadList(new ListDataListener(this));
	}

	@Override
	protected DashiSetTitle createTitleSetter()
	{
		// Returns null, so this screen supplies no title setter.
		return null;
	}

	@Override
	public void onLoad()
	{
		this.dataList = new ArrayList();
		this.dataMap = new HashMap();
		// Paging and pull refresh are turned off, and the refreshing state is shown before any
		// data arrives.
		setLoadMore(false);
		setCanRefresh(false);
		setRefreshing(true);
		// Cached data is applied first so the screen can fill before the network request started
		// by requestData.
		loadCachedData();
		requestData();
	}

	private void loadCachedData()
	{
		if ((AppState.collections != null) && (AppState.collections.size() > 0))
		{
			// Only the map is copied; the lists inside it are shared with AppState.collections.
			this.dataMap = new HashMap(AppState.collections);
			// If key 0 is absent, dataList stays the empty list created in onLoad.
			if (this.dataMap.get(Integer.valueOf(0)) != null)
				this.dataList = ((List)this.dataMap.get(Integer.valueOf(0)));
			// When collections is null or empty, neither this message nor handler6's is sent.
			this.handler.sendEmptyMessage(2);
			this.handler6.sendEmptyMessage(1);
		}
	}
}
