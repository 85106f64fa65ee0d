// Stand-in for Umeng's analytics SDK (a service, not rebuilt): reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
