/*
 * Opens WebViewActivity for a product's item link with its title and an isopensimilar flag of 1,
 * without any network check. The link is built once in the constructor from the product ID.
 */
package com.ixmerex.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixmerex.bean.ProductBean;
import com.ixmerex.jiukuaijiu.WebViewActivity;

public class XiangsiItemClickListener implements View.OnClickListener{

	
	private String url = "http://cloud.shop.example/goto/item.php?app_id=77&sche=ceshi&app_version=Andorid4.0.0&app_channel=baidu&id=";
	private Context context = null;
	private ProductBean mItem = null;
	private int mode = 0;
	
	public XiangsiItemClickListener(Context con, ProductBean item)
	{
		context = con;
		mItem = item;
		// The ID is appended once here, so the link stays fixed for this listener even if the
		// bean's ID changes later.
		url = url + item.ID;
	}
	
	public XiangsiItemClickListener setclickmode(int m)
	{
		mode = m;
		return this;
	}
	
	@Override
	public void onClick(View v) {

		
		Intent i = new Intent(context , WebViewActivity.class);
		i.putExtra("url", url);
		i.putExtra("title", mItem.title);
		i.putExtra("isopensimilar", 1);
		
		context.startActivity(i);
	}
}
