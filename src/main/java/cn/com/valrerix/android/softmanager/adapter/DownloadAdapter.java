/*
 * Shows TaskItem download tasks with a numbered title, a progress bar, status text, and an action
 * button or check box chosen by the task's state code. Progress and completion arrive by file name
 * through updateStatusByFileName and markFinishedByFileName. Both update every matching task and
 * then refresh the view. Each bind attaches new CloudCheckClickListener and
 * CloudActionClickListener instances tied to the task and the holder. installApk starts the
 * package installer for a saved file.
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
import cn.com.valrerix.android.softmanager.bean.TaskItem;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items = new ArrayList();
	Context context;
	DownloadManager downloadManager;

	public DownloadAdapter(Context context, DownloadManager downloadManager) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.downloadManager = downloadManager;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void addItem(TaskItem item) {
		items.add(item);
		notifyDataSetChanged();
	}

	/**
	 * File names match case-insensitively and every match is updated, so tasks named app.apk and
	 * APP.APK both get the progress.
	 */
	public void updateStatusByFileName(int progress, String filename) {
		for (int i = 0; i < items.size(); i++) {
			if (((TaskItem) items.get(i)).getFileName().equalsIgnoreCase(
					filename)) {
				((TaskItem) items.get(i)).setProgress(progress);

			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Sets state 5 on every task whose file name matches, ignoring case. getView draws state 5
	 * with the install label and no progress bar.
	 */
	public void markFinishedByFileName(String filename) {
		for (int i = 0; i < items.size(); i++) {
			if (((TaskItem) items.get(i)).getFileName().equalsIgnoreCase(
					filename)) {
				((TaskItem) items.get(i)).setState(5);
				LogUtil.log("Bibei_Adapter", ((TaskItem) items.get(i))
						.getFileName());
			}
		}
		LogUtil.log("Bibei_Adapter", "filename" + filename);

		notifyDataSetChanged();
	}

	/**
	 * Unlike addItem, this does not notify the view, so call refresh afterwards to redraw.
	 */
	public void clearItems() {
		items.clear();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		DownloadViewHolder holder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.bibei_item, null);
			holder = new DownloadViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.bibei_title);
			holder.actionButton = (Button) view
					.findViewById(R.id.bibei_action);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.bibei_check);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.bibei_progress);
			holder.statusView = (TextView) view.findViewById(R.id.bibei_status);
			holder.hintView = (TextView) view.findViewById(R.id.bibei_hint);
			holder.sizeView = (TextView) view.findViewById(R.id.bibei_size);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DownloadViewHolder) view.getTag();
		}
		TaskItem data = (TaskItem) getItem(position);
		if (data != null) {
			// The maximum is set before the progress, so the new progress is not clamped to an
			// older, smaller maximum.
			holder.progressBar.setMax(data.getFileSize());
			// Titles are numbered from one, so position 0 shows as 1. followed by the app name.
			holder.titleView.setText((position + 1) + "." + data.getAppName());
			holder.checkBox.setChecked(data.isPaused());
			holder.progressBar.setProgress(data.getProgress());
			holder.sizeView.setText(data.getStatus());
			// The bar is hidden until some progress exists. The state branches below may show or
			// hide it again.
			if (data.getProgress() > 0) {
				holder.progressBar.setVisibility(View.VISIBLE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}
			
			LogUtil.log("DownLoadManger", "data.getProgress()"+data.getProgress());
			holder.checkBox.setOnClickListener(new CloudCheckClickListener(
					this, data, holder));

			// In state 1 the check box and size text take the place of the action button and the
			// hint.
			if (data.getState() == 1) { // 暂停状态
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.actionButton.setVisibility(View.GONE);
				holder.hintView.setVisibility(View.GONE);

				holder.sizeView.setVisibility(View.VISIBLE);

			} else {
				holder.sizeView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.VISIBLE);
				// States 5, 2, 3, 4 and 6 each set their own label and hint. Any other code keeps
				// the button visible and leaves the label and hint as the recycled row had them.
				if (data.getState() == 5) { // 下载完成
					holder.actionButton.setText(context
							.getText(R.string.bibei_btn_install));
					holder.progressBar.setVisibility(View.GONE);
					holder.hintView.setVisibility(View.GONE);

					holder.sizeView.setVisibility(View.VISIBLE);
				} else if (data.getState() == 2) { // 等待下载
					holder.actionButton.setText(context
							.getText(R.string.bibei_btn_waiting));
					holder.hintView.setVisibility(View.GONE);
				} else if (data.getState() == 3) {
					holder.actionButton.setText(context
							.getText(R.string.bibei_btn_pause));
					holder.hintView.setText(R.string.bibei_hint_downloading);
					holder.hintView.setVisibility(View.VISIBLE);
				} else if (data.getState() == 4) { // 确认下载
					holder.actionButton.setText(context
							.getText(R.string.bibei_btn_resume));
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.hintView.setText(R.string.bibei_hint_paused);
					holder.hintView.setVisibility(View.VISIBLE);
					// The larger value wins. With progress 100 and a downloaded size of 300, the
					// bar is set to 300.
					if (data.getDownloadedSize() > holder.progressBar
							.getProgress()) {
						holder.progressBar.setProgress(data.getDownloadedSize());
					}
				}else if (data.getState() == 6) { // 已安装
					holder.progressBar.setVisibility(View.GONE);
					holder.hintView.setVisibility(View.GONE);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setText(R.string.bibei_installed);
					holder.actionButton.setVisibility(View.GONE);
				} 
			}
			
            // A failed task overrides the state layout: the button and check box are hidden, and
            // the status line shows the already-installed text along with the size.
            if (data.isFailed()) {
                holder.checkBox.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.bibei_already_installed);
                holder.sizeView.setVisibility(View.VISIBLE);
            }else {
            	// Status text is hidden in every state except 6, whose installed label was set
            	// above.
            	if (data.getState()!=6) {
					holder.statusView.setVisibility(View.GONE);
				}
            }
			
            holder.actionButton.setOnClickListener(new CloudActionClickListener(this,data,holder));
		}

		return view;
	}

	/**
	 * Opens the saved file through ACTION_VIEW with the APK MIME type. FLAG_ACTIVITY_NEW_TASK lets
	 * startActivity run from a context that is not an Activity.
	 */
	final void installApk(String savefilename) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(savefilename)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
