/*
 * Checks the detail screen WebViewActivity through Robolectric's WebView shadow. The tests cover
 * the loaded url and the tips badge for tipsmode 101, and the back, forward and reload buttons.
 * They also cover the tips drawer and the back key, downloads handed off as a VIEW intent, sharing
 * through a chooser, and push pages with their default url. detail sets the component on whatever
 * intent it gets, so each test passes only extras.
 */
package com.ixmerex.jiukuaijiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends TestSupport {

	private static Activity detail(Intent extras) {
		return start(WebViewActivity.class, extras.setClass(RuntimeEnvironment.getApplication(),
				WebViewActivity.class));
	}

	private static ShadowWebView web(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webItemDetail));
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void detailLoadsUrlWithButtonsTipsDrawerAndDownload() {
		Activity a = detail(new Intent().putExtra("url", "http://item.test/1").putExtra("tipsmode", 101));
		ShadowWebView web = web(a);
		assertEquals("http://item.test/1", web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, visibility(a, R.id.baozhangtips));
		assertNotNull(((ImageView) a.findViewById(R.id.rp_tipsimg)).getDrawable());

		// History is seeded so the buttons have pages to move to, and the invocation counts show
		// that each button reached the WebView once.
		web.pushEntryToHistory("http://item.test/1");
		web.pushEntryToHistory("http://item.test/next");
		a.findViewById(R.id.webbackimg).performClick();
		a.findViewById(R.id.webforwardimg).performClick();
		a.findViewById(R.id.webupdateimg).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(1, web.getGoForwardInvocations());
		assertEquals(1, web.getReloadInvocations());

		a.findViewById(R.id.taobaotipsimg).performClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.xiangsilist));
		// With the drawer open, back closes it instead of finishing the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(a.isFinishing());
		a.findViewById(R.id.taobaotipsdel).performClick();
		// The delete image hides the whole tips container.
		assertEquals(View.GONE, visibility(a, R.id.tipscontainer));

		// A download is not handled inside the WebView; it is passed on as a VIEW intent for the
		// same url.
		web.getDownloadListener().onDownloadStart("http://item.test/a.apk", "", "", "", 1);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://item.test/a.apk", view.getDataString());

		web.getWebViewClient().onPageFinished(null, "http://item.test/1");
		// Once a page has finished loading, share and like are hidden on this screen.
		assertEquals(View.GONE, visibility(a, R.id.webshareimg));
		assertEquals(View.GONE, visibility(a, R.id.like));
		a.findViewById(R.id.backimg).performClick();
		assertTrue(a.isFinishing());

		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false); // never asked for, as on Android 6 and later
		Activity plain = detail(new Intent().putExtra("url", "http://item.test/2"));
		// Without tipsmode the badge stays hidden, here with the phone-state permission denied.
		assertEquals(View.GONE, visibility(plain, R.id.baozhangtips));
	}

	@Test
	public void shareSendsTitleAndUrlThroughChooser() {
		Activity a = detail(new Intent().putExtra("url", "http://item.test/1").putExtra("title", "Tshirt"));
		a.findViewById(R.id.webshareimg).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text must carry both the title and the url.
		assertTrue(text.contains("Tshirt") && text.contains("http://item.test/1"));
	}

	@Test
	public void pushPageLoadsItsUrlOrTheDefault() {
		Activity a = detail(new Intent().putExtra("type", 1));
		// type 1 with no url loads the default push page and hides the share button and the tips.
		assertEquals("http://push.example/jiuweb/tuisong.php", web(a).getLastLoadedUrl());
		assertEquals(View.GONE, visibility(a, R.id.webshareimg));
		assertEquals(View.GONE, visibility(a, R.id.tipscontainer));

		// The uppercase URL extra is read for push pages and loaded as given.
		Activity b = detail(new Intent().putExtra("URL", "http://push.test/news"));
		assertEquals("http://push.test/news", web(b).getLastLoadedUrl());
	}
}
