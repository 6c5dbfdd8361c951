/*
 * Binds video FileItems to thumbnail rows or grid cells. List mode also shows the file size. An
 * item with no icon receives the constructor's default drawable. The static
 * VideoThumbnail_Activity.isGridMode picks the layout and decides whether sizes are filled in.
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

import cn.com.valrerix.android.filemanageractivity.category.VideoThumbnail_Activity;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.io.File;
import java.util.List;

public class VideoThumbnailAdapter extends BaseAdapter
{
	private Context context;
	LayoutInflater inflater;
	private List items;
	private ImageView icon;
	private TextView name;

	public VideoThumbnailAdapter( Context context, List data, Drawable defaultIcon )
	{
		this.context = context;
		inflater = LayoutInflater.from( context );
		items = data;
		this.defaultIcon = defaultIcon;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem( int position )
	{
		return position;
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if ( convertView == null )
			if ( VideoThumbnail_Activity.isGridMode )
				convertView = inflater.inflate( R.layout.file_thumbnail_grid_item, null );
			else
				convertView = inflater.inflate( R.layout.file_thumbnail_list_item, null );
		FileItem item = (FileItem) items.get( position );
		// The size is filled only in list mode. Grid cells skip the file length lookup entirely.
		if ( !VideoThumbnail_Activity.isGridMode )
		{
			File file = new File( item.getPath() );
			String fileSize;
			try
			{
				// VideoThumbnail_Activity.formatFileSizeMethod is invoked with a null receiver, so
				// it must be a static method. It takes the context and the byte length.
				fileSize = (String) VideoThumbnail_Activity.formatFileSizeMethod.invoke( null, new Object[] {
						context, Long.valueOf( file.length() ) } );
			} catch ( Exception e )
			{
				e.printStackTrace();
				// If that call fails, the size is whole kilobytes. For example, 2048 bytes gives
				// 2048 / 1024 = 2, shown as "2KB", and anything under 1024 bytes shows "0KB".
				fileSize = (new StringBuilder( String.valueOf( Long
										.toString( file.length() / 1024L ) ) )).append( "KB" )
						.toString();
			}
			((TextView) convertView.findViewById( R.id.item_size ))
					.setText( fileSize );
		}
		icon = (ImageView) convertView.findViewById( R.id.item_icon );
		name = (TextView) convertView.findViewById( R.id.item_name );
		// The default icon is written back onto the item, so it remains the item's icon for every
		// later bind.
		if ( item.getIcon() == null )
			item.setIcon( defaultIcon );
		icon.setImageDrawable( item.getIcon() );
		name.setText( item.getName() );
		return convertView;
	}

	private Drawable defaultIcon;
}
