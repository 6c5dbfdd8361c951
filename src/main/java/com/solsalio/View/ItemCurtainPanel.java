/*
 * Builds a horizontal strip of app tiles in an ExpandablePanel once the data source reports
 * success. The constructor requests data with itself as listener, and configure maps layout type
 * 10 to a bottom-aligned scroll layout. onDataLoaded records the item count and calls buildPanel,
 * which inflates one tile per item with an icon load, a marquee name and a touch listener. It then
 * stacks the generated toggle button and the content in the panel on a transparent layer with an
 * optional overlay. The PanelListener methods pick scale or fade by panel id; on close they reset
 * the panel and start a DataRequestTask for all items.
 */
package com.solsalio.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalio.Controller.AppListController;
import com.solsalio.Controller.DataRequestTask;
import com.solsalio.Controller.ExchangeDataRequestListener;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;
import com.solsalio.util.ImageLoadTask;
import com.solsalio.model.AppItem;
import com.solsalio.anim.AnimationDirection;
import com.solsalio.anim.FadeAnimation;
import com.solsalio.anim.ScaleAnimation;
import com.solsalio.View.resources.DrawableIds;
import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;

import java.util.List;

public class ItemCurtainPanel implements ExchangeDataRequestListener,PanelListener{
	Context context;
	public ViewGroup container;
	AppListController dataSource;
	/**
	 * Set from getCount on load and used as the subList bound on close.
	 */
	public int itemCount;
	/**
	 * Layout resource id that buildPanel inflates as the panel content.
	 */
	public int listHeight;
	public int direction;
	public View panelView;
	public View buttonView;
	public int layoutType;
	public ExpandablePanel panel;		
	
	public ItemCurtainPanel(Context c, ViewGroup container, int layoutStyle, AppListController dataSource) {
		context = c;
		this.container = container;
		layoutType = layoutStyle;
		this.dataSource = dataSource;
		dataSource.requestData(c, this);
		configure();
	}

