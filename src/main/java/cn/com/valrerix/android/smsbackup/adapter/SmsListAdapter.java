/*
 * Binds an untyped list of SmsMessage objects to rows inflated from sms_list_item, and reuses any
 * row view the list passes back. Each row shows the contact name, or the raw address when the name
 * is null, then a formatted date and the body. The check box writes straight into the message's
 * checked flag, so the list itself carries the recovery selection.
 */
package cn.com.valrerix.android.smsbackup.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.smsbackup.bean.SmsMessage;

import java.util.List;

/**
 * Rows of backed-up messages: sender, date, text and a check box that marks the message for
 * recovery.
 */
public class SmsListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * getView casts each element to SmsMessage, so an element of any other type fails when its row
	 * is drawn.
	 */
	private List data;

	public SmsListAdapter(Context context, List data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	/**
	 * Replacing the list does not redraw anything; callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setData(List data) {
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.sms_list_item, parent, false);
		final SmsMessage message = (SmsMessage) data.get(position);
		String from = message.getPerson() != null ? message.getPerson() : message.getAddress();
		((TextView) convertView.findViewById(R.id.sms_item_address)).setText(from);
		String date = message.getDate();
		// The stored text is read as epoch milliseconds and shown in local time; a null date also
		// throws NumberFormatException, so that row shows empty date text.
		try {
			date = DateFormat.format("yyyy-MM-dd kk:mm", Long.parseLong(date)).toString();
		} catch (NumberFormatException e) {
			// a date that is not in milliseconds is shown as stored
		}
		((TextView) convertView.findViewById(R.id.sms_item_date)).setText(date);
		((TextView) convertView.findViewById(R.id.sms_item_body)).setText(message.getBody());
		CheckBox check = (CheckBox) convertView.findViewById(R.id.sms_item_check);
		// A reused row still carries the previous message's listener, so it is cleared first;
		// otherwise setChecked would copy this message's state onto that other message.
		check.setOnCheckedChangeListener(null);
		check.setChecked(message.isChecked());
		check.setOnCheckedChangeListener((button, isChecked) -> message.setChecked(isChecked));
		return convertView;
	}
}
