/*
 * Binds FileItem entries to thumbnail rows. In list mode it also reads each file's length from
 * disk on every bind and formats it through a reflective method held by AudioThumbnail_Activity.
 * An item with no icon gets the shared default drawable written into the FileItem itself, so later
 * binds and every other holder of that item see the default too.
 */
package cn.com.valrerix.android.filemanageractivity.category.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.filemanageractivity.category.AudioThumbnail_Activity;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.io.File;
import java.util.List;

/**
 * Shows FileItem entries with an icon, a name and, outside grid mode, the file size. items must
 * hold FileItem objects, since getView casts each one.
 */
public class FileThumbnailAdapter extends BaseAdapter {
	private List items;
	private Context context;
	LayoutInflater inflater;
	private Drawable defaultThumbnail;
	private ImageView thumbnail;
	private TextView nameView;

	public FileThumbnailAdapter(Context context, List items,
			Drawable defaultThumbnail) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.defaultThumbnail = defaultThumbnail;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the item, the same value as getItemId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String fileSize;
		// gridMode picks the layout only when a row is first inflated; a recycled row keeps the
		// layout it was built with.
		if (convertView == null) {
			if (AudioThumbnail_Activity.gridMode)
				convertView = inflater.inflate(R.layout.file_thumbnail_grid_item,
						null);
			else
				convertView = inflater.inflate(R.layout.file_thumbnail_list_item,
						null);
		}

		final FileItem fileItem = (FileItem) items.get(position);

		// The size view is only looked up and filled outside grid mode, because grid rows are
		// bound without it.
		if (!AudioThumbnail_Activity.gridMode) {

			File file = new File(fileItem.getPath());

			try {
				// invoke with a null target calls formatFileSizeMethod as a static method, passing
				// the context and the byte count. Any failure, such as a missing method, a wrong
				// return type or an exception thrown inside it, falls through to the catch.
				fileSize = (String) AudioThumbnail_Activity.formatFileSizeMethod.invoke(null, context,
						file.length());
			} catch (Exception e) {
				e.printStackTrace();
				// The fallback uses integer division, so 1536 bytes shows as "1KB" and anything
				// under 1024 bytes shows as "0KB". A file that does not exist has length 0.
				fileSize = Long.toString(file.length() / 1024) + "KB";
			}
			TextView size = (TextView) convertView
					.findViewById(R.id.item_size);
			size.setText(fileSize);

		}
		thumbnail = (ImageView) convertView
				.findViewById(R.id.item_icon);
		nameView = (TextView) convertView
				.findViewById(R.id.item_name);

		// The icon is set on the item, not only on the view, so the default stays on the item once
		// it is assigned.
		if (fileItem.getIcon() == null) {
			fileItem.setIcon(defaultThumbnail);
		}
		
		
		thumbnail.setImageDrawable(fileItem.getIcon());
		nameView.setText(fileItem.getName());

		return convertView;

	}
}
