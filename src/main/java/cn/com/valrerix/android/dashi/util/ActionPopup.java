/*
 * Anchored popup menu that lists added MenuItem rows beside an anchor view and points an arrow at
 * it. The constructor inflates the layout once; addItem only queues items, and each show() runs
 * preShow(), rebuilds the rows, measures the content, picks left and top from the anchor's screen
 * rectangle and the display size, caps the scroll area when space is short, places the arrow,
 * selects an animation style and opens the window.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.popup.PopupBase;

public class ActionPopup extends PopupBase {
    private final Context context;
    private final View contentView;
    private final ViewGroup container;
    private final ImageView arrowTop;
    private final ImageView arrowBottom;
    private final LayoutInflater inflater;
    private ScrollView scrollView;
    /**
     * MenuItem entries in insertion order; they become views only in show(), so items added after
     * a show appear at the next show.
     */
    private ArrayList items = new ArrayList();
    /**
     * Read by applyAnimation: 1 to 4 fix a style, 5 chooses by where the anchor sits across the
     * screen, and any other value leaves the style untouched. The constructor sets 5.
     */
    private int animationMode;

    public ActionPopup(View anchor) {
        super(anchor);
        this.context = anchor.getContext();
        this.inflater = ((LayoutInflater) this.context.getSystemService(
                "layout_inflater"));

        this.contentView = ((ViewGroup) this.inflater.inflate(
                R.layout.popupview, null));

        this.arrowTop = ((ImageView) this.contentView.findViewById(
                R.id.imgArrowTop));

        this.arrowBottom = ((ImageView) this.contentView.findViewById(
                R.id.imgArrowBottom));

        this.setContentView(this.contentView);

        this.container = 
            (ViewGroup) this.contentView.findViewById(R.id.popup_container);

        this.scrollView = 
            (ScrollView) this.contentView.findViewById(R.id.scroll_view);

        this.animationMode = 5;
    }

    public void addItem(MenuItem item) {
        this.items.add(item);
    }

    public void show() {
        preShow();

        int[] location = new int[2];
        this.anchor.getLocationOnScreen(location);
        Rect anchorRect = 
            new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), 
                location[1] + this.anchor.getHeight());

        // Rows are added before measuring so the measured width and height include every item.
        addItemViews();

        // The measured size is then the popup's natural size.
        this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.contentView.measure(-2, -2);

        int measureH = this.contentView.getMeasuredHeight();
        int measureW = this.contentView.getMeasuredWidth();

        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();

        boolean onTop = false;

        int popupTop = 0;
        int popupLeft = 0;

        // Example: screen 800, anchor left 700 and width 80, popup width 200: 700 + 200 exceeds
        // 800, so left = 700 - (200 - 80) = 580 and the popup's right edge lines up with the
        // anchor's at 780. When it fits, an anchor wider than the popup gets the popup centred on
        // it, otherwise both left edges line up.
        if (anchorRect.left + measureW > screenWidth) {
            popupLeft = anchorRect.left - (measureW - this.anchor.getWidth());
        } else {
            if (this.anchor.getWidth() > measureW)
                popupLeft = anchorRect.centerX() - measureW / 2;
            else {
                popupLeft = anchorRect.left;
            }
        }

        int height_above = anchorRect.top;
        int height_below = screenHeight - anchorRect.bottom;

        // The popup goes above only when strictly more space is above the anchor than below; a tie
        // places it below.
        onTop = height_above > height_below;

        if (onTop) {
            // When too tall for the space above, the scroll area is shrunk to that space minus the
            // anchor's height and the popup is pinned at y 15 instead of ending at the anchor's
            // top.
            if (measureH > height_above) {
                this.scrollView.getLayoutParams().height = 
                    (height_above - this.anchor.getHeight());

                popupTop = 15;
            } else {
                popupTop = anchorRect.top - measureH;
            }
        } else {
            popupTop = anchorRect.bottom;
            // Below the anchor the top is always the anchor's bottom; only the scroll area's
            // height is capped to the space left under it.
            if (measureH > height_below) {
                this.scrollView.getLayoutParams().height = height_below;
            }
        }

        // The x is the anchor's centre relative to the popup's left edge: with the numbers above,
        // centre 740 minus left 580 gives 160. Above the anchor the imgArrowTop view is used,
        // below it imgArrowBottom.
        setArrowPosition(onTop ? R.id.imgArrowTop : R.id.imgArrowBottom, 
            anchorRect.centerX() - popupLeft);

        applyAnimation(screenWidth, anchorRect.centerX(), onTop);

        // Gravity 0 with the computed left and top places the window from the screen's top-left
        // corner.
        this.popupWindow.showAtLocation(this.anchor, 0, popupLeft, popupTop);
    }

    private void applyAnimation(int screenWidth, int anchorRectCenterX,
        boolean onTop) {
        int arrowOffset = 
            anchorRectCenterX - this.arrowBottom.getMeasuredWidth() / 2;

        switch (this.animationMode) {
        case 1:
            this.popupWindow.setAnimationStyle(onTop ? 
                R.style.Animations_PopUpMenu_Left : 
                R.style.Animations_PopDownMenu_Left);

            break;

        case 2:
            this.popupWindow.setAnimationStyle(onTop ? 
                R.style.Animations_PopUpMenu_Right : 
                R.style.Animations_PopDownMenu_Right);

            break;

        case 3:
            this.popupWindow.setAnimationStyle(onTop ? 
                R.style.Animations_PopUpMenu_Center : 
                R.style.Animations_PopDownMenu_Center);

            break;

        case 4:
            this.popupWindow.setAnimationStyle(onTop ? 
                R.style.Animations_PopUpMenu_Reflect : 
                R.style.Animations_PopDownMenu_Reflect);

            break;

        case 5:
            // Example with screen width 800: a quarter is 200 and three quarters 600; anchor
            // centre 740 and arrow width 20 give offset 730, not below 600, so the Right style is
            // used, while an offset of exactly 200 still picks Left.
            if (arrowOffset <= screenWidth / 4) {
                this.popupWindow.setAnimationStyle(onTop ? 
                    R.style.Animations_PopUpMenu_Left : 
                    R.style.Animations_PopDownMenu_Left);
            } else if ((arrowOffset > screenWidth / 4) && 
                (arrowOffset < screenWidth / 4 * 3)) {
                this.popupWindow.setAnimationStyle(onTop ? 
                    R.style.Animations_PopUpMenu_Center : 
                    R.style.Animations_PopDownMenu_Center);
            } else {
                this.popupWindow.setAnimationStyle(onTop ? 
                    R.style.Animations_PopUpMenu_Right : 
                    R.style.Animations_PopDownMenu_Right);
            }

            break;

        default:
            break;
        }
    }

    private void addItemViews() {
        // Clearing first keeps repeated show() calls from stacking duplicate rows.
        this.container.removeAllViews();
        for (int i = 0; i < this.items.size(); i++) {
            View itemView = 
                createItemView(((MenuItem) this.items.get(i)).getTitle(), 
                    ((MenuItem) this.items.get(i)).getIcon(), 
                    ((MenuItem) this.items.get(i)).getClickListener());
            itemView.setFocusable(true);
            itemView.setClickable(true);
            this.container.addView(itemView);
        }
    }

    private View createItemView(String title, Drawable icon,
        View.OnClickListener listener) {
        ViewGroup item = 
            (LinearLayout) this.inflater.inflate(R.layout.popupitem, null);
        ImageView iconImage = (ImageView) item.findViewById(R.id.image_view);

        TextView titleText = (TextView) item.findViewById(R.id.text);

        if (icon != null) {
            iconImage.setImageDrawable(icon);
        } else {
            // The title then takes up the icon's space.
            iconImage.setVisibility(View.GONE);
        }

        if (title != null) {
            titleText.setText(title);
        }

        if (listener != null) {
            item.setOnClickListener(listener);
        }

        return item;
    }

    private void setArrowPosition(int where, int requestedX) {
        View showArrow = 
            where == R.id.imgArrowBottom ? 
                this.arrowBottom : this.arrowTop;

        View hideArrow = 
            where == R.id.imgArrowBottom ? 
                this.arrowTop : this.arrowBottom;

        int arrowWidth = this.arrowBottom.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = 
            (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

        // Centres the arrow on requestedX, using arrowBottom's width for either arrow: with 160
        // and a 20-pixel arrow, leftMargin becomes 150. The cast needs the arrow's parent layout
        // to supply margin layout params.
        param.leftMargin = (requestedX - arrowWidth / 2);

        // The hidden arrow still keeps its space in the layout.
        hideArrow.setVisibility(View.INVISIBLE);
    }
}
