/*
 * Runs as the panel's posted step after a toggle, a drag release or a fling. A locked panel only
 * gets prepareDrag. A panel holding an item with landing type 1, 2 or 3 triggers that item's
 * report and action instead of animating. Otherwise it computes start and end offsets along the
 * panel's orientation, flips or keeps isOpen, and picks a duration. It then either finishes at
 * once or starts a TranslateAnimation whose listener belongs to the panel. Drag offsets are reset
 * to zero afterwards, so each run consumes the drag state left by the touch listener.
 */
package com.solsalio.View;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.solsalio.Controller.DataRequestTask;
import com.solsalio.model.AppItem;
import com.solsalio.util.DownloadNotice;

class PanelAnimator implements Runnable {
	final ExpandablePanel panel;
	PanelAnimator(ExpandablePanel panel) {
		this.panel = panel;
	}
	
	public void run() {
        if (this.panel.locked) {
            this.panel.prepareDrag();
            return;
        } else if (this.panel.hasItem) {
            AppItem item = this.panel.selection.getSelectedItem();
            if (item.landingType == 3) {
                new DataRequestTask(2, this.panel.context,
                        item, this.panel.sourceType, 1, 0, this.panel.selection.config)
                        .start();
                Uri uri = Uri.parse(item.url);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                this.panel.context.startActivity(browserIntent);
                return;
            }
            if (item.landingType == 2) {
	            new DataRequestTask(2, this.panel.context,
	                    item, this.panel.sourceType, 1, 0, this.panel.selection.config)
	                    .start();
            	try {
					Class webViewActivityClass = 
							Class.forName("com.solsalio.View.LandingWebViewActivity");
				Intent webViewActivityIntent = new Intent(
						this.panel.context, webViewActivityClass );
					webViewActivityIntent.putExtra("url", item.url);
					this.panel.context.startActivity(webViewActivityIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
                return;
            }
            
            if (item.landingType == 1) {
                new DataRequestTask(3, this.panel.context,
                        item, this.panel.sourceType, 1, 0, this.panel.selection.config)
                        .start();
                new DownloadNotice(this.panel.context, item.url, "正在下载应用",
                		"正在下载应用" + item.title, "", item, this.panel.sourceType, 0, this.panel.selection.config);
                return;
            }
        }

        this.panel.contentView.setVisibility(View.VISIBLE);
        this.panel.expanded = true;
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;
        int duration = 0;
        if (this.panel.dragState == DragState.FLYING) {
            // A fling decides the new state from its sign: with direction 0 or 2, a negative
            // velocity gives isOpen true and a positive one gives false; for other directions the
            // result is reversed.
            this.panel.isOpen = (this.panel.direction == 0 || this.panel.direction == 2) ^ this.panel.flingVelocity > 0.0F;
        }
        if (this.panel.orientation == 1) {
        	// Orientation 1 is vertical: opening slides from off-screen (-height or +height by
        	// direction) to 0, and closing slides from 0 to that off-screen edge.
        	endY = this.panel.height;
            if (!this.panel.isOpen) {
                startY = this.panel.direction == 0 ? -endY : endY;
                endY = 0;
            } else {
                startY = 0;
                endY = this.panel.direction == 0 ?
                        -this.panel.height : this.panel.height;
            }
            if (this.panel.dragState == DragState.TRACKING) {
                // released closer to the start: animate back and keep the old state
                if (Math.abs(this.panel.offsetY - startY) < Math.abs(this.panel.offsetY - endY)) {
                    this.panel.isOpen = !this.panel.isOpen;
                    endY = startY;
                }
                // The animation starts from where the finger left the content, not from the
                // nominal edge.
                startY = (int)this.panel.offsetY;
            } else if (this.panel.dragState == DragState.FLYING) {
                startY = (int)this.panel.offsetY;
            }
            
            if (this.panel.dragState == DragState.FLYING && this.panel.fastFling) {
                float length = Math.abs((endY - startY) / this.panel.flingVelocity);
                // Time is distance over velocity in seconds, converted to milliseconds with a
                // floor of 20: 300 px at 1500 px/s gives 200 ms.
                duration = Math.max((int)(length * 1000), 20);
            } else {
                // Vertical slides that are not fast flings always take 1000 ms, so this branch
                // never reaches the zero-duration case.
                duration = 1000;
            }
        } else {
        	endX = this.panel.width;
            if (!this.panel.isOpen) {
                startX = this.panel.direction == 2 ? -endX : endX;
                endX = 0;
            } else {
                startX = 0;
                endX = this.panel.direction == 2 ?
                        -this.panel.width : this.panel.width;
            }
            if (this.panel.dragState == DragState.TRACKING) {
                // released closer to the start: animate back and keep the old state
                if (Math.abs(this.panel.offsetX - startX) < Math.abs(this.panel.offsetX - endX)) {
                    this.panel.isOpen = !this.panel.isOpen;
                    endX = startX;
                }
                startX = (int)this.panel.offsetX;
            } else if (this.panel.dragState == DragState.FLYING) startX = (int)this.panel.offsetX;
            
            if (this.panel.dragState == DragState.FLYING && this.panel.fastFling) {
                float length = Math.abs((endX - startX) / this.panel.flingVelocity);
                duration = Math.max((int)(length * 1000), 20);
            } else {
            	// Scales the panel's full duration by the fraction of width left: duration 500,
            	// width 400 and 100 px remaining give 125 ms; equal start and end give 0.
            	duration = this.panel.duration * Math.abs(endX - startX) / this.panel.width;
            }
           // Horizontal slides move only on x, so any y values are cleared.
           startY = endY = 0;
        }
        this.panel.offsetX = this.panel.offsetY = 0;
        // A zero duration skips the animation: the state returns to READY and finishAnimation runs
        // at once.
        if (duration == 0) {
            this.panel.dragState = DragState.READY;
            if (this.panel.isOpen) this.panel.container.setVisibility(View.GONE);
            this.panel.finishAnimation();
        } else {
        	this.panel.animation = new TranslateAnimation(startX, endX, startY, endY);
        	this.panel.animation.setDuration(duration);
        	// fillAfter keeps the content at the end offset once the animation stops.
        	this.panel.animation.setFillAfter(true);
            this.panel.animation.setAnimationListener(this.panel.animationListener);
            if (this.panel.dragState == DragState.FLYING && this.panel.fastFling)
            {
                // A fast fling moves at constant speed to match the velocity-based duration; other
                // slides use the panel's interpolator when it has one.
                this.panel.animation.setInterpolator(new LinearInterpolator());
            } else if (this.panel.interpolator != null) {
                this.panel.animation.setInterpolator(this.panel.interpolator);
            }
            this.panel.startAnimation(this.panel.animation);
        }
    }

}
