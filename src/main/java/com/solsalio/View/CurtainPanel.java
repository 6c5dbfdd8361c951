/*
 * Builds a collapsible list panel once the data source delivers its items. The constructor picks a
 * visible-row count for tablet or phone, asks the AppListController for data with itself as
 * listener, and configure sets direction and layout from the mode. When onDataLoaded reports
 * success, buildPanel wraps a generated toggle button and an inflated list in an ExpandablePanel,
 * places it on a transparent full-size layer in the container, and wires the content's toggle and
 * more buttons. As PanelListener it starts the open and close animations; on close it also resets
 * the panel and starts a DataRequestTask for the shown items.
 */
package com.solsalio.View;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solsalio.Controller.AppListController;
import com.solsalio.Controller.DataRequestTask;
import com.solsalio.Controller.ExchangeDataRequestListener;
import com.solsalio.Controller.MoreClickListener;
import com.solsalio.View.resources.DrawableIds;
import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;
import com.solsalio.anim.AnimationDirection;
import com.solsalio.anim.FadeAnimation;
import com.solsalio.anim.ScaleAnimation;

import java.util.List;

public class CurtainPanel implements ExchangeDataRequestListener,PanelListener{	
	Context context;
	public MoreClickListener moreClickListener = null;
	public ViewGroup container;
	AppListController dataSource;
	/**
	 * Starts at the device-class default and is capped at the item count once data arrives; it
	 * sets both the list length and the panel height.
	 */
	public int visibleCount;
	/**
	 * configure recognises only 4 and 5; any other mode leaves direction and panelSize at 0.
	 */
	public int mode;
	/**
	 * Holds a layout resource id from ViewIds, which buildPanel inflates as the panel body.
	 */
	public int panelSize;
	/**
	 * 0 aligns the panel to the parent top and adds the list before the button; any other value
	 * aligns it to the bottom and adds the button first.
	 */
	public int direction;
	public View panelView;
	public View buttonView;
	public ExpandablePanel panel;
	/**
	 * Optional extra listener; buildPanel adds it to the panel's listeners once, so it has to be
	 * set before data loads.
	 */
	public Animation.AnimationListener animationListener;
	ListView listView;
	
	public CurtainPanel(Context c,ViewGroup container,int layoutMode,AppListController dataSource){
		context=c;
		this.container = container;
		mode = layoutMode;		
		if(CommonUtils.isTablet(context)){
			visibleCount = AppConstants.tabletVisibleCount;
		}else{
			visibleCount = AppConstants.phoneVisibleCount;
		}
		
		this.dataSource = dataSource;
		dataSource.requestData(c,this);
		configure();		
	}
	
