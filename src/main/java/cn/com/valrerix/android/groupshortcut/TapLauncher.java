/*
 * Shows the shortcuts of one group as a quick action popup. onCreate reads the container id from
 * the launching intent's extras, loads that container's favorites and adds one item per shortcut.
 * onWindowFocusChanged shows the popup when the window first gains focus. If the extras bundle or
 * the container extra is missing, the activity finishes at once.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import java.net.URISyntaxException;
import java.util.List;

import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.groupshortcut.icon.AppInfoUtils;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.util.BitmapUtils;
import cn.com.valrerix.opdatools.AppHelper;
import com.evvito.quickaction.QuickActionPopup;
import com.mobclick.android.MobclickAgent;

public class TapLauncher extends Activity {
	QuickActionPopup popup = null;
	/**
	 * Stays true until the first focus gain, so the popup is shown only once.
	 */
	private boolean pending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taplaunch);
		LinearLayout mPopupLayoutCenter = (LinearLayout) findViewById(R.id.Popup_parent);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras == null) {
			finish();
			return;
		}
		int conainter=extras.getInt("container", -1);
		if (conainter == -1) {
			finish();
			return;
		}
		
		
		// The popup anchors to the bounds the sender supplied, or to the whole screen when it gave
		// none.
		Rect sourceBounds = intent.getSourceBounds();
		if (sourceBounds == null) {
			sourceBounds = AppHelper.getScreenRect(this);
		}
		
		popup = new QuickActionPopup(this,mPopupLayoutCenter, sourceBounds);
		popup.setOnDismissListener(new DismissFinishListener(this));

		List<ShortcutInfo> dataInfos = FavoritesDao.queryFavoritesInContainer(this, conainter);
		for(ShortcutInfo info:dataInfos){
			Intent mIntent=null;
			try {
				// Each shortcut's packageName holds an intent URI. If parsing fails, mIntent stays
				// null, which sends the item to the icon-bytes branch below.
				mIntent = Intent.parseUri(info.getPackageName(), 0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			// Without icon bytes, the app's icon is looked up from the intent's component package
			// and the item uses DialogLaunchClickListener. Stored bytes are decoded instead and
			// paired with ShortcutLaunchClickListener.
			if(info.getIconBytes() == null&&mIntent!=null){
				Drawable icon = AppInfoUtils.getAppIcon(this, mIntent.getComponent().getPackageName());
				if(icon==null){
					icon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);
				}
				popup.addItem(icon,info.getTitle(),new DialogLaunchClickListener(this, mIntent));
			}else{
				Bitmap icon=BitmapUtils.bytesToBitmap(info.getIconBytes());
				Drawable drawable=BitmapUtils.bitmapToDrawable(icon);
				popup.addItem(drawable,info.getTitle(),new ShortcutLaunchClickListener(this, mIntent));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && pending) {
			pending = false;
			if (popup != null) {
				popup.showCentered();
			}
		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Gives the window a 32-bit RGBA pixel format once it is attached.
		window.setFormat(PixelFormat.RGBA_8888);
	}
	
	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
}
