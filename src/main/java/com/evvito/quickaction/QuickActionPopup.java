package com.evvito.quickaction;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Popup of action items shown above or below an anchor rectangle, with an arrow pointing at a
 * chosen x coordinate.
 */
public class QuickActionPopup extends PopupWindow implements KeyEvent.Callback {

	/**
	 * Android context this view is running in.
	 */
	final private Context context;

	// the current screen width, used to size the popup
	private int screenWidth;
	private int margin;

	private View anchorView;
	private Rect anchorRect;

	/**
	 * The animation to use for the slide the action bar into position
	 */
	private Animation slideAnimation;
	
	private LayoutInflater inflater;
	private WindowManager windowManager;
	private ImageView arrowUp;
	private ImageView arrowDown;
	private ViewGroup itemContainer;
	View contentView;

	public QuickActionPopup (final Context context, View anchorView, Rect anchorRect) {
		super(context);

		this.anchorView = anchorView;
		this.anchorRect = anchorRect;

		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// inflate layout
		inflater = ((Activity) context).getLayoutInflater();
		contentView = inflater.inflate(R.layout.quick_action, null);

		super.setContentView(contentView);
		
		screenWidth = windowManager.getDefaultDisplay().getWidth();

		// set the width and height in such a way as to not see
		// any of this stuff around the edges
		this.setWindowLayoutMode(WindowManager.LayoutParams.FILL_PARENT,
			WindowManager.LayoutParams.WRAP_CONTENT);
		margin = context.getResources().getDimensionPixelSize(R.dimen.quick_action_margin);
		// The width is the screen width plus a margin on each side, and showAt places the popup at
		// x = -margin, so the extra width hangs off both edges. For example, a 480 px screen with
		// a 10 px margin gives a 500 px popup spanning -10 to 490.
		this.setWidth(screenWidth + margin + margin);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// this will make the window appear, while allowing the outside
		// to be clicked, dismissing the popup window
		this.setBackgroundDrawable(new ColorDrawable(0));
		
		arrowUp = (ImageView) contentView.findViewById(R.id.quick_action_arrow_up);
		arrowDown = (ImageView) contentView.findViewById(R.id.quick_action_arrow_down);
		itemContainer = (ViewGroup) contentView.findViewById(R.id.quick_action_items);

		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		slideAnimation = AnimationUtils.loadAnimation(context, R.anim.quick_action);
		slideAnimation.setInterpolator(new SlideInterpolator(this));
	}

	public void addItem(Drawable icon, String label, View.OnClickListener listener) {
		QuickActionItem item = (QuickActionItem)
			inflater.inflate(R.layout.quick_action_item, itemContainer, false);

		item.setChecked(false);
		item.setIcon(icon);
		item.setLabel(label);
		item.setOnClickListener(listener);

		// Each item goes in before the container's last child, so that child stays at the end.
		// With an empty container the index is -1, which ViewGroup treats as append.
		itemContainer.addView(item, itemContainer.getChildCount() - 1);
	}

	private void positionArrow(int resId, int anchorCenterX) {
		ImageView arrow;
		ImageView otherArrow;
		if (resId == R.id.quick_action_arrow_up) {
			arrow = arrowUp;
			otherArrow = arrowDown;
		} else {
			arrow = arrowDown;
			otherArrow = arrowUp;
		}

		// Both arrows are centred using the arrow_down width.
		int arrowWidth = context.getResources().getDrawable(R.drawable.arrow_down).getIntrinsicWidth();

		arrow.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		// Centres the arrow on anchorCenterX. For example, x 200 with a 30 px arrow gives a left
		// margin of 185.
		arrowParams.leftMargin = anchorCenterX - arrowWidth / 2;

		// INVISIBLE rather than GONE keeps the hidden arrow's space in the layout.
		otherArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * This will show the popup window just above or just below
	 * the view it's associated with, most of the time it's associated 
	 * with buttons or ImageViews.
	 * 
	 * @param anchorCenterX the x coordinate the arrow points at.
	 */
	public void showAt(final int anchorCenterX) {
		// show the popup, then place it above the anchor if there
		// is room for it, otherwise below the anchor
		super.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);

		if (isShowing()) {
			// The popup is measured before its height is read, because the placement below depends
			// on that height.
			getContentView().measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			
			int y;
			int animResId;
			int popupHeight = getContentView().getMeasuredHeight();
			// The popup goes above only when the anchor's top leaves strictly more room than the
			// popup is tall. For example, top 300 and height 120 put y at 180 with the down arrow.
			if (anchorRect.top > popupHeight) {
				// have to place the popup at the anchor's top
				positionArrow(R.id.quick_action_arrow_down, anchorCenterX);
				y = anchorRect.top - popupHeight;
				animResId = R.style.QuickActionsAnimationIn;
			} else {
				// have to place the popup at the anchor's bottom
				positionArrow(R.id.quick_action_arrow_up, anchorCenterX);
				y = anchorRect.bottom;
				animResId = R.style.QuickActionsAnimationOut;
			}

			// uses different animation for whether the popup
			// appears above or below the anchor point
			setAnimationStyle(animResId);
			itemContainer.startAnimation(slideAnimation);
			
			// updating the popup here will make the popup
			// appear to be anchored to a proper location,
			// while accounting for the size of the popup.
			update(-margin, y, -1, -1);
		}
	}

	/**
	 * Points the arrow at the middle of the anchor rectangle.
	 */
	public void showCentered() {
		showAt(anchorRect.centerX());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Only a BACK key release is consumed, and it dismisses the popup. All other key events are
	 * left unhandled.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

}
