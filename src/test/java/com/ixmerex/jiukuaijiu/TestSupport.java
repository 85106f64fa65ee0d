/*
 * Base for the Robolectric tests. Before each test it starts a local product server on a free port
 * from a JSON file and points the serverurl preference at it. After each test it stops the server
 * and destroys the shared ImageLoader, so that MainActivity's isInited check starts fresh. Helpers
 * build and start screens, wait for list rows, cut the network and read a view's text.
 */
package com.ixmerex.jiukuaijiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Serves the test products for each test, and waits for a list screen's rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

	static final String PRODUCTS = "src/test/resources/products.json";

	static HttpServer server = null;

	/** Serves the products file on a free port of 127.0.0.1 and points "serverurl" at it. */
	static void serve(String file) throws Exception {
		// ProductServer is looked up by name and called through reflection; port 0 lets the system
		// choose a free port, which is read back from getAddress.
		server = (HttpServer) Class.forName("ProductServer")
				.getMethod("start", String.class, int.class).invoke(null, file, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Activity.MODE_PRIVATE).edit()
				.putString("serverurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/")
				.commit();
	}

	@Before
	public void serveProducts() throws Exception {
		serve(PRODUCTS);
	}

	@After
	public void stopServer() {
		stop();
	}

	static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	static Intent intent(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The list of a list screen, once its rows are shown (or after two seconds with none). */
	static ListView rows(Activity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.generallist);
		// Rows come from a background thread, so this idles the main looper and sleeps up to 40
		// times 50 ms, two seconds in all, stopping at the first row; an empty list costs the full
		// wait.
		for (int i = 0; i < 40 && list.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetworkDetector.detect return false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
