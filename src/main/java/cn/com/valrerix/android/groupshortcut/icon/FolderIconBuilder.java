/*
 * Draws a folder icon by copying a background drawable into a mutable bitmap and painting up to
 * four of the folder's shortcut icons onto it in a 2x2 grid. The shortcuts come from
 * FavoritesDao.queryFavoritesInContainer in the order that method returns them. Each child image
 * comes from the stored icon bytes, else from the app icon of the package named in the intent
 * string, else from the system default app icon.
 */
package cn.com.valrerix.android.groupshortcut.icon;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.util.BitmapUtils;

import java.util.List;

public class FolderIconBuilder {

	/**
	 * 生成文件夹图标
	 * 
	 * @param container
	 *            文件夹id
	 * @param drawable
	 *            文件夹背景
	 * @param context
	 */
	public static Bitmap buildFolderIcon(int container, int drawable,
			Context context) {
		Bitmap decodeResource = BitmapFactory.decodeResource(
				context.getResources(), drawable);
		int width = decodeResource.getWidth();
		int heigth = decodeResource.getHeight();
		// Canvas needs a mutable bitmap, so the decoded resource is copied and then recycled.
		Bitmap bitmap = decodeResource.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		decodeResource.recycle();
		// The grid cells are derived from width alone. For a width of 96, d is 12 and size is 36,
		// which puts the cells at x and y of 12 or 48. The second cell ends at 84, leaving a
		// 12-pixel margin on each side.
		int d = width / 8;
		int size = width / 2 - d;
		int[] children_x = { d, d + size, d, d + size };
		int[] children_y = { d, d, d + size, d + size };
		List<ShortcutInfo> favoritesInContainer = FavoritesDao
				.queryFavoritesInContainer(context, container);
		for (int i = 0; i < favoritesInContainer.size(); i++) {
			// 最多绘制四个子图标
			if (i > 3) {
				break;
			}
			ShortcutInfo shortcut = favoritesInContainer.get(i);
			if (shortcut != null) {
				Bitmap childBitmap = null;
				Drawable childDrawable = null;
				if (shortcut.getIconBytes() != null) {
					childBitmap = BitmapUtils.bytesToBitmap(shortcut.getIconBytes());
					childBitmap = BitmapUtils.scaleBitmap(childBitmap,
							size, size);
					canvas.drawBitmap(childBitmap, children_x[i],
							children_y[i], null);
				} else if (shortcut.getPackageName() != null) {
					// The intent column is read back as packageName, so the package is parsed from
					// the component= part of that string.
					String component = AppInfoUtils.getComponentPackage(shortcut.getPackageName());
					childDrawable = AppInfoUtils.getAppIcon(context,
							component);
					if (childDrawable == null) {
						childBitmap = BitmapFactory.decodeResource(
								context.getResources(),
								android.R.drawable.sym_def_app_icon);
						childBitmap = BitmapUtils.scaleBitmap(childBitmap, size,
								size);
						canvas.drawBitmap(childBitmap, children_x[i],
								children_y[i], null);
					} else {
						childBitmap = BitmapUtils.drawableToBitmap(childDrawable);
						childBitmap = BitmapUtils.scaleBitmap(childBitmap, size,
								size);
						canvas.drawBitmap(childBitmap, children_x[i],
								children_y[i], null);
					}
				} else {
					childBitmap = BitmapFactory.decodeResource(context.getResources(),
							android.R.drawable.sym_def_app_icon);
					childBitmap = BitmapUtils.scaleBitmap(childBitmap, size, size);
					canvas.drawBitmap(childBitmap, children_x[i], children_y[i],
							null);
				}
			}
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

}
