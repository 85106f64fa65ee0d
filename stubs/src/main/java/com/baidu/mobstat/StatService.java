// Stand-in for Baidu's analytics SDK (a service, not rebuilt): reports nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
