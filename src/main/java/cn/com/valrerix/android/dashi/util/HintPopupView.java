/*
 * Shows a hint popup tied to an anchor view, with a fixed tip text and one button that starts a
 * JsonTask on a new thread and closes the popup. The constructor inflates the layout and wires the
 * button. showPopup then calls preShow, measures the content and opens above or below the anchor,
 * whichever side has more room. It shrinks the scroll area when the content won't fit.
 * positionArrow and applyAnimation read the arrow's measured width, so they only run after that
 * measure.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.valrerix.android.popup.PopupBase;
import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.ArrayList;
import java.util.List;

public class HintPopupView extends PopupBase implements View.OnClickListener {
	final Context context;
	private final LayoutInflater inflater;
	private final View contentView;

	private final ImageView arrowRight;
	private final ImageView arrowLeft;

	private int animMode;

	private List items = new ArrayList();

	private ScrollView scrollView;
	Handler handler = new ResultHandler(this);
	String text;

	public HintPopupView(View anchorView) {
		super(anchorView);
		this.context = anchorView.getContext();

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup) inflater.inflate(
				R.layout.dashi_hint_popup, null);

		arrowRight = (ImageView) contentView.findViewById(R.id.dashi_arrow_right);
		arrowLeft = (ImageView) contentView.findViewById(R.id.dashi_arrow_left);
		scrollView = (ScrollView) contentView.findViewById(R.id.dashi_popup_scroll);

		((TextView) contentView.findViewById(R.id.points_text))
				.setText(R.string.apply_master_tips);

		contentView.findViewById(R.id.dashi_popup_button1).setOnClickListener(this);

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
		// overflow, so xOff is 600 and both right edges meet at 1000. An anchor wider than the
		// popup centers it; otherwise the left edges align.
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
			yOff = anchorRect.bottom;
			if (popupHeight > rootHeight - anchorRect.bottom) {
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = (rootHeight - anchorRect.bottom);
			}
		}

		// R.id.dashi_arrow_right is the right arrow, R.id.dashi_arrow_left the left one
		positionArrow(onTop ? R.id.dashi_arrow_right : R.id.dashi_arrow_left,
				anchorRect.centerX() - xOff);
		// Both arrows are hidden and the popup sits at a fixed horizontal offset
		contentView.findViewById(R.id.dashi_arrow_right).setVisibility(View.GONE);
		contentView.findViewById(R.id.dashi_arrow_left).setVisibility(View.GONE);
		applyAnimation(rootWidth, anchorRect.centerX(), onTop);
		// x is one eighth of the screen width, e.g. 135 on a 1080-wide screen, so xOff only
		// affects the arrow margin.
		popupWindow.showAtLocation(anchor, 0, rootWidth / 8, yOff);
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
		default:
			break;
		}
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
			// The task runs on its own thread, and the popup closes at once without waiting for
			// it.
			new Thread(new JsonTask(this)).start();
			dismiss();
			break;
		}
	}

}
