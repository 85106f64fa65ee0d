/*
 * Robolectric checks of the list screens, run against the products that TestSupport serves. They
 * cover the launcher route, the category screen with typecode and keywords, the display-mode
 * drawer and the back key, the recommended list's mode toggle, and the offline cart and collection
 * with their clear menus. Rows load on a background thread, so every check reads the list through
 * rows, which waits for them. product builds minimal beans with only ID and title, used to seed
 * the stores.
 */
package com.ixmerex.jiukuaijiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerex.adapters.GeneralAdapter;
import com.ixmerex.bean.ProductBean;
import com.ixmerex.fragment.SortGeneralListFrg;
import com.ixmerex.util.MyHelper;
import com.ixmerex.util.NFDBAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ListScreensTest extends TestSupport {

	private static String title(View row) {
		return text(row, R.id.itemtitle);
	}

	private static ProductBean product(String id, String title) {
		ProductBean p = new ProductBean();
		p.ID = id;
		p.title = title;
		return p;
	}

	@Test
	public void launcherOpensRecommendedList() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixmerex.jiukuaijiu");
		Activity main = start(MainActivity.class, launcher);
		assertEquals(TuijianItemListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// MainActivity must have initialised the shared ImageLoader before it forwards to the
		// list.
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void categoryListShowsItsTitleAndTypecodeProducts() throws Exception {
		Activity a = start(SortItemListActivity.class, intent(SortItemListActivity.class)
				.putExtra("title", "女装").putExtra("typecode", "a"));
		assertEquals("女装", ((TextView) a.findViewById(R.id.itemlisttitile)).getText());
		ListView list = rows(a);
		// Three served products answer typecode a, listed in served order with Tshirt first and
		// Cup last.
		assertEquals(3, list.getChildCount());
		assertEquals("Tshirt", title(list.getChildAt(0)));
		assertEquals("Cup", title(list.getChildAt(2)));
	}

	@Test
	public void keywordsMatchingNothingGiveAnEmptyList() throws Exception {
		Activity a = start(SortItemListActivity.class,
				intent(SortItemListActivity.class).putExtra("keywords", "nothing"));
		// A search that matches nothing still yields a list, just an empty one, and the screen
		// stays open.
		assertEquals(0, rows(a).getChildCount());
		assertFalse(a.isFinishing());
	}

	@Test
	public void filterDrawerPicksDisplayModeAndBackClosesItFirst() throws Exception {
		SortItemListActivity a = start(SortItemListActivity.class, intent(SortItemListActivity.class));
		ListView list = rows(a);
		SortGeneralListFrg frg = (SortGeneralListFrg) a.getSupportFragmentManager()
				.findFragmentById(R.id.listContainer);
		a.findViewById(R.id.itemlistchangemode).performClick();
		// getDrawState returns true when the drawer is closed, so false here means the mode button
		// opened it.
		assertFalse(frg.getDrawState());
		a.findViewById(R.id.modedouble).performClick();
		assertEquals(1, ((GeneralAdapter) list.getAdapter()).mode);
		// Picking a mode must switch the adapter to 1 and also report the drawer as closed.
		assertTrue(frg.getDrawState());

		a.findViewById(R.id.itemlistchangemode).performClick();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The first back only closes the open drawer; the screen finishes on the second back.
		assertTrue(frg.getDrawState());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());

		Activity noFilter = start(SortItemListActivity.class,
				intent(SortItemListActivity.class).putExtra("isshowfilter", false));
		// isshowfilter false hides the mode button, and the back button still finishes the screen.
		assertEquals(View.GONE, noFilter.findViewById(R.id.itemlistchangemode).getVisibility());
		noFilter.findViewById(R.id.itemlistback).performClick();
		assertTrue(noFilter.isFinishing());
	}

	@Test
	public void recommendedListTogglesListAndTwoPerRow() throws Exception {
		Activity a = start(TuijianItemListActivity.class, intent(TuijianItemListActivity.class));
		ListView list = rows(a);
		// Four products in list mode become two rows of two in two-per-row mode, and a second
		// click restores four rows.
		assertEquals(4, list.getChildCount());
		a.findViewById(R.id.itemlistchangemode).performClick();
		list = rows(a);
		assertEquals(2, list.getChildCount());
		assertNotNull(list.getChildAt(0).findViewById(R.id.item2));
		a.findViewById(R.id.itemlistchangemode).performClick();
		assertEquals(4, rows(a).getChildCount());
	}

	@Test
	public void offlineCartListsSavedProductsAndMenuClearsThem() throws Exception {
		// writeProductsAt needs MyHelper.share, so it is pointed at the config preferences before
		// the screen starts.
		MyHelper.share = RuntimeEnvironment.getApplication().getSharedPreferences("config", Activity.MODE_PRIVATE);
		MyHelper.writeProductsAt(MyHelper.GetItemString(product("9", "Saved")));
		TuijianItemListActivity a = start(TuijianItemListActivity.class,
				intent(TuijianItemListActivity.class).putExtra("mode", 8));
		assertEquals("Saved", title(rows(a).getChildAt(0)));
		// The menu must clear both the stored cart and the shown rows, which the toast, the zero
		// rows and the empty reread confirm.
		shadowOf(a).clickMenuItem(R.id.cleanoffline);
		assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(a).getChildCount());
		assertTrue(MyHelper.readOfflineProducts().isEmpty());
	}

	@Test
	public void collectionListsCollectedProductsAndMenuClearsThem() throws Exception {
		NFDBAdapter db = new NFDBAdapter(RuntimeEnvironment.getApplication());
		ContentValues row = new ContentValues();
		row.put("item", MyHelper.GetItemString(product("8", "Liked")));
		// The row is inserted directly, in the same JSON form that the collection list parses.
		db.getWritableDatabase().insert(NFDBAdapter.TABLE, null, row);
		TuijianItemListActivity a = start(TuijianItemListActivity.class,
				intent(TuijianItemListActivity.class).putExtra("mode", 17));
		assertEquals("Liked", title(rows(a).getChildAt(0)));
		shadowOf(a).clickMenuItem(R.id.cleancollection);
		assertEquals(0, rows(a).getChildCount());
		// Clearing must empty the table as well as the shown list.
		assertTrue(db.getCollection().isEmpty());
	}
}
