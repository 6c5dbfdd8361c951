package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.Navigator;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
	final QuestionListListener owner;
	
	ListItemClickListener(QuestionListListener paramQuestionListListener)
	{
		this.owner = paramQuestionListListener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Positions at or past the end of questions, such as a footer row, are ignored. Any other
		// tap opens that question's detail screen.
		if (paramInt < this.owner.mContext.questions.size())
		{
			Navigator.startQuestionDetail(this.owner.mContext, (AppItem)this.owner.mContext.questions.get(paramInt));
		}
	}
}
