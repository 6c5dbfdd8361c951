/*
 * Touch handler for an item tile: a press shows the pressed background on the tile's inner view.
 * Release opens a ConfirmDialog or an ExchangeDownloadDialog depending on
 * AppConstants.showDialogOnClick, and release, cancel or outside restore the normal background.
 */
package com.solsalio.View;

import android.view.MotionEvent;
import android.view.View;

import com.solsalio.View.resources.DrawableIds;
import com.solsalio.View.resources.IdRes;
import com.solsalio.util.AppConstants;
import com.solsalio.model.AppItem;

class ItemTouchListener implements View.OnTouchListener{
	final ItemCurtainPanel panel;	
	private final AppItem item;
	
	ItemTouchListener(ItemCurtainPanel itemViewPanel, AppItem appItem) {
		panel = itemViewPanel;		
		this.item=appItem;
	}  
  
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	View innerView = v.findViewById(IdRes.getItemBackgroundView(panel.context));
        // Without the inner view, every event is consumed and nothing else happens.
        if(innerView!=null){
        switch(event.getAction())  
        {  
        // Returning true on ACTION_DOWN is what makes the view receive the rest of the gesture.
        case MotionEvent.ACTION_DOWN:  
        	innerView.setBackgroundResource(DrawableIds.getItemPressedBackground(panel.context));
            return true;  
        case MotionEvent.ACTION_UP:
        	if (AppConstants.showDialogOnClick) {
				new ConfirmDialog(panel.context, item, panel.layoutType, 0,panel.dataSource.config).show();
			} else {
				new ExchangeDownloadDialog(panel.context, item, panel.layoutType, 0,panel.dataSource.config).show();
			}
            break;  
        case MotionEvent.ACTION_CANCEL: 
        case MotionEvent.ACTION_OUTSIDE: 
            break; 
        // Moves and other actions are consumed without changing the background.
        default:
            return true;
        }  
        innerView.setBackgroundResource(DrawableIds.getItemNormalBackground(panel.context));
        }
        return true;  
    }  
}
