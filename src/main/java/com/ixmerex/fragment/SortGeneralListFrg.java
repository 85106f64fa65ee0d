/*
 * Extends the product list fragment with a slide-in LayerFrame drawer that offers two display
 * modes. The setters only re-declare the parent's so that a chained call keeps this subclass type.
 * onCreateView inflates its own layout, wires the drawer and its two mode buttons, then reuses the
 * parent's initList to load the rows. isDrawOpen is set by openDrawer and cleared only through the
 * drawer's onClosing callback, so getDrawState reports closed once LayerFrame says it has closed.
 */
package com.ixmerex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ningfengview.LayerFrame;
import com.ixmerex.jiukuaijiu.R;
import com.ixmerex.jiukuaijiu.SortItemListActivity;
import com.ixmerex.util.MyHelper;

/**
 * 分类列表: 商品列表加上选择显示模式的抽屉.
 */
public class SortGeneralListFrg extends TuijianListFrg {

	private LayerFrame allviews = null;
	private boolean isDrawOpen = false; // 抽屉是否已经打开

	@Override
	public SortGeneralListFrg setmode(int m) {
		super.setmode(m);
		return this;
	}

	@Override
	public SortGeneralListFrg setclickmode(int m) {
		super.setclickmode(m);
		return this;
	}

	@Override
	public SortGeneralListFrg settype(int t) {
		super.settype(t);
		return this;
	}

	@Override
	public SortGeneralListFrg settypecode(String t) {
		super.settypecode(t);
		return this;
	}

	@Override
	public SortGeneralListFrg setkeywords(String k) {
		super.setkeywords(k);
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_sortgenerallist, container, false);
		allviews = (LayerFrame) v.findViewById(R.id.nframe);
		// The drawer is sized from MyHelper.screenwidth, which must already be set when this view
		// is created.
		allviews.init(MyHelper.screenwidth, 0.8f, 100,
				new LayerFrame.LayerCallback() {

					@Override
					public void onClosing() {
						isDrawOpen = false;
					}
				});
		v.findViewById(R.id.modelist).setOnClickListener(new ModeClick(0));
		v.findViewById(R.id.modedouble).setOnClickListener(new ModeClick(1));
		initList(v);
		return v;
	}

	public void openDrawer() {
		allviews.NFOpenDrawer();
		isDrawOpen = true;
	}

	/**
	 * This does not clear isDrawOpen itself; the flag stays true until LayerFrame calls onClosing.
	 */
	public void closeDrawer() {
		allviews.NFCloseDrawer();
	}

	/** true: 抽屉已关闭 */
	public boolean getDrawState() {
		return !isDrawOpen;
	}

	private class ModeClick implements OnClickListener {
		private int mode;

		ModeClick(int mode) {
			this.mode = mode;
		}

		@Override
		public void onClick(View v) {
			((SortItemListActivity) getActivity()).setDisplayMode(mode);
			// Mode 0 comes from the modelist button and mode 1 from modedouble; the activity
			// applies it, then the drawer closes.
			closeDrawer();
		}
	}
}
