/*
 * List adapter for cloud backup downloads. It keeps CloudBackUpItem rows in a list, draws each as
 * a download_item row, and attaches check and action listeners that call back into its shared
 * downloader and context. Progress and install state arrive by file name through updateProgress
 * and markInstalled, which change every matching item and then redraw. getView picks what a row
 * shows from the item's state. State 1 shows only the checkbox, while other states show the action
 * button with a label, status text and progress bar chosen for that state. installApk is the
 * shared step that opens the system installer for a downloaded file.
 */
package cn.com.valrerix.android.softmanager.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.valrerix.android.downloadmanger.utl.DownloadManager;
import cn.com.valrerix.android.softmanager.bean.CloudBackUpItem;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudBackUpAdapter extends BaseAdapter {
	/**
	 * Package-private so the row listeners can read strings and start activities through it.
	 */
	Context context;
	private LayoutInflater inflater;
	private List items=new ArrayList();
	/**
	 * Shared with the action listeners, which pause, resume and locate files through it.
	 */
	DownloadManager downloader;
	public CloudBackUpAdapter(Context context,DownloadManager downloader){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.downloader=downloader;
	}
	
	/**
	 * Any exception from notifyDataSetChanged is printed and swallowed, so a failed redraw never
	 * reaches the caller.
	 */
	public void refresh()
	{
		try {
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties the list and redraws at once, whereas refresh only redraws.
	 */
	public void clear()
	{
		items.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}
	 public void updateProgress(int progress,String name)
     {
 		// Every item whose file name matches, ignoring case, gets the new progress. If nothing
 		// matches, no item changes, but the list still redraws.
 		for(int index=0;index<items.size();index++)
 		{
 			if(((CloudBackUpItem)items.get(index)).getFileName().equalsIgnoreCase(name))
 			{
 				
 				((CloudBackUpItem)items.get(index)).setProgress(progress);
 				LogUtil.log("CloudBackUpAdapter", name+progress);
 			}
 			
 		}
 		notifyDataSetChanged();
    	 
     }
	 /**
	  * Sets every matching item to state 5, which getView draws as installed and the action
	  * listener treats as ready to install.
	  */
	 public void markInstalled(String filename)
	 {
		 for(int index=0;index<items.size();index++)
		 {
			 if(((CloudBackUpItem)items.get(index)).getFileName().equalsIgnoreCase(filename))
				 ((CloudBackUpItem)items.get(index)).setState(5);
			 
		 }
		 notifyDataSetChanged();
	 }
	 /**
	  * Adding redraws immediately, so callers need no separate refresh.
	  */
	 public void addItem(CloudBackUpItem item)
	 {
		 items.add(item);
		 notifyDataSetChanged();
	 }
	@Override
	public Object getItem(int index) {
		return items.get(index);
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadRowHolder holder=null;
		// A fresh row is inflated and its views cached in the tag only when there is no recycled
		// row to reuse.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.download_item,null);
			holder=new DownloadRowHolder();
			holder.titleView=(TextView)convertView.findViewById(R.id.title);
			holder.actionButton=(Button)convertView.findViewById(R.id.actionButton);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.downloadCheck);
			holder.progressBar=(ProgressBar)convertView.findViewById(R.id.download_progress);
			holder.statusView=(TextView)convertView.findViewById(R.id.status);
			holder.sizeView=(TextView)convertView.findViewById(R.id.download_size);
			convertView.setTag(holder);
		}
		else
		{
			holder=(DownloadRowHolder)convertView.getTag();
		}
		final CloudBackUpItem item=(CloudBackUpItem)getItem(position);
		if(item!=null)
		{
			// The bar's maximum is the file size, so progress is read in the same units. For
			// example, a maximum of 2048 and progress of 512 fills a quarter of the bar.
			holder.progressBar.setMax(item.getFileSize());
			LogUtil.log("CloudBackUpAdapter", item.getAppName()+item.getFileSize());
			// Rows are numbered from 1, so position 0 shows "1." before the app name.
			holder.titleView.setText(position+1+"."+item.getAppName());
			holder.checkBox.setChecked(item.isChecked());
			holder.progressBar.setProgress(item.getProgress());
			// Zero progress hides the bar here, but some of the state branches below show it
			// again.
			if(item.getProgress()>0)
			holder.progressBar.setVisibility(View.VISIBLE);
			else
				holder.progressBar.setVisibility(View.GONE);
			// New listeners are attached on every bind because a recycled row may now show a
			// different item.
			holder.checkBox.setOnClickListener(new CloudBackUpCheckClickListener(this,item,holder));
			  // The size view is hidden by default and only state 6 shows it again, which clears
			  // whatever a recycled row showed before.
			  holder.sizeView.setVisibility(View.GONE);
			// 状态 1 只显示复选框，其余状态显示操作按钮
			if(item.getState()==1)
			{
				
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
				
			}
			else
			{
				
				holder.checkBox.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.VISIBLE);
				
				if(item.getState()==5)
				{
					
					holder.actionButton.setText(context.getText(R.string.text_installed));
					holder.progressBar.setVisibility(View.GONE);
					holder.statusView.setVisibility(View.GONE);
				}
				else if(item.getState()==2)
				{
					holder.actionButton.setText(context.getText(R.string.text_install));
					holder.statusView.setVisibility(View.GONE);
				}
				else if(item.getState()==3)
				{
					holder.actionButton.setText(context.getText(R.string.text_resume_download));
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusView.setText(R.string.status_failed);
					holder.statusView.setVisibility(View.VISIBLE);
				}
				else if(item.getState()==4)
				{
					holder.actionButton.setText(context.getText(R.string.text_pasue));
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusView.setText(R.string.status_pending);
					holder.statusView.setVisibility(View.VISIBLE);
					
					// In this state progress only moves forward: the downloaded size replaces the
					// shown progress only when it is larger. For example, progress 300 and
					// downloaded size 500 shows 500.
					if(item.getDownloadedSize()>holder.progressBar.getProgress())
					{
						holder.progressBar.setProgress(item.getDownloadedSize());
					}
					
				}
				else if(item.getState()==6)
				{
					holder.progressBar.setVisibility(View.GONE);
					holder.statusView.setVisibility(View.GONE);
					holder.sizeView.setVisibility(View.VISIBLE);
					holder.actionButton.setVisibility(View.GONE);
				}
				
			}
			// The action listener is attached in every state, including state 1 where the button
			// is hidden.
			holder.actionButton.setOnClickListener(new CloudBackUpActionClickListener(this,item,holder));
		}
		return convertView;
	}
	/**
	 * Opens the system installer with a VIEW intent that carries a file URI and the APK MIME type.
	 * NEW_TASK is added so the activity can be started from a context that is not an activity.
	 */
	final void installApk(String path)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
}
