// Stand-in for the com.ningfengview view library (not available): a frame whose last child is a
// drawer layer that slides in from the right over the other children and slides out again.
package com.ningfengview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class LayerFrame extends FrameLayout {

	public interface LayerCallback {
		void onClosing();
	}

	private int width = 0;
	private int duration = 0;
	private LayerCallback callback = null;

	public LayerFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** ratio: the drawer's share of width; duration: slide time in ms. */
	public void init(int width, float ratio, int duration, LayerCallback callback) {
		this.width = width;
		this.duration = duration;
		this.callback = callback;
		View layer = layer();
		layer.setLayoutParams(new FrameLayout.LayoutParams((int) (width * ratio),
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		layer.setTranslationX(width);
		layer.setVisibility(View.GONE);
	}

	public void NFOpenDrawer() {
		View layer = layer();
		layer.setVisibility(View.VISIBLE);
		layer.animate().translationX(0).setDuration(duration);
	}

	public void NFCloseDrawer() {
		final View layer = layer();
		callback.onClosing();
		layer.animate().translationX(width).setDuration(duration).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (layer.getTranslationX() >= width) { // not reopened meanwhile
					layer.setVisibility(View.GONE);
				}
			}
		});
	}

	private View layer() {
		return getChildAt(getChildCount() - 1);
	}
}
