/*
 * Displays a product or push page in an NFWebView, with back, forward, reload and share buttons, a
 * promo tip banner and a LayerFrame drawer holding a list of similar items. onCreate reads the
 * page and product details from Intent extras and picks the guarantee banner from tipsmode. If no
 * URL was given, it falls back to a push page whose address can come from a "URL" extra. It then
 * loads the page and wires the WebView listeners in allListener. isDrawOpen mirrors the drawer
 * state: it becomes true when the tip image or the isopensimilar extra opens the drawer, and false
 * when the back key or the drawer's closing callback closes it.
 */
package com.ixmerex.jiukuaijiu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ningfengview.LayerFrame;
import com.ningfengview.NFWebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ixmerex.adapters.XiangSiAdapter;
import com.ixmerex.bean.ProductBean;
import com.ixmerex.bean.QualityClassificationFirst;
import com.ixmerex.util.MyHelper;
import com.ixmerex.util.NFDBAdapter;

import java.util.List;
import java.util.Set;

public class WebViewActivity extends Activity {
	private NFWebView webView = null;
	private ImageView imgBack = null;
	private ImageView imgShare = null;
	/**
	 * Drawer container for the similar-items panel, initialised in onCreate with a closing
	 * callback.
	 */
	LayerFrame allviews = null;
	private ImageView imgWebBack = null;
	private ImageView imgWebForward = null;
	private ImageView imgWebUpdate = null;
	private ImageView imglike = null;
	private ImageView imgtipsdel = null;

	private ImageView rp_back = null;
	private ImageView rp_tipsimg = null;
	private ImageView rp_qqbtn = null;
	private View baozhangtips = null;

	private ImageView like = null;
	private ImageView like1 = null;
	private View tipscontainer = null;
	private View taobaotipsimg = null;
	/**
	 * Starts as the "url" extra but is reassigned to the push fallback and to each URL the WebView
	 * navigates to, so sharing uses the latest address.
	 */
	private String url = "";
	private String title = "";
	private String id = "";
	private String price = "";
	private String picture = "";
	private String yhq_price = "";
	private String yhq_url = "";
	private int type = 0;
	/**
	 * The default 103 is the value that hides the guarantee banner in the switch in onCreate.
	 */
	private int tipsmode = 103;
	private boolean isTuisong = false;
	private boolean isDetail = false;// 判断是否是详情
	private Handler mHandler = null;
	private ListView xiangsilist = null;
	private ProductBean shareproduct = new ProductBean(); // 分享商品
	/**
	 * Tracked by hand, so every code path that opens or closes allviews must also update this
	 * flag.
	 */
	private boolean isDrawOpen = false; // 抽屉是否已经打开
	private List<ProductBean> mAlldata = null;
	private List<QualityClassificationFirst> datas = null;

	private View close; // 隐藏窗口
	private View use; // 实际使用
	private TextView quan_price; // 优惠券显示

	private ImageView pic = null;// 加载时显示的图片
	private ImageView searchResultIsGoingTips = null;
	private AnimationDrawable draw = null;

	private RelativeLayout rl; // 隐藏窗口
	/**
	 * Keeps the "url" extra as received, unlike url, which is later overwritten.
	 */
	private String u; // 请求的URL

	private RelativeLayout mTopContainer = null;
	private ImageView mTop = null;
	private RelativeLayout same; // 开启比价窗口
	private ImageView same_btn; // 抽筋比价动画
	private ImageView same_close_btn; // 隐藏比价窗口按钮
	private ImageView same_mirror_bg; // 遮挡
	private TextView same_tv; // 记录

	private XiangSiAdapter mAdp = null;

	private int isopensimilar = 0;

	private NFDBAdapter db = null;

