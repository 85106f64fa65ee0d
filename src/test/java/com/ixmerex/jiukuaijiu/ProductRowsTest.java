/*
 * Checks how list rows are bound. The first test reuses one row view for several products to show
 * that a recycled row is rebound, coupon badge included. The second sets the displaymode
 * preference to 1 and checks two-per-row rows with an odd product count.
 */
package com.ixmerex.jiukuaijiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProductRowsTest extends TestSupport {

	@Test // list rows, and a recycled row rebound to products without coupon
	public void listRowShowsProductAndRecycledRowIsRebound() throws Exception {
		Activity a = start(TuijianItemListActivity.class,
				intent(TuijianItemListActivity.class).putExtra("typecode", "a"));
		ListView list = rows(a);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Tshirt", text(row, R.id.itemtitle));
		assertEquals("9.9", text(row, R.id.itemprice));
		// Tshirt shows price 9.9, discount 3折/包邮 and a 5元券 badge, all taken from the served
		// product data.
		assertEquals("3折/包邮", text(row, R.id.itemdiscount));
		assertEquals("5元券", text(row, R.id.tvquan));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rlquan).getVisibility());

		// Passing row as convertView must return that same view, now showing Dress with the badge
		// hidden.
		assertSame(row, list.getAdapter().getView(1, row, list));
		assertEquals("Dress", text(row, R.id.itemtitle));
		assertEquals(View.GONE, row.findViewById(R.id.rlquan).getVisibility());
		// Rebinding to Tshirt and then to Cup checks that the badge is hidden again for a product
		// with no coupon field at all.
		list.getAdapter().getView(0, row, list);
		list.getAdapter().getView(2, row, list); // Cup: no coupon at all
		assertEquals(View.GONE, row.findViewById(R.id.rlquan).getVisibility());
	}

	@Test // the "displaymode" preference, two per row, odd count
	public void twoPerRowHidesTheEmptyRightCell() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Activity.MODE_PRIVATE).edit()
				.putInt("displaymode", 1).commit();
		Activity a = start(TuijianItemListActivity.class,
				intent(TuijianItemListActivity.class).putExtra("typecode", "a"));
		ListView list = rows(a);
		assertEquals(2, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("Dress", text(first, R.id.itemtitle2));
		assertEquals(View.VISIBLE, first.findViewById(R.id.item2).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.rlquan2).getVisibility());
		View last = list.getChildAt(1);
		assertEquals("Cup", text(last, R.id.itemtitle1));
		// Three products give two rows, and the last row has no right product, so its right cell
		// is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.item2).getVisibility());
		list.getAdapter().getView(1, first, list); // recycled from Tshirt's coupon to Cup's none
		assertEquals(View.GONE, first.findViewById(R.id.rlquan).getVisibility());
	}
}
