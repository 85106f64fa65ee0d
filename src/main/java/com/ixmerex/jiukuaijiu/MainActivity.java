/*
 * Launcher screen that sets up the shared image loader, starts TuijianItemListActivity titled
 * 九块九包邮, and finishes at once so that back does not return to it. Because of the isInited check,
 * repeat calls to initImageLoader keep the first configuration.
 */
package com.ixmerex.jiukuaijiu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends Activity {

	public static ImageLoader mImageLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initImageLoader(this);

		Intent it = new Intent(this, TuijianItemListActivity.class);
		it.putExtra("title", "九块九包邮");
		startActivity(it);
		this.finish();
	}

	/** 图片加载只初始化一次 */
	public static void initImageLoader(Context context) {
		mImageLoader = ImageLoader.getInstance();
		if (!mImageLoader.isInited()) {
			mImageLoader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
	}
}
