package com.ixmerex.adapters;

import android.content.Context;

import com.ixmerex.bean.ProductBean;

import java.util.List;

/**
 * The similar products list: the same rows as GeneralAdapter.
 */
public class XiangSiAdapter extends GeneralAdapter {

	public XiangSiAdapter(Context context, List<ProductBean> data) {
		super(context, data);
	}
}
