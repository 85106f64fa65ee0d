/*
 * Hosts one product-list fragment, configured from the launching Intent's extras, under a title
 * bar whose back button finishes the activity and whose filter button opens the fragment's drawer.
 * Before building the fragment, onCreate refreshes static helpers in MyHelper: screen size, the
 * "config" preferences and the connectivity manager. The fragment field is set only in onCreate,
 * so the click handlers, setDisplayMode and the back key all rely on onCreate having run first.
 */
package com.ixmerex.jiukuaijiu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ixmerex.fragment.SortGeneralListFrg;
import com.ixmerex.util.MyHelper;

public class SortItemListActivity extends FragmentActivity {

	private ImageView imgBack = null;
	private TextView imgchangemode = null;
	private TextView txtTitle = null;
	private boolean isshowfilter = true;
	private int mMode = 0;
	private SortGeneralListFrg chaozhifrg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.aty_sortitemlist);
		MainActivity.initImageLoader(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size goes into static fields, and every activity in this document rewrites
		// them in onCreate, so the one created last sets the values.
		MyHelper.screenwidth = dm.widthPixels;
		MyHelper.screenheight = dm.heightPixels;
		MyHelper.share = getSharedPreferences("config", MODE_PRIVATE);
		MyHelper.manager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		PushAgent.getInstance(this).onAppStart();

		txtTitle = (TextView) super.findViewById(R.id.itemlisttitile);
		imgBack = (ImageView) super.findViewById(R.id.itemlistback);
		imgchangemode = (TextView) super.findViewById(R.id.itemlistchangemode);

		imgchangemode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				chaozhifrg.openDrawer();
			}
		});

		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SortItemListActivity.this.finish();
			}
		});

		Intent it = super.getIntent();
		String title = it.getStringExtra("title");
		String typecode = it.getStringExtra("typecode");
		txtTitle.setText(title);
		// Defaults for absent extras are type 0, mode 2, filter shown and clickmode 0; title,
		// typecode and keywords stay null when absent.
		int type = it.getIntExtra("type", 0);
		int mode = it.getIntExtra("mode", 2);
		isshowfilter = it.getBooleanExtra("isshowfilter", true);
		int clickmode = it.getIntExtra("clickmode", 0);
		this.mMode = mode;
		String keywords = it.getStringExtra("keywords");

		// Hiding the filter button removes the only control in this class that calls openDrawer.
		if (!isshowfilter) {
			imgchangemode.setVisibility(View.GONE);
		}

		// Each chained setter returns the fragment, so the configured instance is assigned and
		// then added in the transaction below.
		chaozhifrg = new SortGeneralListFrg().setmode(mode)
				.setclickmode(clickmode).settype(type).settypecode(typecode)
				.setkeywords(keywords);

		this.getSupportFragmentManager().beginTransaction()
				.add(R.id.listContainer, chaozhifrg).commit();
	}

	/**
	 * Only forwards the mode to the fragment, so it must not be called before onCreate has
	 * assigned chaozhifrg.
	 */
	public void setDisplayMode(int mode) {
		chaozhifrg.setTempDisplayMode(mode);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);

		MobclickAgent.onResume(this);
	}

	/**
	 * Back is the only key acted on: a true getDrawState finishes the activity, and false closes
	 * the drawer instead. The method returns false for every key and does not call super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chaozhifrg.getDrawState()) {
				this.finish();
			} else {
				chaozhifrg.closeDrawer();
			}
		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
}
