/*
 * Supplies the point log list to DaShiPointDetailActivity. getData reads the first page from
 * PointLogDao, and the activity's items list, with a QaListAdapter over it, backs the screen.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.QaListAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.storage.PointLogDao;

import java.util.List;

class PointDetailListListener implements DashiListListener {

	final DaShiPointDetailActivity mContext;

	PointDetailListListener(DaShiPointDetailActivity activity) {
		this.mContext = activity;
	}

	@Override
	public void bindListView(ListView listView) {

	}

	@Override
	public Object getData() {
		PointLogDao dao = new PointLogDao(mContext);
		// Always reads from offset 0 for pageSize rows; currentId takes the total row count, and
		// totalCount is fixed at 200.
		List allList = dao.queryList(0, mContext.pageSize);
		mContext.currentId = dao.countAll();
		mContext.totalCount = 200;
		return allList;
	}

	@Override
	public List getItems() {
		return mContext.items;
	}

	@Override
	public ListAdapter getListAdapter() {
		return new QaListAdapter(mContext, mContext.items);
	}

	@Override
	public void refresh() {
		// Posts the update code first, then queues the error toast text.
		mContext.handler.sendEmptyMessage(mContext.updateMessage);
		mContext.sendErrorMessage(mContext.getString(R.string.po_wo));
	}

}
