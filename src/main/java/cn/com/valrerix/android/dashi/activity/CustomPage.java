package cn.com.valrerix.android.dashi.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.valrerix.android.dashi.util.Logger;

/**
 * 自定义的标签页。
 * <p>
 * The page is loaded on the first call to {@link #advance()} and bound again on later calls while visible.
 * </p> 
 */
public abstract class CustomPage {

	private String label;
	/**
	 * 0 means not loaded, 1 means loading, and 2 means loaded.
	 */
	private int state;
	public boolean visible = true;
	private View contentView;
	private String name;
	protected Context context;
	public LayoutInflater inflater;

	public CustomPage(Context context, int id, String name) {
		state = 0;
		this.context = context;
		this.name = name;
		inflater = LayoutInflater.from(this.context);
		// The layout is inflated with no parent at construction, so findView works before onLoad.
		inflate(id);
	}

	public abstract void onLoad();

	/**
	 * This only redraws the view; it does not run onBind.
	 */
	public void refresh() {
		contentView.invalidate();
	}

	public abstract void onBind();

	public View getView() {
		return contentView;
	}

	/**
	 * Loads and binds the page on first use; afterwards rebinds it when visible.
	 */
	public void advance() {
		Logger.log("CustomActivity", (new StringBuilder("currentState:"))
				.append(visible).append("----").append(state).append("---")
				.append(getLabel()).toString());
		switch (state) {
		case 0:
			// State 1 is set while onLoad runs, so a nested advance during loading does nothing.
			state = 1;
			onLoad();
			state = 2;
			// The first bind happens whatever the visibility. Later binds depend on it.
			onBind();
			break;
		case 2:
			if (visible) {
				onBind();
			}
			break;
		}
	}

	/**
	 * 新建布局。
	 * @param id layout resource id
	 */
	private void inflate(int id) {
		contentView = inflater.inflate(id, null);
	}

	public View findView(int id) {
		return contentView.findViewById(id);
	}

	public CustomPage setVisible(boolean b) {
		visible = b;
		return this;
	}

	public String getLabel() {
		return label;
	}

}
