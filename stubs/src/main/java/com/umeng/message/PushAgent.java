// Stand-in for Umeng's push SDK (a service, not rebuilt): registers nothing, receives nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
	}
}
