/*
 * Binds image folder FileItems to folder list rows or grid cells. Each shows the item's icon and
 * name, and the static ImageSort_Activity.gridMode chooses the layout. The adapter keeps the
 * caller's list, so edits to it show up after notifyDataSetChanged.
 */
package cn.com.valrerix.android.filemanageractivity.category.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.filemanageractivity.category.ImageSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.util.List;

public class ImageSortAdapter extends BaseAdapter
{
	private Context context;
	LayoutInflater inflater;
	private List items;
	private ImageView thumbnail;
	private TextView title;

	public ImageSortAdapter( Context context, List data )
	{
		this.context = context;
		inflater = LayoutInflater.from( context );
		items = data;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem( int position )
	{
		// Returns the position boxed as an Integer. Rows read the FileItem directly from the list
		// in getView.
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
		// A recycled view is reused with whatever layout it was inflated with. Only a fresh view
		// reads gridMode.
		if ( convertView == null )
			if ( ImageSort_Activity.gridMode )
				convertView = inflater.inflate( R.layout.folder_grid_item, null );
			else
				convertView = inflater.inflate( R.layout.folder_list_item, null );
		// These fields are overwritten on each bind and always refer to the row bound last.
		thumbnail = (ImageView) convertView.findViewById( R.id.item_icon );
		title = (TextView) convertView.findViewById( R.id.item_name );
		thumbnail.setImageDrawable( ((FileItem) items.get( position ))
				.getIcon() );
		title.setText( ((FileItem) items.get( position )).getName() );
		return convertView;
	}
}
