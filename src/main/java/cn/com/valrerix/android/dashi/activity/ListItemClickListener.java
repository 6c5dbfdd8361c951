/*
 * Opens the question detail screen through Navigator for the tapped entry of the owner context's
 * questions list.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.Navigator;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
	final QuestionListListener owner;
	
	ListItemClickListener(QuestionListListener listener)
	{
		this.owner = listener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Taps at positions with no entry in questions are ignored, which keeps the get and the
		// cast within range.
		if (position < this.owner.mContext.questions.size())
		{
			Navigator.startQuestionDetail(this.owner.mContext, (AppItem)this.owner.mContext.questions.get(position));
		}
	}
}
