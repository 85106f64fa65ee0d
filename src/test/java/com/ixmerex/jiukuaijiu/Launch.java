package com.ixmerex.jiukuaijiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, against the product server stand-in, and prints the
 * screen it opens. Not a test: run it with mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		TestSupport.serve("stubs/server/products.json");
		try {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.ixmerex.jiukuaijiu");
			Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			Intent next = shadowOf(main).getNextStartedActivity();
			Activity list = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			ListView rows = TestSupport.rows(list);
			System.out.println("== " + text(list.getWindow().getDecorView(), R.id.itemlisttitile));
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				View row = rows.getAdapter().getView(i, null, rows);
				System.out.println(text(row, R.id.itemtitle) + "  " + text(row, R.id.itemprice)
						+ "  " + text(row, R.id.itemorgprice) + "  " + text(row, R.id.itemdiscount)
						+ (row.findViewById(R.id.rlquan).getVisibility() == View.VISIBLE
								? "  [" + text(row, R.id.tvquan) + "]" : ""));
			}
		} finally {
			TestSupport.stop();
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
