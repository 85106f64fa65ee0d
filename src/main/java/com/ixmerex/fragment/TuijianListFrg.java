/*
 * Shows a product list whose rows come from one of three sources chosen by mode: the offline cart
 * for 8, the SQLite collection for 17, or the server for any other value. Callers set it up with
 * the chained setters before the view is created, because initList reads clickmode and the loader
 * thread reads the rest only then. initList installs an empty GeneralAdapter, loads on a
 * background thread and posts the result back through a Handler made on the main thread. The clean
 * methods empty both the store and the shown list.
 */
package com.ixmerex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmerex.adapters.GeneralAdapter;
import com.ixmerex.bean.ProductBean;
import com.ixmerex.jiukuaijiu.R;
import com.ixmerex.util.MyHelper;
import com.ixmerex.util.NFDBAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表: mode 8 离线购物车, mode 17 收藏, 其他从服务器读取.
 */
public class TuijianListFrg extends Fragment {

	private int mode = 0;
	private int clickmode = 0;
	private int type = 0;
	private String typecode = null;
	private String keywords = null;
	private GeneralAdapter mAdp = null;
	private Handler mHandler = null;

	public TuijianListFrg setmode(int m) {
		this.mode = m;
		return this;
	}

	public TuijianListFrg setclickmode(int m) {
		this.clickmode = m;
		return this;
	}

	public TuijianListFrg settype(int t) {
		this.type = t;
		return this;
	}

	public TuijianListFrg settypecode(String t) {
		this.typecode = t;
		return this;
	}

	public TuijianListFrg setkeywords(String k) {
		this.keywords = k;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_tuijianlist, container, false);
		initList(v);
		return v;
	}

	protected void initList(View v) {
		ListView list = (ListView) v.findViewById(R.id.generallist);
		mAdp = new GeneralAdapter(getActivity(), new ArrayList<ProductBean>())
				.setclickmode(clickmode);
		list.setAdapter(mAdp);
		mHandler = new Handler();
		// Network and database reads run off the main thread; a failure is only printed, and the
		// list stays empty.
		new Thread() {
			@Override
			public void run() {
				try {
					final List<ProductBean> data = readData();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// The adapter's data is replaced and redrawn on the main thread, where
							// the Handler was created in initList.
							mAdp.data = data;
							mAdp.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private List<ProductBean> readData() throws Exception {
		if (mode == 8) {
			return MyHelper.readOfflineProducts();
		} else if (mode == 17) {
			return new NFDBAdapter(getActivity()).getCollection();
		}
		return MyHelper.readProducts(mode, type, typecode, keywords);
	}

	/** 只改变本页的显示模式 0:列表 1:双排 */
	public void setTempDisplayMode(int m) {
		// Needs initList to have run first; it changes the mode of this fragment's adapter only
		// and redraws it.
		mAdp.mode = m;
		mAdp.notifyDataSetChanged();
	}

	public int getdisplaymode() {
		return mAdp.mode;
	}

	public void cleanOfflineShoppingByke() {
		MyHelper.cleanOfflineProducts();
		mAdp.data.clear();
		mAdp.notifyDataSetChanged();
	}

	public void cleanCollection() {
		new NFDBAdapter(getActivity()).cleanCollection();
		mAdp.data.clear();
		mAdp.notifyDataSetChanged();
	}
}
