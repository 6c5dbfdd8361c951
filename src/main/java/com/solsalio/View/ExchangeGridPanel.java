/*
 * Builds a collapsible panel with a handle button and an app grid, and attaches it to a host
 * container once app data arrives. The constructor asks the AppListController for data and then
 * sets the layout and panel mode from type. onDataLoaded caps maxItems at the loaded count and
 * calls buildPanel. The panel reports back through the PanelListener callbacks, which swap its
 * animations and keep the handle visible. When the panel opens, they also start a DataRequestTask
 * over the first maxItems controller items.
 */
package com.solsalio.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.solsalio.Controller.AppListController;
import com.solsalio.Controller.DataRequestTask;
import com.solsalio.Controller.ExchangeDataRequestListener;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;
import com.solsalio.anim.AnimationDirection;
import com.solsalio.anim.FadeAnimation;
import com.solsalio.anim.ScaleAnimation;
import com.solsalio.View.resources.DrawableIds;
import com.solsalio.View.resources.ViewIds;

public class ExchangeGridPanel implements ExchangeDataRequestListener, PanelListener {
	Context context;
	public ViewGroup container;
	public int type;
	public int maxItems;
	public int panelMode;
	public int layoutRes;
	public ExpandablePanel panel;
	public View toggleButton;
	public View contentView;
	private GridView grid;
	AppListController requestManager;

	public ExchangeGridPanel(Context mContext,
							 ViewGroup container, int type,
							 AppListController requestManager) {
		this.context = mContext;
		this.container = container;
		this.type = type;
		// Default cap on shown items; onDataLoaded lowers it to the available count, so 7 with 4
		// apps becomes 4.
		maxItems = 7;
		this.requestManager = requestManager;
		this.requestManager.requestData(this.context, this);
		// Sets layoutRes and panelMode, which buildPanel reads when onDataLoaded fires; it runs
		// after requestData has been issued.
		loadConfig();
	}

	/*
	 * creates a dimmed overlay panel
	 */
	public RelativeLayout createOverlay(ViewGroup container) {
		RelativeLayout selectPanelOverlay = new RelativeLayout(context);
		// Fixed id 100 tags the overlay, which starts GONE and covers its whole container with
		// black at alpha 200 of 255.
		selectPanelOverlay.setId(100);
		selectPanelOverlay.setVisibility(View.GONE);
		selectPanelOverlay.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		selectPanelOverlay.setBackgroundColor(Color.argb(200, 0, 0, 0));
		container.addView(selectPanelOverlay);
		return selectPanelOverlay;
	}

	/*
	 * panel mode changes depending on type
	 */
	public void loadConfig() {
		layoutRes = ViewIds.getSmallHandlerGrid(context);
		// Type 42 selects mode 0 (top-aligned, drawer handle, content above handle); every other
		// type selects mode 1 (bottom-aligned, reveal handle, handle above content).
		switch (type) {
            case 42:
				panelMode = 0;
				break;

            default:
				panelMode = 1;
				break;
		}
	}

	@Override
	public void onDataLoaded(int mResult) {
		// A result of 0 is logged as a failed request and no panel is built; any other value
		// builds it.
		switch (mResult) {
            case 0:
				Log.i(AppConstants.TAG, "failed to get request data");
				break;

            // Clamps maxItems to getCount before building, so at most that many items are later
            // requested; for example, a cap of 7 with 3 apps gives 3.
            default:
				// determine amount of available apps
				int numItems = requestManager.getCount();
				// limit the shown items to the available apps
				maxItems = (maxItems <= numItems) ? maxItems : numItems;

				buildPanel(container, layoutRes, panelMode);
				break;
		}
	}

