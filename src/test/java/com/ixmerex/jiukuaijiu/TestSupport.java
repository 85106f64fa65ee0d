package com.ixmerex.jiukuaijiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Starts the product server stand-in and waits for a list screen's rows. */
class TestSupport {

	static HttpServer server = null;

	/** Serves the products file on a free port of 127.0.0.1 and points "serverurl" at it. */
	static void serve(String file) throws Exception {
		server = (HttpServer) Class.forName("ProductServer")
				.getMethod("start", String.class, int.class).invoke(null, file, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("serverurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/")
				.commit();
	}

	static void serveJson(String json) throws Exception {
		File f = File.createTempFile("products", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
		serve(f.getPath());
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

	/** The list of a list screen, once its rows are shown (or after two seconds with none). */
	static ListView rows(Activity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.generallist);
		for (int i = 0; i < 40 && list.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}
}