	public RelativeLayout createOverlay(ViewGroup container) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setId(100);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		layout.setVisibility(View.GONE);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		container.addView(layout);
		return layout;
	}

	public void configure() {
		// Only layout type 10 is configured: direction 1 (bottom-aligned) with the scroll-list
		// layout. Any other type leaves direction and listHeight at 0.
		switch (layoutType) {
		case 10:
			direction = 1;
			listHeight = ViewIds.getScrollViewList(context);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataLoaded(int returnCode) {
		// Return code 0 only logs, so panel stays null and nothing is added to the container.
		if (returnCode == 0) {
			Log.i(AppConstants.TAG, "failed to get request data");
		} else {
			itemCount = dataSource.getCount();
			buildPanel(container, listHeight, direction);
		}
	}

	void buildPanel(ViewGroup listContainer, int size, int direction) {
		int panelDirection;
		if (direction == 0) {
			panelDirection = RelativeLayout.ALIGN_PARENT_TOP;
		} else {
			panelDirection = RelativeLayout.ALIGN_PARENT_BOTTOM;
		}
		// Same panel setup as CurtainPanel, except that no extra animation listener is attached.
		panel = new ExpandablePanel(context, direction, false,dataSource);
		panel.setId(0);
		panel.setPanelListener(this);
		panel.startPanelAnimation(new ScaleAnimation(AnimationDirection.OUT,1.0f,1.0f));
		Button button = new Button(context);

		button.setBackgroundDrawable(context.getResources()
				.getDrawable((direction == 0) ? DrawableIds.getPanelUpBackground(context) : DrawableIds.getPanelDownBackground(context)));

		int width;
		if (AppConstants.buttonMatchParent) {
			width = ViewGroup.LayoutParams.FILL_PARENT;
		} else {
			width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(width, CommonUtils.dpToPx(AppConstants.buttonHeightDp, context));
		panel.toggleButton = button;
		buttonView = button;
		
		//create panel
		panelView = View.inflate(context, size, null);
		// This local shadows the container field; tiles go into this horizontal LinearLayout
		// inside the content, not into the outer container.
		LinearLayout container = (LinearLayout) panelView.findViewById(IdRes.getHorizontalContainer(context));
					
		// Every item is rendered, with no visible-count cap and no status filter as in
		// CurtainPanel.
		List temp = dataSource.items;
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//create banner		
		for(Object obj: temp){
			// Each element is cast to AppItem, so the list must hold only AppItems.
			AppItem item = (AppItem)obj;
			//inflate
			LinearLayout llv = (LinearLayout)inflater.inflate(ViewIds.getScrollViewListItem(context), null);
			llv.setOrientation(LinearLayout.VERTICAL);
			//add icon
			ImageView img = (ImageView)llv.findViewById(IdRes.getIconView(context));
			// Starts an ImageLoadTask per tile that fills img from item.iconUrl.
			new ImageLoadTask(context,img,item.iconUrl,true).start();
			//add name
			TextView namefield = new MarqueeTextView(this,context);			
			namefield.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			namefield.setFocusable(true);
			namefield.setSingleLine(true);
			namefield.setMarqueeRepeatLimit(-1);
			namefield.setGravity(Gravity.CENTER);
			namefield.setTextColor(Color.rgb(0, 0, 0));
			namefield.setTypeface(Typeface.DEFAULT_BOLD);
			namefield.setText(item.name);
			namefield.setPadding(0, 0, 0, 5);
			// The name is 80 px wide inside a 120 px tile with 5 px side margins, so each tile
			// takes 130 px of the row; these sizes are raw pixels, not dp.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(80,  LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.CENTER_HORIZONTAL;
			llv.addView(namefield,params1);							
			//add touch response
			llv.setBackgroundResource(DrawableIds.getItemBackground(context));
	        // ItemTouchListener handles the pressed look and opens the dialog for this item.
	        llv.setOnTouchListener(new ItemTouchListener(this,item));
	        
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(120,LinearLayout.LayoutParams.WRAP_CONTENT);	
			//add to list 
			layoutParams2.width = 120;
			layoutParams2.setMargins(5, 0, 5, 0);
			container.addView(llv,layoutParams2);					
		}
	
		panelView.setVisibility(View.GONE);
		panel.contentView = panelView;		
		// Content height wraps its tiles instead of using a computed height as CurtainPanel does.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(panelDirection);
		if (direction == 0) {
			panel.addView(panelView, params2);
			panel.addView(button, buttonParams);
		} else {
			panel.addView(button, buttonParams);
			panel.addView(panelView, params2);
		}

		panel.measurePanel();
		// Unlike CurtainPanel, this layer wraps its height, the panel gets its own alignment rule,
		// and the layer joins the container only after the panel is in it.
		RelativeLayout workingLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		workingLayout.setLayoutParams(params3);
		workingLayout.setBackgroundColor(Color.alpha(0));
		// The overlay is added before the panel, so the panel is drawn above it.
		if (AppConstants.showOverlay) {
			RelativeLayout overlayLayout = createOverlay(workingLayout);
			panel.overlay = overlayLayout;
		}
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params4.addRule(panelDirection);
		workingLayout.addView(panel, params4);
		listContainer.addView(workingLayout);
	}

	@Override
	public void onPanelOpening(ExpandablePanel panel) {
		// Opening scales a panel with id 0 and fades any other.
		if (panel.getId() == 0) {
			panel.startPanelAnimation(new ScaleAnimation(AnimationDirection.OUT,1.0f, 1.0f));
		} else {
			panel.startPanelAnimation(new FadeAnimation(AnimationDirection.OUT));
		}
		panel.toggleButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPanelClosing(ExpandablePanel panel, View button) {
		// Closing fades id 0 and scales other ids; the toggle button is made visible either way.
		if (panel.getId() == 0) {
			panel.startPanelAnimation(new FadeAnimation(AnimationDirection.OUT));
		} else {
			panel.startPanelAnimation(new ScaleAnimation(AnimationDirection.OUT,1.0f, 1.0f));
		}
		panel.toggleButton.setVisibility(View.VISIBLE);
		panel.resetPanel();
		// Passes all itemCount items, since every item was shown as a tile.
		new DataRequestTask(0, context, dataSource.items.subList(0, itemCount), layoutType, 2, 0, dataSource.config).start();
	}
}
