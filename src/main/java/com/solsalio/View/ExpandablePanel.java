package com.solsalio.View;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.solsalio.Controller.AppListController;

import java.util.ArrayList;

/**
 * A panel that slides its content in and out from the top (direction 0), the bottom (1), the left
 * (2) or the right (3) edge: the toggle button (PanelToggleClickListener) posts the animator
 * (PanelAnimator), whose animation ends in CurtainAnimationListener and then onAnimationFinished,
 * which settles the panel open or closed and tells the PanelListener. With hasItem set, the toggle
 * acts on the selected app of selection instead of opening.
 */
public class ExpandablePanel extends RelativeLayout {
    /** Receives where a drag started, as offsets from the open position. */
    interface DragListener {
        void onDragEnd(int offsetX, int offsetY);
    }

    final Context context;
    final AppListController selection;
    final int direction;
    final int orientation;
    int sourceType;
    public View toggleButton;
    public View contentView;
    View container;
    View overlay;
    ArrayList listeners = new ArrayList();
    PanelListener panelListener;
    boolean locked, hasItem, isOpen, fastFling = true, hideWhenClosed, visible;
    boolean expanded;
    DragState dragState = DragState.READY;
    int height, width, duration = 400;
    float offsetX, offsetY, flingVelocity;
    Animation animation;
    final Animation.AnimationListener animationListener = new CurtainAnimationListener(this);
    final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    final GestureDetector gestureDetector;
    final DragListener dragListener = new DragListener() {
        public void onDragEnd(int x, int y) {
            offsetX = x;
            offsetY = y;
        }
    };
    final Runnable animator = new PanelAnimator(this);

    public ExpandablePanel(Context context, int direction, boolean hasItem, AppListController selection) {
        super(context);
        this.context = context;
        this.direction = direction;
        this.orientation = direction < 2 ? 1 : 0;
        this.hasItem = hasItem;
        this.selection = selection;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                dragState = DragState.TRACKING;
                offsetX = e2.getX();
                offsetY = e2.getY();
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                dragState = DragState.FLYING;
                flingVelocity = orientation == 1 ? vy : vx;
                post(animator);
                return true;
            }
        });
    }

    public void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    public void startPanelAnimation(Animation a) {
        setAnimation(a);
    }

    /** Wires the toggle button once the content and the button are in place. */
    public void initHandle() {
        measurePanel();
    }

    /** Takes the content's size, which the slide animation travels. */
    public void measurePanel() {
        container = contentView;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        contentView.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        height = contentView.getMeasuredHeight();
        width = contentView.getMeasuredWidth();
        if (toggleButton != null && !toggleButton.hasOnClickListeners()) {
            toggleButton.setOnClickListener(new PanelToggleClickListener(this));
        }
    }

    /** Re-measures and redraws the content, e.g. once its items are shown. */
    public void update() {
        measurePanel();
        requestLayout();
        invalidate();
    }

    public void resetPanel() {
        offsetX = offsetY = 0;
        dragState = DragState.READY;
        if (contentView != null) {
            contentView.clearAnimation();
        }
    }

    public void prepareDrag() {
        dragState = DragState.TRACKING;
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Opens or closes the panel, sliding when animate is set. */
    public void setExpanded(boolean expand, boolean animate) {
        if (expand == expanded && dragState != DragState.ANIMATING) {
            return;
        }
        isOpen = !expand;
        if (expand && panelListener != null) {
            panelListener.onPanelOpening(this);
        }
        if (animate) {
            dragState = DragState.ABOUT_TO_ANIMATE;
            contentView.setVisibility(View.VISIBLE);
            post(animator);
        } else {
            finishAnimation();
        }
    }

    public void finishAnimation() {
        dragState = DragState.READY;
        onAnimationFinished();
    }

    /** isOpen still says how the panel was before this slide: open means it is now closed. */
    void onAnimationFinished() {
        clearAnimation();
        if (isOpen) {
            expanded = false;
            contentView.setVisibility(View.GONE);
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
            if (panelListener != null) {
                panelListener.onPanelClosing(this, toggleButton);
            }
        } else {
            expanded = true;
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
            }
            if (panelListener != null) {
                panelListener.onPanelOpened(this, contentView);
            }
        }
    }
}