	private String app_oid;
	private String access_token;
	private boolean isLike = false;// 是否收藏

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.aty_webview);

		db = new NFDBAdapter(this);

		MainActivity.initImageLoader(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyHelper.screenwidth = dm.widthPixels;
		MyHelper.screenheight = dm.heightPixels;
		MyHelper.share = getSharedPreferences("config", MODE_PRIVATE);
		MyHelper.manager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mHandler = new Handler();
		PushAgent.getInstance(this).onAppStart();

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId throws SecurityException when the phone-state permission is missing; the
		// exception is caught and app_oid then stays null.
		try {
			app_oid = tm.getDeviceId();
		} catch (SecurityException e) { // 未授予读取手机状态的权限
			e.printStackTrace();
		}

		allviews = (LayerFrame) super.findViewById(R.id.nframe);
		// The closing callback clears isDrawOpen, so a later back press finishes the activity
		// instead of trying to close a drawer that is already closed.
		allviews.init(MyHelper.screenwidth, 0.8f, 100,
				new LayerFrame.LayerCallback() {

					@Override
					public void onClosing() {
						WebViewActivity.this.isDrawOpen = false;
					}
				});

		mTopContainer = (RelativeLayout) super
				.findViewById(R.id.generallistbtntopcontainer);
		mTop = (ImageView) super.findViewById(R.id.generallistbtntop);

		pic = (ImageView) super.findViewById(R.id.pic);
		searchResultIsGoingTips = (ImageView) super
				.findViewById(R.id.searchResultIsGoingTips);
		// The loading frame animation is the view's background, set to loop, and started from a
		// pre-draw listener so that it runs once the view is being drawn. The listener stays
		// registered and returns true, so drawing is never cancelled.
		searchResultIsGoingTips.setBackgroundResource(R.anim.loading);
		draw = (AnimationDrawable) searchResultIsGoingTips.getBackground();
		draw.setOneShot(false);
		OnPreDrawListener opdl = new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {

				draw.start();
				return true;
			}
		};
		searchResultIsGoingTips.getViewTreeObserver().addOnPreDrawListener(opdl);
		xiangsilist = (ListView) super.findViewById(R.id.xiangsilist);
		webView = (NFWebView) super.findViewById(R.id.webItemDetail);
		imgBack = (ImageView) super.findViewById(R.id.backimg);
		imgShare = (ImageView) super.findViewById(R.id.webshareimg);

		imgtipsdel = (ImageView) super.findViewById(R.id.taobaotipsdel);
		imgWebBack = (ImageView) super.findViewById(R.id.webbackimg);
		imgWebForward = (ImageView) super.findViewById(R.id.webforwardimg);
		imgWebUpdate = (ImageView) super.findViewById(R.id.webupdateimg);
		like = (ImageView) super.findViewById(R.id.like);
		like1 = (ImageView) super.findViewById(R.id.like1);
		tipscontainer = super.findViewById(R.id.tipscontainer);
		taobaotipsimg = super.findViewById(R.id.taobaotipsimg);
		// imglike and like are bound to the same view id, so hiding one also hides the other.
		imglike = (ImageView) super.findViewById(R.id.like);

		rp_back = (ImageView) super.findViewById(R.id.rp_back);
		rp_tipsimg = (ImageView) super.findViewById(R.id.rp_tipsimg);
		rp_qqbtn = (ImageView) super.findViewById(R.id.rp_qqbtn);
		baozhangtips = super.findViewById(R.id.baozhangtips);

		rl = (RelativeLayout) findViewById(R.id.rl);
		close = findViewById(R.id.close);
		use = findViewById(R.id.use);
		quan_price = (TextView) findViewById(R.id.quan_price);
		same = (RelativeLayout) findViewById(R.id.same);
		same_btn = (ImageView) findViewById(R.id.same_btn);
		same_close_btn = (ImageView) findViewById(R.id.same_close_btn);
		same_mirror_bg = (ImageView) findViewById(R.id.same_mirror_bg);
		same_tv = (TextView) findViewById(R.id.same_tv);

		rp_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				WebViewActivity.this.finish();
			}
		});

		taobaotipsimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewActivity.this.allviews.NFOpenDrawer();
				WebViewActivity.this.isDrawOpen = true;
			}
		});

		imgtipsdel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewActivity.this.tipscontainer.setVisibility(View.GONE);
			}
		});

		Intent it = super.getIntent();
		u = it.getStringExtra("url");

		url = it.getStringExtra("url");
		System.out.println("**************************url:" + url);
		title = it.getStringExtra("title");
		id = it.getStringExtra("id");
		price = it.getStringExtra("price");
		picture = it.getStringExtra("pic");
		type = it.getIntExtra("type", 0);
		tipsmode = it.getIntExtra("tipsmode", 103);

		// Modes 100, 101 and 102 show the banner, each with its own image, and 103 hides it. Any
		// other value leaves the banner as the layout defines it.
		switch (tipsmode) {
		case 100:
			baozhangtips.setVisibility(View.VISIBLE);
			rp_tipsimg.setImageResource(R.drawable.repai_goods);
			break;
		case 101:
			baozhangtips.setVisibility(View.VISIBLE);
			rp_tipsimg.setImageResource(R.drawable.taobao_goods);
			break;
		case 102:
			baozhangtips.setVisibility(View.VISIBLE);
			rp_tipsimg.setImageResource(R.drawable.tmall_goods);
			break;
		case 103:
			baozhangtips.setVisibility(View.GONE);
			break;
		}

		isopensimilar = it.getIntExtra("isopensimilar", 0);

		// Types 1, 2 and 4 and a missing URL all hide the tips and the share button. Only a
		// missing URL marks the page as a push page and loads the push address by default.
		if (type == 1 || type == 2 || url == null
				|| type == 4) {// 推送
			tipscontainer.setVisibility(View.GONE);
			imgShare.setVisibility(View.GONE);
			if (url == null) {
				isTuisong = true;
				url = "http://push.example/jiuweb/tuisong.php";
				Bundle bun = getIntent().getExtras();
				if (bun != null) {
					Set<String> keySet = bun.keySet();
					// The loop body ignores s, so its result is the same as a single lookup: the
					// "URL" extra if present, otherwise the default push address.
					for (String s : keySet) {
						url = bun.getString("URL", url);
					}
				}
			}
		}

		imgShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Normal items share the title and the current url. Type 4 and push pages instead
				// share a link built from shareproduct's title and ID.
				if (type != 4 && !isTuisong) {

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "九块九包邮分享");
					intent.putExtra(
							Intent.EXTRA_TEXT,
							"我在“九块九包邮”上面看到一款超值的宝贝："
									+ title
									+ ";网址是："
									+ url
									+ " 欢迎关注九块九包邮官方微博： @示例账号 ");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, getTitle()));
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "九块九包邮分享");
					intent.putExtra(
							Intent.EXTRA_TEXT,
							"我在“九块九包邮”上面看到一款超值的宝贝："
									+ shareproduct.title
									+ ";网址是：http://share.example/goto/item.php?app_id=YOUR_APP_ID&sche=ceshi&app_version=Andorid4.0.0&app_channel=baidu&id="
									+ shareproduct.ID
									+ "  欢迎关注九块九包邮官方微博： @示例账号 ");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, getTitle()));
				}
			}
		});

		// JavaScript is enabled before the first load so that the page's scripts can run and reach
		// the "repai" interface.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setDrawingCacheEnabled(true);
		webView.canGoBackOrForward(10);
		webView.clearHistory();
		webView.loadUrl(url);

		webView.addJavascriptInterface(new JSHandler(), "repai");

		allListener();

		// An isopensimilar extra of 1 opens the similar-items drawer straight away; any other
		// value leaves it closed.
		if (isopensimilar == 1) {
			allviews.NFOpenDrawer();
			isDrawOpen = true;
		}
	}

	/**
	 * Back closes the drawer while it is open and finishes the activity otherwise. The method
	 * returns false for every key and does not call super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isDrawOpen) {
				isDrawOpen = false;
				allviews.NFCloseDrawer();
			} else {
				this.finish();
			}
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	private void allListener() {
		webView.setWebViewClient(new WebViewClient() {
			// Records each URL the page navigates to in url. It returns super's result, so the
			// WebView still loads the URL itself.
			public boolean shouldOverrideUrlLoading(WebView view, String urls) {
				Log.i("8888888888888888", urls);
				WebViewActivity.this.url = urls;
				return super.shouldOverrideUrlLoading(view,
						WebViewActivity.this.url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// After every page finishes loading, the share button, the tip banner and the like
				// icon are hidden. They can therefore only appear before the first page completes.
				if (WebViewActivity.this.imgShare.getVisibility() == View.VISIBLE) {
					WebViewActivity.this.imgShare.setVisibility(View.GONE);
				}
				WebViewActivity.this.tipscontainer.setVisibility(View.GONE);
				WebViewActivity.this.imglike.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to whatever app handles ACTION_VIEW for the URL.
				// startActivity throws ActivityNotFoundException if no app can handle it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		imgBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});

		imgWebUpdate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				webView.reload();
			}
		});

		imgWebBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				webView.goBack();
			}
		});

		imgWebForward.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				webView.goForward();
			}
		});
	}

	/**
	 * Exposed to page scripts as "repai". The WebView calls these methods on a background thread,
	 * which is why judgetips posts through mHandler to reach the UI thread.
	 */
	class JSHandler {

		@JavascriptInterface
		public void show(String data) {

		}

		@JavascriptInterface
		public void getJson(String data) {

		}

		@JavascriptInterface
		public void judgetips(String data) {
			// data must not be null here, because contains would throw a NullPointerException.
			if (data.contains("（拍下自动减价）")) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
		}
	}
}
