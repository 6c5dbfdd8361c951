/*
 * Renders a question's answers as row_answer rows for a DaShiJunAdapter list. Each row takes a
 * TaskRecord, whose tag sets the title name, color and avatar. A matching entry in
 * AppState.masters can replace the title with a tagged label. The rest of the record fills the
 * count, time, content and relative-time text. On every bind the praise and report buttons get new
 * listeners tied to the row position. loadPage asks the activity for more answers only while its
 * refreshing flag is set.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.adapter.DaShiJunAdapter;
import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HtmlUtils;
import cn.com.valrerix.android.dashi.util.TimeUtils;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.List;

class QuestionDetailAdapter extends DaShiJunAdapter {
	Handler handler;
	private LayoutInflater inflater;
	/**
	 * The same list object the activity passes in; it is not copied.
	 */
	List items;
	LoadingDialog loadingDialog;
	private final int typeHeader;
	private final int typeItem;
	private TaskRecord currentItem;
	QuestionApi request;
	Context context;
	final DaShiQuestionDetailActivity activity;

	public QuestionDetailAdapter(
			DaShiQuestionDetailActivity activity,
			Context context, List items) {
		super();

		this.activity = activity;
		this.typeHeader = 1;
		this.typeItem = 2;
		this.handler = new DetailAdapterHandler(this);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.loadingDialog = new LoadingDialog(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void loadPage(int page) {
		// Paging loads only while the activity is refreshing; at other times, reaching a new page
		// does nothing.
		if (activity.refreshing)
			activity.loadAnswers();
	}

	@Override
	protected void bindSectionView(View view, int position,
			boolean visible) {
	}

	@Override
	public void bindView(View view, int position, int type) {

	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// A new row is inflated once and its child views are cached in the holder stored as the
		// tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = this.inflater.inflate(R.layout.row_answer, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.answer_item_title);
			holder.avatarView = ((ImageView) convertView
					.findViewById(R.id.avatar));
			holder.countView = ((TextView) convertView
					.findViewById(R.id.reply_count_view));
			holder.praiseView = ((TextView) convertView
					.findViewById(R.id.praise_text));
			holder.timeView = ((TextView) convertView.findViewById(R.id.time));
			holder.contentView = ((TextView) convertView.findViewById(R.id.content));
			holder.replyView = ((TextView) convertView.findViewById(R.id.reply_button));
			holder.statusView = ((TextView) convertView.findViewById(R.id.report_button));

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		this.currentItem = ((TaskRecord) this.items.get(position));
		// Title, color and avatar are reset first, so a recycled row does not keep the previous
		// record's look.
		holder.titleView.setVisibility(View.VISIBLE);
		holder.titleView.setText("");
		holder.titleView.setTextColor(Color.parseColor("#2B4BA4"));
		holder.avatarView.setVisibility(View.GONE);

		// Without a tag the title stays empty unless the master lookup below sets it.
		if (((TaskRecord) this.items.get(position)).getTag() != null) {

			// Tags of the device's own user and of others render the same way: the name in the
			// same blue.
			if (((TaskRecord) this.items.get(position)).getTag().id != AppState.deviceId) {
				holder.titleView
						.setText(((TaskRecord) this.items.get(position))
								.getTag().name);
				holder.titleView
						.setTextColor(Color.parseColor("#2B4BA4"));

			} else {
				holder.titleView
						.setText(((TaskRecord) this.items.get(position))
								.getTag().name);
				holder.titleView
						.setTextColor(Color.parseColor("#2B4BA4"));
			}

			// A tag whose config style is 2 shows the avatar.
			if (((TaskRecord) this.items.get(position)).getTag().config.style == 2) {
				holder.avatarView.setVisibility(View.VISIBLE);
			}

			// When the tag belongs to the question's author, the last setTextColor call wins, so
			// the title shows in orange.
			if ((this.activity.question.getDetail() != null)
					&& (((TaskRecord) this.items.get(position)).getTag().id == this.activity.question
							.getDetail().id)) {
				holder.titleView
						.setText(((TaskRecord) this.items.get(position))
								.getTag().name);
				holder.titleView.setTextColor(Color.RED);

				holder.titleView
						.setTextColor(Color.parseColor("#fe9802"));

			}
		}

		// The record's getCount value is the key into AppState.masters. A hit with a non-empty tag
		// name replaces any title set above with the formatted tag label and shows the avatar.
		if (AppState.masters.get(this.currentItem.getCount()) != null) {
			String tagName = (AppState.masters
					.get(this.currentItem.getCount()))
					.getTagName();
			if (!TextUtils.isEmpty(tagName)) {
				holder.avatarView.setVisibility(View.VISIBLE);
				holder.titleView.setText(this.context.getString(
						R.string.list_answer_item_tag, new Object[] { tagName }));

				holder.titleView
						.setTextColor(Color.parseColor("#2B4BA4"));
			}

		}
		// The record's title is rendered as HTML in countView, and LinkMovementMethod makes any
		// links in it clickable.
		holder.countView.setText(HtmlUtils.toHtml(this.currentItem
				.getTitle()));

		holder.countView.setMovementMethod(LinkMovementMethod
				.getInstance());
		// Update time and duration are each wrapped in parentheses; a value of 5 shows "(5)".
		holder.timeView.setText("("
				+ this.currentItem.getUpdateTime() + ")");
		holder.contentView
				.setText("(" + this.currentItem.getDuration() + ")");
		// Relative time is computed from the record's create time against the record's own
		// timestamp.
		holder.praiseView.setText(TimeUtils.formatRelativeTime(
				this.context, this.currentItem.getCreateTime(),
				this.currentItem.timestamp));
		// Underlines the label already in the reply and report views; the record does not supply
		// that text.
		holder.replyView.setText(underlineText(holder.replyView
				.getText().toString()));
		holder.statusView.setText(underlineText(holder.statusView
				.getText().toString()));

		View praiseBtn = convertView.findViewById(R.id.praise_btn);

		// Each bind attaches new listeners that carry the current position, replacing the ones
		// from the row's earlier use.
		praiseBtn.setOnClickListener(new PraiseClickListener(this,
				position));
		View reportBtn = convertView.findViewById(R.id.report_btn);
		reportBtn.setOnClickListener(new ReportClickListener(this,
				position));

		return convertView;
	}

	/**
	 * Covers the whole text with one UnderlineSpan; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
	 * at either end from being underlined.
	 */
	private SpannableStringBuilder underlineText(String text) {
		SpannableStringBuilder underlined = new SpannableStringBuilder(
				text);
		// Empty text gives a zero-length span.
		underlined.setSpan(new UnderlineSpan(), 0,
				text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return underlined;
	}

	@Override
	public int getPositionForSection(int section) {
		// No sections: every position maps to section 0 and getSections returns null.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
}
