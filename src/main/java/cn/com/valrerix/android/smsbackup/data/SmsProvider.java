/*
 * Reads and writes the system SMS content provider. loadAll maps every row to an SmsMessage by
 * column name. saveMessage checks a message against a cached copy of all stored messages, loaded
 * on first use, and inserts it as read only when no cached message shares its date. clearCache
 * drops that cache so the next save reloads it; a batch of saves reuses one cache and clears it
 * afterwards.
 */
package cn.com.valrerix.android.smsbackup.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.com.valrerix.android.smsbackup.bean.SmsMessage;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SmsProvider {
	private String uriText = "content://sms";
	private Uri uri;
	private Context context;
	private List cachedMessages;

	public SmsProvider(Context context) {
		this.context = context;
		uri = Uri.parse(uriText);
	}

	public List loadAll() {
		List list = new ArrayList();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				SmsMessage smsMessage = new SmsMessage();
				smsMessage.setAddress(cursor.getString(cursor
						.getColumnIndex("address")));
				smsMessage.setDate(cursor.getString(cursor
						.getColumnIndex("date")));
				smsMessage.setBody(cursor.getString(cursor
						.getColumnIndex("body")));
				smsMessage.setPerson(cursor.getString(cursor
						.getColumnIndex("person")));
				smsMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
				list.add(smsMessage);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public void saveMessage(SmsMessage smsMessage) {
		if (cachedMessages == null)
			cachedMessages = loadAll();
		LogUtil.log("SmsUtl", "listsize" + cachedMessages.size());
		// Insert only when no existing message has the same date
		if (smsMessage != null)
			if (cachedMessages.size() > 0) {
				// With three cached messages and no matching date, the insert runs when i reaches
				// 2; a match at any index breaks out before that point.
				for (int i = 0; i < cachedMessages.size(); i++) {
					if (((SmsMessage) cachedMessages.get(i)).getDate()
							.equalsIgnoreCase(smsMessage.getDate()))
						break;
					if (i == (cachedMessages.size() - 1))
						insertMessage(smsMessage);
				}
			} else
				insertMessage(smsMessage);
	}

	public void clearCache(){
		cachedMessages=null;
	}

	private void insertMessage(SmsMessage smsMessage) {
		LogUtil.log("SmsUtl", "insertValue");
		ContentValues values = new ContentValues();
		values.put("address", smsMessage.getAddress());
		values.put("body", smsMessage.getBody());
		values.put("date", smsMessage.getDate());
		values.put("type", smsMessage.getType());
		// Restored messages are marked as read, and the person field is not written.
		values.put("read", 1);
		context.getContentResolver().insert(uri, values);
	}

}