	/**
	 * Adds a hidden, full-size black layer with alpha 200 of 255 to the container and returns it
	 * so the panel can keep it as its overlay.
	 */
	public RelativeLayout createOverlay(ViewGroup container) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setId(100);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		layout.setVisibility(View.GONE);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.argb(200,0,0,0));        
        container.addView(layout);
        return layout;
	}
	
	public void configure() {
		switch(mode){		
			// Mode 4 gives direction 1 (bottom-aligned) with the top-list layout; mode 5 gives
			// direction 0 (top-aligned) with the bottom-list layout.
			case 4:
				direction = 1;
				panelSize =ViewIds.getSmallHandlerTopList(context);
				break;
			case 5:
				direction = 0;
				panelSize =ViewIds.getSmallHandlerBottomList(context);
				break;
			default:
			break;
		}
	}

	@Override
	public void onDataLoaded(int returnCode) {
		// A return code of 0 only logs, so nothing is built and panel stays null.
		if (returnCode == 0) {
			Log.i(AppConstants.TAG, "failed to get request data");
		} else {
			int totalCount = dataSource.getCount();
			// Caps visibleCount at the item count, so 5 requested with 3 items gives 3; takeItems,
			// the height and the subList in onPanelClosing then use at most getCount entries.
			visibleCount =  visibleCount<=totalCount?visibleCount:totalCount;
			buildPanel(container,panelSize,direction);
		}
	}	
		
	protected void buildPanel(ViewGroup listContainer,int size, int direction) {	
		int panelDirection;
		if (direction == 0) {
			panelDirection = RelativeLayout.ALIGN_PARENT_TOP;
		} else {
			panelDirection = RelativeLayout.ALIGN_PARENT_BOTTOM;
		}
		// Id 0 is what onPanelOpening and onPanelClosing test to choose between scale and fade.
		panel =new ExpandablePanel(context, direction, false,dataSource);
		if(animationListener!=null)panel.listeners.add(animationListener);		
		panel.setId(0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(panelDirection);
		panel.setPanelListener(this);
		panel.startPanelAnimation(new ScaleAnimation(AnimationDirection.OUT,1.0f,1.0f));
		Button button = new Button(context);
		
		// The up background is used for a top-aligned panel and the down background otherwise.
		button.setBackgroundDrawable(context.getResources().getDrawable((direction == 0)?DrawableIds.getPanelUpBackground(context):DrawableIds.getPanelDownBackground(context)));
			
		int width;
		if(AppConstants.buttonMatchParent){
			width = ViewGroup.LayoutParams.FILL_PARENT;
		}else{
			width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
			
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width,CommonUtils.dpToPx(AppConstants.buttonHeightDp,context));
		panel.toggleButton = button;
		buttonView = button;
		panelView = View.inflate(context, size, null);
		listView= (ListView)panelView.findViewById(IdRes.getListView(context));
		// Only the first visibleCount items go to the list, and RecordListView drops those with
		// status 1, so fewer rows than the computed height allows can appear.
		List recommendationList = RecordListView.takeItems(visibleCount, dataSource);
		new RecordListView(listView, context, ViewIds.getNormalBanner(context), false,recommendationList,mode,dataSource.config);
		panelView.setVisibility(View.GONE);		
		panel.contentView = panelView;
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,computePanelHeight());
		params2.addRule(panelDirection);

		if (direction == 0) {			
			panel.addView(panelView, params2);
			panel.addView(button,params1);
		} else {
			panel.addView(button,params1);
			panel.addView(panelView, params2);			
		}
		
		panel.measurePanel();
		// The overlay is added to this layer before the panel, so the panel is drawn above it.
		RelativeLayout workingLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        		ViewGroup.LayoutParams.FILL_PARENT);
        workingLayout.setLayoutParams(params3);        
        workingLayout.setBackgroundColor(Color.alpha(0));
        listContainer.addView(workingLayout);
        if(AppConstants.showOverlay){        	
        	RelativeLayout overlayLayout = createOverlay(workingLayout);        	
        	panel.overlay = overlayLayout;
        }        
        workingLayout.addView(panel,params);
        // These buttons are looked up inside the inflated content layout and are separate from the
        // generated button stored as toggleButton.
        Button tbutton = (Button)panelView.findViewById(IdRes.getToggleButton(context));
        tbutton.setOnClickListener(new CurtainToggleClickListener(this));
        Button moreButton =(Button)panelView.findViewById(IdRes.getMoreButton(context));
        moreButton.setOnClickListener(new MoreButtonListener(this));
	}
	
	// Height of the list panel in pixels, growing with the number of visible items
	int computePanelHeight() {
		// For example, 3 visible items give 50 + 57 × 3 = 221 dp, which dpToPx turns into pixels.
		return CommonUtils.dpToPx(50+57*visibleCount, context);
	}
	
	@Override
	public void onPanelOpening(ExpandablePanel panel) {
		// Opening scales a panel with id 0 and fades any other.
		if(panel.getId()==0){
			panel.startPanelAnimation(new ScaleAnimation(AnimationDirection.OUT,1.0f,1.0f));
		}else{
			panel.startPanelAnimation(new FadeAnimation(AnimationDirection.OUT));
		}
		panel.toggleButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPanelClosing(ExpandablePanel panel,View button) {		
		// Closing reverses the choice: id 0 fades and other ids scale; the toggle button is made
		// visible either way.
		if(panel.getId()==0){
			panel.startPanelAnimation(new FadeAnimation(AnimationDirection.OUT));
		}else{
			panel.startPanelAnimation(new ScaleAnimation(AnimationDirection.OUT,1.0f,1.0f));
		}		
		panel.toggleButton.setVisibility(View.VISIBLE);
		panel.resetPanel();
		// Starts a DataRequestTask with the first visibleCount items, the mode and the source id
		// from dataSource.config.
		new DataRequestTask(0, context, dataSource.items.subList(0, visibleCount),mode,2,0,dataSource.config).start();
	}
}
