/*
 * Checks what tapping a product does. Online, a tap starts WebViewActivity with the product's
 * extras, and an is_web product opens item_urls with the stored token. Offline, a tap either
 * offers to add the product to the offline cart or, with clickmode 1, only shows a toast. list
 * opens the recommended screen filtered by typecode with the given clickmode. The coupon badge and
 * the similar-products drawer on the detail screen are covered as well.
 */
package com.ixmerex.jiukuaijiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ixmerex.bean.ProductBean;
import com.ixmerex.util.MyHelper;
import com.ixmerex.util.XiangsiItemClickListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductClickTest extends TestSupport {

	private static Activity list(String typecode, int clickmode) {
		return start(TuijianItemListActivity.class, intent(TuijianItemListActivity.class)
				.putExtra("typecode", typecode).putExtra("clickmode", clickmode));
	}

	@Test
	public void tapOpensDetailScreenWithTheProduct() throws Exception {
		Activity a = list("a", 0);
		rows(a).getChildAt(0).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		// The detail url ends with &id= plus the product ID, here 1 for Tshirt, and tipsmode 101
		// and the coupon amount travel as extras.
		assertTrue(i.getStringExtra("url").endsWith("&id=1"));
		assertEquals("Tshirt", i.getStringExtra("title"));
		assertEquals("9.9", i.getStringExtra("price"));
		assertEquals(101, i.getIntExtra("tipsmode", 0));
		assertEquals("5", i.getStringExtra("yhq_price"));
		assertFalse(a.isFinishing());
	}

	@Test // is_web opens item_urls with the token; clickmode 100 finishes the list
	public void webProductOpensItemUrlsWithToken() throws Exception {
		// The token is read from the configuration preferences, a separate file from config.
		RuntimeEnvironment.getApplication().getSharedPreferences("configuration", Activity.MODE_PRIVATE).edit()
				.putString("token", "tk").commit();
		Activity a = list("w", 100);
		rows(a).getChildAt(0).performClick();
		assertEquals("http://web.test/item?id=4&access_token=tk",
				shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void offlineTapOffersTheOfflineCart() throws Exception {
		offline();
		Activity a = list("a", 0);
		View row = rows(a).getChildAt(0);
		row.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button must save nothing; idle runs any posted work before the check.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MyHelper.readOfflineProducts().isEmpty());

		row.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The positive button saves the product's fields, orgPrice included, and starts no screen.
		ProductBean saved = MyHelper.readOfflineProducts().get(0);
		assertEquals("Tshirt", saved.title);
		assertEquals("29", saved.orgPrice);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void offlineTapWithClickmodeOneOnlyWarns() throws Exception {
		offline();
		Activity a = list("a", 1);
		rows(a).getChildAt(0).performClick();
		assertEquals("暂无网络连接，请您打开网络连接之后再试...", ShadowToast.getTextOfLatestToast());
		// With clickmode 1 there is no dialog at all, only the network warning.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void couponBadgeOpensCouponPage() throws Exception {
		Activity a = list("a", 0);
		rows(a).getChildAt(0).findViewById(R.id.rlquan).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		// The badge opens the product's coupon page rather than the item detail.
		assertEquals("http://coupon.test/1", i.getStringExtra("url"));
	}

	@Test
	public void similarOpensDetailWithDrawerThatBackClosesFirst() throws Exception {
		Activity a = list("a", 0);
		ProductBean p = new ProductBean();
		p.ID = "5";
		p.title = "Similar";
		// Opening a similar product sets isopensimilar to 1, so the detail screen starts with its
		// similar drawer shown.
		new XiangsiItemClickListener(a, p).onClick(null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("isopensimilar", 0));
		Activity detail = start(WebViewActivity.class, i);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.xiangsilist).getVisibility());
		// As on the list screen, the first back closes the drawer and the second finishes the
		// screen.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(detail.isFinishing());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(detail.isFinishing());
	}
}
