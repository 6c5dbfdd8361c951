/*
 * Shows a points popup tied to an anchor view. It has the user's total, spread and invite points,
 * a grid of the user's apps, and two buttons that open other activities. The constructor fills the
 * point texts from AppState.user and wires both buttons. showPopup refreshes the grid, measures
 * the content and opens above or below the anchor, whichever side has more room. It clamps the
 * scroll area when needed, then places the arrow over the anchor's center and picks an animation
 * before showing the window at the computed offsets.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.valrerix.android.popup.PopupBase;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.activity.DaShiActivity1;
import cn.com.valrerix.android.dashi.activity.DaShiPointDetailActivity;
import cn.com.valrerix.android.dashi.adapter.ImageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointPopupView extends PopupBase implements View.OnClickListener {
	private final Context context;
	private final LayoutInflater inflater;
	private final View contentView;

	private final ImageView arrowRight;
	private final ImageView arrowLeft;
	private GridView grid;

	private int animMode;

	private List items = new ArrayList();

	private ScrollView scrollView;

	public PointPopupView(View anchorView) {
		super(anchorView);
		this.context = anchorView.getContext();

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup) inflater.inflate(R.layout.dashi_point_popup,
				null);

		arrowRight = (ImageView) contentView.findViewById(R.id.dashi_arrow_right);
		arrowLeft = (ImageView) contentView.findViewById(R.id.dashi_arrow_left);
		scrollView = (ScrollView) contentView.findViewById(R.id.dashi_popup_scroll);
		grid = (GridView) contentView.findViewById(R.id.medal_grid);

		((TextView) contentView.findViewById(R.id.points_text)).setText(this.context
				.getString(R.string.dashi_points_format,
						new Object[] { Long.valueOf(AppState.user.points) }));
		((TextView) contentView.findViewById(R.id.dashi_spread_points_text)).setText(this.context
				.getString(R.string.dashi_spread_points_format,
						new Object[] { Long.valueOf(AppState.user.spreadPoints) }));
		((TextView) contentView.findViewById(R.id.dashi_invite_points_text)).setText(this.context
				.getString(R.string.dashi_invite_points_format,
						new Object[] { Long.valueOf(AppState.user.invitePoints) }));

		// The point texts above are filled once, here, so showing the same instance again keeps
		// the values it was built with. Only the grid is refreshed in showPopup.
		contentView.findViewById(R.id.dashi_popup_button1).setOnClickListener(this);
		contentView.findViewById(R.id.dashi_popup_button2).setOnClickListener(this);

		setContentView(contentView);

		// Mode 5 makes applyAnimation choose left, center or right from where the anchor sits on
		// screen.
		animMode = 5;
	}

	public void showPopup() {
		preShow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());
		// Refilled before the measure below, so the popup is sized with the current app list.
		refreshGrid();
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int rootWidth = windowManager.getDefaultDisplay().getWidth();
		int rootHeight = windowManager.getDefaultDisplay().getHeight();

		contentView.measure(-2, -2);
		int popupHeight = contentView.getMeasuredHeight();
		int popupWidth = contentView.getMeasuredWidth();
		// For example, top 1500 and bottom 1600 on a 1920-pixel-high screen give 1500 > 320, so
		// the popup opens above.
		boolean onTop = anchorRect.top > rootHeight - anchorRect.bottom;

		int xOff = 0;
		// On a 1080-wide screen, an anchor at left 900 and width 100 with a 400-wide popup would
		// overflow, so xOff is 600 and both right edges meet at 1000. An anchor 500 wide at left
		// 100 with the same popup centers it at 350 - 200 = 150. Otherwise the left edges align.
		if (anchorRect.left + popupWidth > rootWidth) {
			xOff = anchorRect.left - (popupWidth - anchor.getWidth());
		} else if (anchor.getWidth() > popupWidth) {
			xOff = anchorRect.centerX() - popupWidth / 2;
		} else {
			xOff = anchorRect.left;
		}

		int yOff = 0;
		if (onTop) {
			// If the content is taller than the room above, the scroll area shrinks to the
			// anchor's top minus its height and y is set to 15. Otherwise the popup's bottom rests
			// on the anchor's top, e.g. 1500 - 600 = 900.
			if (popupHeight > anchorRect.top) {
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = (anchorRect.top - anchor.getHeight());
				yOff = 15;
			} else {
				yOff = anchorRect.top - popupHeight;
			}
		} else {
			// Below the anchor, the popup starts at its bottom, and the scroll area is capped at
			// the height left beneath it, e.g. 1920 - 1600 = 320.
			yOff = anchorRect.bottom;
			if (popupHeight > rootHeight - anchorRect.bottom) {
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = (rootHeight - anchorRect.bottom);
			}
		}

		// R.id.dashi_arrow_right is the right arrow, R.id.dashi_arrow_left the left one
		positionArrow(onTop ? R.id.dashi_arrow_right : R.id.dashi_arrow_left,
				anchorRect.centerX() - xOff);
		applyAnimation(rootWidth, anchorRect.centerX(), onTop);
		// Shown at xOff, the same left edge positionArrow measured from, so the visible arrow
		// lines up with the anchor's center.
		popupWindow.showAtLocation(anchor, 0, xOff, yOff);
	}

	// Picks the animation style from the mode, the arrow position and whether the popup opens above the anchor
	private void applyAnimation(int screenWidth, int anchorCenterX, boolean onTop) {
		// arrowX uses the left arrow's width in either direction. With mode 5 on a 1080-wide
		// screen, up to 270 picks Left, 271 to 809 Center, and 810 or more Right, since 1080 / 4 *
		// 3 is 810.
		int arrowX = anchorCenterX - this.arrowLeft.getMeasuredWidth() / 2;
		switch (this.animMode) {
		case 1:
			this.popupWindow
					.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
							: R.style.Animations_PopDownMenu_Left);
			break;
		case 3:
			this.popupWindow
					.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
							: R.style.Animations_PopDownMenu_Center);
			break;
		case 4:
			this.popupWindow
					.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
							: R.style.Animations_PopDownMenu_Reflect);
			break;
		case 2:
			this.popupWindow
					.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
							: R.style.Animations_PopDownMenu_Right);
			break;
		case 5:
			if (arrowX <= screenWidth / 4) {
				this.popupWindow
						.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
								: R.style.Animations_PopDownMenu_Left);
			} else if ((arrowX > screenWidth / 4) && (arrowX < screenWidth / 4 * 3)) {
				this.popupWindow
						.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
								: R.style.Animations_PopDownMenu_Center);
			} else {
				this.popupWindow
						.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
								: R.style.Animations_PopDownMenu_Right);
			}
			break;
		// Any other mode leaves the window's animation style as it was.
		default:
			break;
		}
	}

	private void refreshGrid() {
		// Clearing first keeps repeated shows from piling up entries; items then holds what
		// AppState.user.apps holds at this moment, and a new adapter is set each time.
		items.clear();
		items.addAll(AppState.user.apps);

		ImageListAdapter adapter = new ImageListAdapter(this.context, items, false);
		grid.setAdapter(adapter);
	}

	private void positionArrow(int arrowId, int offset) {
		boolean isLeft = arrowId == R.id.dashi_arrow_left;
		ImageView activeArrow = isLeft ? this.arrowLeft : this.arrowRight;
		ImageView hiddenArrow = isLeft ? this.arrowRight : this.arrowLeft;
		int arrowWidth = this.arrowLeft.getMeasuredWidth();
		// The margin centers the arrow over offset, the anchor's center measured from the popup's
		// left. Offset 250 and a 40-pixel arrow give 230. The params must be margin params or the
		// cast fails.
		activeArrow.setVisibility(View.VISIBLE);
		((ViewGroup.MarginLayoutParams) activeArrow.getLayoutParams()).leftMargin = (offset - arrowWidth / 2);
		hiddenArrow.setVisibility(View.INVISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dashi_popup_button1:
			Intent intent = new Intent();
			intent.setClass(context,DaShiActivity1.class);
			// CLEAR_TOP brings an existing DaShiActivity1 in the task forward and closes the
			// activities above it, instead of stacking a new copy on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			dismiss();
			break;
		case R.id.dashi_popup_button2:
			// Opens the point detail screen with no extra flags, then closes the popup.
			Intent intent1 = new Intent();
			intent1.setClass(context,DaShiPointDetailActivity.class);
			context.startActivity(intent1);
			dismiss();
			break;
		}
	}

}
