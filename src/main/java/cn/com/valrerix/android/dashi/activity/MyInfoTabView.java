package cn.com.valrerix.android.dashi.activity;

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

/**
 * Tab view with three lists. A tap on a list toggles between showing every section and showing
 * only the tapped one.
 */
public class MyInfoTabView extends BaseDashiListActivity
		implements AdapterView.OnItemClickListener
{
	Map dataMap;
	List dataList;
	private boolean expanded = false;

	Handler handler6 = new AdapterSetupHandler(this);
	JunListView firstListView;
	JunListView secondListView;
	JunListView thirdListView;
	TextView firstTabView;
	TextView secondTabView;
	TextView thirdTabView;
	TextView fourthTabView;

	public MyInfoTabView(Context paramContext)
	{
		super(paramContext, 2130903121, null);
        this.firstListView = (JunListView)findView(2131427617);
        this.secondListView = (JunListView)findView(2131427622);
        this.thirdListView = (JunListView)findView(2131427626);
        this.firstTabView = ((TextView)findView(2131427613));
        this.secondTabView = ((TextView)findView(2131427616));
        this.thirdTabView = ((TextView)findView(2131427621));
        this.fourthTabView = ((TextView)findView(2131427625));
	}

	@Override
	public void onBind()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// All four list ids take the same path. Taps on any other adapter view are ignored.
		switch (paramAdapterView.getId())
		{
		case 2131427528:
			inflate(paramAdapterView.getId());
			return;
		case 2131427617:
			inflate(paramAdapterView.getId());
			return;
		case 2131427622:
			inflate(paramAdapterView.getId());
			return;
		case 2131427626:
			inflate(paramAdapterView.getId());
			return;
		}

	}

	// Toggles between showing all sections and showing only the clicked one
	private void inflate(int paramInt)
	{
		boolean bool = false;
		// expanded is true, so every section container is set back to VISIBLE (0).
		if (this.expanded)
		{
			findView(2131427611).setVisibility(0);
			findView(2131427614).setVisibility(0);
			findView(2131427619).setVisibility(0);
			findView(2131427623).setVisibility(0);
			findView(2131427610).setVisibility(0);
			findView(2131427618).setVisibility(0);

		}
		else 
		{
			findView(2131427611).setVisibility(8);
			findView(2131427614).setVisibility(8);
			findView(2131427619).setVisibility(8);
			findView(2131427623).setVisibility(8);
			// The tapped list stays visible. The group container kept is the one with id
			// 2131427610 if it holds the tapped list, otherwise the one with id 2131427618.
			findView(paramInt).setVisibility(0);
			if ( this.findView(2131427610).findViewById(paramInt) != null )
			{
				findView(2131427610).setVisibility(0);
				findView(2131427618).setVisibility(8);
			}
			else
			{
				findView(2131427610).setVisibility(8);
				findView(2131427618).setVisibility(0);
			}
			
		}
		// expanded flips on every call, so two taps restore the starting layout.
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
		return null;
	}

	@Override
	public void onLoad()
	{
		this.dataList = new ArrayList();
		this.dataMap = new HashMap();
		setLoadMore(false);
		setCanRefresh(false);
		setRefreshing(true);
		// Cached data is shown first and the network request follows, so a cached list appears at
		// once.
		loadCachedData();
		requestData();
	}

	private void loadCachedData()
	{
		// A null or empty cache leaves the new empty list and map in place.
		if ((AppState.collections != null) && (AppState.collections.size() > 0))
		{
			// The map is copied, so later puts into dataMap do not change AppState.collections.
			// The lists inside are still shared.
			this.dataMap = new HashMap(AppState.collections);
			// Key 0 picks the list to show. If it is absent, dataList stays empty.
			if (this.dataMap.get(Integer.valueOf(0)) != null)
				this.dataList = ((List)this.dataMap.get(Integer.valueOf(0)));
			this.handler.sendEmptyMessage(2);
			this.handler6.sendEmptyMessage(1);
		}
	}
}
