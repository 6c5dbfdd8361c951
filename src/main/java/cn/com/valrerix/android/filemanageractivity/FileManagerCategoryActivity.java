/*
 * Builds the category tab screen, where four tiles, each wired from the same index of three
 * parallel arrays (view id, icon, label), open a per-category sorting activity when tapped. On
 * creation it also loads four MimeTypeResolver objects through MimeMapParser into static fields.
 * Those fields and the static thread pool are read by other screens, such as AudioSort_Activity,
 * so this activity's onCreate must run before those screens open.
 */
package cn.com.valrerix.android.filemanageractivity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.filemanageractivity.category.AudioSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.DocumentSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.ImageSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.VideoSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.MimeTypeResolver;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.MimeMapParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 分类浏览主界面 ,提供对音乐、图片、视频、文档的分类预览
 * <p>
 *
 */
public class FileManagerCategoryActivity extends Activity implements
		OnClickListener {

	/*	
	 * 图片分类解析器	
	 */
	public static MimeTypeResolver imageCategory;

	/*	 * 音频分类解析器
	 */
	public static MimeTypeResolver audioCategory;

	/*	 * 视频分类解析器
	 */
	public static MimeTypeResolver videoCategory;

	/*	 * 文档分类解析器
	 */
	public static MimeTypeResolver docCategory;
	
	/**
	 * The pool is created once, when the class loads, with three threads per available processor;
	 * for example, 4 cores give 12 threads.
	 */
	public static ExecutorService threadPool = Executors
	.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 3);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_manager_category_tab);
		// The three arrays are parallel: index i pairs a tile id with its icon and its label. They
		// must keep the same length and order, because the loop bounds itself on iconId.length
		// only.
		Integer[] iconId = new Integer[] { R.id.image_category_button,
				R.id.music_category_button, R.id.video_category_button,
				R.id.document_category_button };
		Integer[] imagess = new Integer[] { R.drawable.ic_image_category,
				R.drawable.ic_audio_category, R.drawable.ic_video_category,
				R.drawable.ic_doc_category };
		Integer[] labelText = new Integer[] { R.string.image_category,
				R.string.audio_category, R.string.video_category,
				R.string.document_category };
		View tabLayout = findViewById(R.id.card_tabBody);
		LinearLayout categoryLayout;
		ImageView img;
		TextView text;
		for (int i = 0; i < iconId.length; i++) {
			categoryLayout = (LinearLayout) tabLayout.findViewById(iconId[i]);
			img = (ImageView) categoryLayout
					.findViewById(R.id.category_button_img);
			text = (TextView) categoryLayout
					.findViewById(R.id.category_button_text);
			img.setImageResource(imagess[i]);
			text.setText(labelText[i]);
			// All four tiles share this activity as their listener, and onClick tells them apart
			// by view id.
			categoryLayout.setOnClickListener(this);
		}

		// Each onCreate reassigns these static resolvers, replacing the values that other screens
		// read.
		imageCategory = MimeMapParser.loadMimeMap("image",
				FileManagerCategoryActivity.this);
		audioCategory = MimeMapParser.loadMimeMap("audio",
				FileManagerCategoryActivity.this);
		videoCategory = MimeMapParser.loadMimeMap("video",
				FileManagerCategoryActivity.this);
		docCategory = MimeMapParser.loadMimeMap("doc",
				FileManagerCategoryActivity.this);

	}

	@Override
	public void onClick(View v) {
		// Ids not listed in the switch fall through and are ignored.
		switch (v.getId()) {
		case R.id.image_category_button:
			startActivity(new Intent(this, ImageSort_Activity.class));
			break;
		case R.id.music_category_button:
			startActivity(new Intent(this, AudioSort_Activity.class));
			break;
		case R.id.video_category_button:
			startActivity(new Intent(this, VideoSort_Activity.class));
			break;
		case R.id.document_category_button:
			startActivity(new Intent(this, DocumentSort_Activity.class));
			break;
		}
	}
}
