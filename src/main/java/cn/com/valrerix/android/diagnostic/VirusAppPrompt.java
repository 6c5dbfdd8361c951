/*
 * Shows apps flagged as malware in a list backed by an UninstallAdapter. The list comes from the
 * "list" extra when the caller passed one; otherwise a MalwareScanner run on the spot supplies it.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.com.valrerix.android.diagnostic.adapter.UninstallAdapter;
import cn.com.valrerix.android.diagnostic.utils.MalwareScanner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VirusAppPrompt extends Activity {
	private ListView virusListView;

	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virus_app_prompt);
		List list = new ArrayList();
		Intent i = getIntent();
		Serializable ser = i.getSerializableExtra("list");
		if (ser != null) {
			list = (List) ser;
		} else {
			MalwareScanner ms = new MalwareScanner(VirusAppPrompt.this);
			list = ms.getInfos();
		}
		virusListView = (ListView) this.findViewById(R.id.virus_app_listview);
		// A null or empty result leaves the list view with no adapter, so nothing is shown.
		if (list != null && list.size() > 0) {
			virusListView.setAdapter(new UninstallAdapter(
					VirusAppPrompt.this, list));
		}
	}
}
