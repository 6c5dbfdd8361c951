/*
 * Looks up drawables by file path in a map of SoftReferences, so the garbage collector may clear
 * cached images when memory is low. getDrawable returns null both for unknown paths and for
 * cleared entries. The map is filled from outside through getDrawables, which hands out the live
 * map.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class ThumbnailCache {
	/**
	 * Reads the activity's static pool once, when the object is created. A later reassignment of
	 * that static is not seen.
	 */
	public ExecutorService executor = FileManagerCategoryActivity.threadPool;

	private HashMap drawables = new HashMap();
	private Context context;
	
	public ThumbnailCache(Context context){
		this.context = context;
	}
	
	public Drawable getDrawable(String filePath) {
		// Values must be SoftReference objects, or the cast throws. The reference is read twice,
		// so b is checked again in case it was cleared between the two reads.
		if (drawables.containsKey(filePath)) {
			if (((SoftReference)drawables.get(filePath)).get() != null) {
				Drawable b = (Drawable) ((SoftReference)drawables.get(filePath)).get();
				if (b != null) {
				return b;
				}
			}
		}
		return null;
	}

	public HashMap getDrawables() {
		return drawables;
	}

}
