/*
 * Binds FileItems to image grid cells or thumbnail list rows. The ThumbnailCache is asked first
 * for a cached drawable for each path. List mode adds the file name and size. The items live in
 * ArrayAdapter's own storage and are read with getItem.
 */
package cn.com.valrerix.android.filemanageractivity.category.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.filemanageractivity.category.AudioThumbnail_Activity;
import cn.com.valrerix.android.filemanageractivity.category.ImageThumbnail_Activity;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThumbnailCache;

import java.io.File;
import java.util.List;

public class FileListAdapter extends ArrayAdapter
{
	private ThumbnailCache provider;

	public FileListAdapter( Activity context, List files,
			ThumbnailCache provider )
	{
		super( context, 0, files );
		this.provider = provider;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// The context passed to the constructor must be an Activity, because its layout inflater
		// is used here.
		Activity activity = (Activity) getContext();
		if ( convertView == null )
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			if ( ImageThumbnail_Activity.gridMode )
				convertView = inflater.inflate( R.layout.image_grid_item, null );
			else
				convertView = inflater.inflate( R.layout.file_thumbnail_list_item, null );
		}
		FileItem file = (FileItem) getItem( position );
		String filePath = file.getPath();
		ImageView imageView = (ImageView) convertView
				.findViewById( R.id.item_icon );
		// Icons are chosen in this order: the drawable cached for the path, then the item's own
		// icon, then the generic file icon resource.
		Drawable drawable = provider.getDrawable( filePath );
		if ( drawable != null )
			imageView.setImageDrawable( drawable );
		else if ( file.getIcon() != null )
			imageView.setImageDrawable( file.getIcon() );
		else
			imageView.setImageResource( R.drawable.filemanager_category_file_icon );
		if ( !ImageThumbnail_Activity.gridMode )
		{
			File file2 = new File( file.getPath() );
			String fileSize;
			try
			{
				// The size string comes from the static formatting method held by
				// AudioThumbnail_Activity, called with the activity and the length in bytes.
				fileSize = (String) AudioThumbnail_Activity.formatFileSizeMethod.invoke( null, new Object[] {
						activity, Long.valueOf( file2.length() ) } );
			} catch ( Exception e )
			{
				e.printStackTrace();
				// If the reflected call fails, the size is whole kilobytes. For example, 3000
				// bytes gives 3000 / 1024 = 2, shown as "2KB".
				fileSize = (new StringBuilder( String.valueOf( Long
										.toString( file2.length() / 1024L ) ) )).append( "KB" )
						.toString();
			}
			((TextView) convertView.findViewById( R.id.item_name ) )
					.setText( file2.getName() );
			((TextView) convertView.findViewById( R.id.item_size ))
					.setText( fileSize );
		}
		// The item's icon is cleared after every bind. On the next bind the item falls back to the
		// cached drawable or the file icon resource, not to an earlier per-item icon.
		file.setIcon( (Drawable) null );
		return convertView;
	}

	public ThumbnailCache getProvider()
	{
		return provider;
	}
}