	/*
	 * builds expandable panel for more apps views
	 */
	protected void buildPanel(ViewGroup skyView, int layoutRes, int panelMode) {
		// Mode 0 pins both the panel and its content to the parent's top, mode 1 to the bottom.
		int align = (panelMode == 0) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;

		// create expandable panel
		panel = new ExpandablePanel(context, panelMode, false, requestManager);
		// Id 0 is the value the opening and opened callbacks test to choose between scale and fade
		// animations.
		panel.setId(0);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		panelParams.addRule(align);

		// set listener
		panel.setPanelListener(this);
		// set animation
		panel.setAnimation(new ScaleAnimation(AnimationDirection.OUT, 1.0F, 1.0F));

		// create panel handler
		Button handler = new Button(context);
		Drawable handlerDrawable;
		if (panelMode == 0) {
			handlerDrawable = context.getResources().getDrawable(
					DrawableIds.getDrawerHandle(context));
		} else {
			handlerDrawable = context.getResources().getDrawable(
					DrawableIds.getRevealHandle(context));
		}
		// set handler background
		handler.setBackgroundDrawable(handlerDrawable);

		// Handle height is either wrap_content or HANDLE_HEIGHT dp converted to pixels, depending
		// on the WRAP_HANDLE_HEIGHT setting.
		RelativeLayout.LayoutParams handlerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(AppConstants.WRAP_HANDLE_HEIGHT) ? RelativeLayout.LayoutParams.WRAP_CONTENT
						: CommonUtils.dpToPx(
						AppConstants.HANDLE_HEIGHT, context));
		// set handler panel
		panel.toggleButton = handler;
		// The same button is stored both on the panel and on this object.
		toggleButton = handler;

		// create grid
		contentView = View.inflate(context, layoutRes, null);
		// The grid is looked up inside the inflated layout, which is then hidden before being
		// handed to the panel.
		grid = (GridView) contentView.findViewById(ViewIds
				.getGridId(context));
		grid.setAdapter(new MoreAppsAdapter(this, context));
		// set grid visibility
		contentView.setVisibility(View.GONE);
		// set panel content
		panel.contentView = contentView;

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(align);

		// add handler and grid to panel
		if (panelMode == 0) {
			// Child order follows alignment: in mode 0 the content is added above the handle, in
			// mode 1 the handle comes first.
			panel.addView(contentView, contentParams);
			panel.addView(handler, handlerParams);
		} else {
			panel.addView(handler, handlerParams);
			panel.addView(contentView, contentParams);
		}

		// required to attach event listeners to panel's handler
		panel.initHandle();

		// container
		RelativeLayout expandablePanelContainer = new RelativeLayout(context);
		expandablePanelContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// Color.alpha(0) evaluates to 0, so this container's background is fully transparent.
		expandablePanelContainer.setBackgroundColor(Color.alpha(0));
		skyView.addView(expandablePanelContainer);

		// create panel overlay if setting is enabled
		if (AppConstants.showOverlay) {
			// add overlay to fill in view initially
			RelativeLayout expandablePanelOverlay = createOverlay(expandablePanelContainer);
			// The overlay is added to the container before the panel, so it is drawn beneath the
			// panel.
			panel.overlay = expandablePanelOverlay;
		}

		expandablePanelContainer.addView(panel, panelParams);
	}

	/*
	 * expandable panel listeners
	 */
	@Override
	public void onPanelOpening(ExpandablePanel panel) {
		// Panel id 0, set in buildPanel, gets a scale animation while opening; any other id gets a
		// fade.
		if (panel.getId() == 0) {
            ScaleAnimation animation = new ScaleAnimation(
					AnimationDirection.OUT, 1.0F, 1.0F);
			panel.setAnimation(animation);
		} else {
			FadeAnimation fadeIn = new FadeAnimation(AnimationDirection.OUT);
			panel.setAnimation(fadeIn);
		}
		// show handler button when panel is opening
		panel.toggleButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPanelOpened(ExpandablePanel panel, View finalState) {
		// Reverses the choice made while opening: id 0 now fades and other ids scale.
		if (panel.getId() == 0) {
			FadeAnimation fadeOut = new FadeAnimation(AnimationDirection.OUT);
			panel.setAnimation(fadeOut);
		} else {
            ScaleAnimation popupFrom = new ScaleAnimation(
					AnimationDirection.OUT, 1.0F, 1.0F);
			panel.setAnimation(popupFrom);
		}
		// show handler when panel is open
		panel.toggleButton.setVisibility(View.VISIBLE);
		panel.update();
		// request data when panel is opened
		DataRequestTask dataRequest = new DataRequestTask(0, context,
				requestManager.items.subList(0, maxItems),
				type, 2, 0,
				requestManager.config);
		// Sends items 0 to maxItems-1 with type and the controller config; with maxItems 4, four
		// items go out.
		dataRequest.start();
	}
}
