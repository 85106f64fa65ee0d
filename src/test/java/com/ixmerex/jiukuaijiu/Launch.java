package com.ixmerex.jiukuaijiu;

import static com.ixmerex.jiukuaijiu.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher would, against the product server stand-in, and prints the
 * screen it opens. Not a test: run it with mvn -q test -Dtest=Launch, and with
 * -Dscreen=NAME -Dextras=key=value,... to open, after the start, a screen that the screens
 * missing from this project open (a whole number is passed as an int, true/false as a boolean);
 * -Dtap=N taps row N of a list and prints what follows (-Doffline=true: with no network, where it
 * answers 添加 and opens the offline cart).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		TestSupport.serve("stubs/server/products.json");
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			Intent next = shadowOf(main).getNextStartedActivity();
			if (System.getProperty("screen") != null) {
				next = new Intent().setClassName(app, "com.ixmerex.jiukuaijiu." + System.getProperty("screen"));
				for (String pair : System.getProperty("extras", "").split(",")) {
					String[] kv = pair.split("=", 2);
					if (kv.length < 2) {
						continue;
					} else if (kv[1].matches("-?\\d+")) {
						next.putExtra(kv[0], Integer.parseInt(kv[1]));
					} else if (kv[1].matches("true|false")) {
						next.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
					} else {
						next.putExtra(kv[0], kv[1]);
					}
				}
			}
			Activity screen = show(next);
			if (System.getProperty("tap") != null) {
				if (Boolean.getBoolean("offline")) {
					TestSupport.offline();
				}
				ListView rows = TestSupport.rows(screen);
				rows.getChildAt(Integer.getInteger("tap")).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (dialog != null) { // offline: add to the offline cart, then open it
					System.out.println("dialog: " + shadowOf(dialog).getMessage() + " -> 添加");
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					shadowOf(Looper.getMainLooper()).idle();
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
					show(new Intent(app, TuijianItemListActivity.class).putExtra("title", "离线购物车")
							.putExtra("mode", 8));
				} else if (ShadowToast.getTextOfLatestToast() != null) {
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				} else {
					show(shadowOf(screen).getNextStartedActivity());
				}
			}
		} finally {
			TestSupport.stop();
		}
	}

	/** Starts the screen of the intent and prints what it shows. */
	private static Activity show(Intent intent) throws Exception {
		Activity a = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		System.out.println("== " + a.getClass().getSimpleName() + " " + intent.getExtras());
		WebView web = (WebView) a.findViewById(R.id.webItemDetail);
		if (web != null) {
			System.out.println("url: " + shadowOf(web).getLastLoadedUrl());
			System.out.println("drawer open: " + (a.findViewById(R.id.xiangsilist).getVisibility() == View.VISIBLE)
					+ ", badge shown: " + (a.findViewById(R.id.baozhangtips).getVisibility() == View.VISIBLE)
					+ ", share shown: " + (a.findViewById(R.id.webshareimg).getVisibility() == View.VISIBLE));
			return a;
		}
		System.out.println(text(a.getWindow().getDecorView(), R.id.itemlisttitile));
		ListView rows = TestSupport.rows(a);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			System.out.println(text(row, R.id.itemtitle) + "  " + text(row, R.id.itemprice)
					+ "  " + text(row, R.id.itemorgprice) + "  " + text(row, R.id.itemdiscount)
					+ (row.findViewById(R.id.rlquan).getVisibility() == View.VISIBLE
							? "  [" + text(row, R.id.tvquan) + "]" : ""));
		}
		return a;
	}
}
