/*
 * Shows a recommendation list fragment set up from Intent extras, with the same MyHelper static
 * setup, back button and analytics hooks as the sort list screen. The title-bar button switches
 * the fragment between display modes 0 and 1. The options menu depends on the mode extra kept in
 * mMode: mode 8 and mode 17 each inflate their own menu, and choosing any item clears the matching
 * fragment data and shows a toast.
 */
package com.ixmerex.jiukuaijiu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ixmerex.fragment.TuijianListFrg;
import com.ixmerex.util.MyHelper;

public class TuijianItemListActivity extends FragmentActivity {

	private ImageView imgBack = null;
	private ImageView imgchangemode = null;
	private TextView txtTitle = null;
	/**
	 * Kept from the Intent because onCreateOptionsMenu and onOptionsItemSelected read it after
	 * onCreate has returned.
	 */
	private int mMode = 0;
	private TuijianListFrg chaozhifrg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.aty_itemlist);
		MainActivity.initImageLoader(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyHelper.screenwidth = dm.widthPixels;
		MyHelper.screenheight = dm.heightPixels;
		MyHelper.share = getSharedPreferences("config", MODE_PRIVATE);
		MyHelper.manager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		PushAgent.getInstance(this).onAppStart();

		txtTitle = (TextView) super.findViewById(R.id.itemlisttitile);
		imgBack = (ImageView) super.findViewById(R.id.itemlistback);
		imgchangemode = (ImageView) super.findViewById(R.id.itemlistchangemode);

		imgchangemode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between the two display modes: 0 becomes 1, and any other value, for
				// example 2, becomes 0.
				if (chaozhifrg.getdisplaymode() == 0) {
					setDisplayMode(1);
				} else {
					setDisplayMode(0);
				}
			}
		});

		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TuijianItemListActivity.this.finish();
			}
		});

		Intent it = super.getIntent();
		String title = it.getStringExtra("title");
		String typecode = it.getStringExtra("typecode");
		txtTitle.setText(title);
		int type = it.getIntExtra("type", 0);
		// An absent "mode" extra gives 2, which is neither 8 nor 17, so the screen then gets the
		// default options menu.
		int mode = it.getIntExtra("mode", 2);
		int clickmode = it.getIntExtra("clickmode", 0);
		this.mMode = mode;
		String keywords = it.getStringExtra("keywords");

		chaozhifrg = new TuijianListFrg().setmode(mode).setclickmode(clickmode)
				.settype(type).settypecode(typecode).setkeywords(keywords);

		this.getSupportFragmentManager().beginTransaction()
				.add(R.id.listContainer, chaozhifrg).commit();
	}

	public void setDisplayMode(int mode) {
		chaozhifrg.setTempDisplayMode(mode);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item id is not checked, so any selected item clears the data for mode 8 or 17. The
		// toast is shown whatever the mode.
		if (mMode == 8) {
			chaozhifrg.cleanOfflineShoppingByke();
		} else if (mMode == 17) {
			chaozhifrg.cleanCollection();
		}
		Toast.makeText(this, "清除成功！", Toast.LENGTH_LONG).show();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// b stays true for modes 8 and 17 so the inflated menu is displayed; other modes return
		// whatever super decides.
		boolean b = true;
		if (mMode == 8) {
			this.getMenuInflater().inflate(R.menu.offlinesbmenu, menu);
		} else if (mMode == 17) {
			this.getMenuInflater().inflate(R.menu.collectionmenu, menu);
		} else {
			b = super.onCreateOptionsMenu(menu);
		}
		return b;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The two analytics libraries get paired resume and pause calls so that their session
		// timing matches this screen.
		StatService.onResume(this);

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
}
