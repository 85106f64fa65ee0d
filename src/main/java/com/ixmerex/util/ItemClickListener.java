/*
 * Handles a tap on a product by opening WebViewActivity when NetworkDetector reports a connection.
 * Without a connection it either shows a long toast or offers a dialog that saves a copy of the
 * product to the offline cart through MyHelper. The constructor builds the fallback item link from
 * the product ID, and setclickmode sets the mode that onClick reads later: mode 1 picks the toast,
 * and mode 100 finishes the host Activity after launching.
 */
package com.ixmerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixmerex.bean.ProductBean;
import com.ixmerex.jiukuaijiu.WebViewActivity;

public class ItemClickListener implements View.OnClickListener{

	
	/**
	 * Base item link; the constructor appends the product ID, so it is only complete after
	 * construction.
	 */
	private String url = "http://cloud.shop.example/goto/item.php?app_id=77&sche=ceshi&app_version=Andorid4.0.0&app_channel=baidu&id=";
	private Context context = null;
	private ProductBean mItem = null;
	private int mode = 0;
	private int type = 0;
	private String token;
	
	public ItemClickListener(Context con, ProductBean item)
	{
		context = con;		
		mItem = item;
		url = url + item.ID;
	}
	
	/**
	 * Returns this so it can be chained onto the constructor; call it before the click, since
	 * onClick reads mode when it runs.
	 */
	public ItemClickListener setclickmode(int m,int t)
	{
		mode = m;
		type = t;
		return this;
	}
	
	@Override
	public void onClick(View v) {

		if(NetworkDetector.detect(context))
		{			
			// A non-null is_web selects the product's own item_urls link with the saved token
			// appended as access_token; otherwise the built item link is sent along with title,
			// ID, price and picture.
			if(mItem.is_web != null)
			{
				Log.i("6666666666666666666666666666", "1");
		        SharedPreferences sp = context.getSharedPreferences("configuration", Activity.MODE_PRIVATE);
		        // Falls back to the text none when no token has been saved.
		        token = sp.getString("token", "none");

				Intent i = new Intent(context , WebViewActivity.class);
				i.putExtra("url", mItem.item_urls+"&access_token="+token);
				i.putExtra("tipsmode", mItem.tipsmode);
				i.putExtra("title", "");
				i.putExtra("id", "");
				i.putExtra("istype", "1");
				context.startActivity(i);
				// Mode 100 closes the current screen after launching, which requires context to be
				// an Activity.
				if (mode ==100) {
					((Activity)context).finish();
				}
			}
			else {
				Log.i("6666666666666666666666666666", "2");
				Intent i = new Intent(context , WebViewActivity.class);
				i.putExtra("url", url);
				i.putExtra("tipsmode", mItem.tipsmode);
				i.putExtra("title", mItem.title);
				i.putExtra("id", mItem.ID);
				i.putExtra("price", mItem.nowPrice);
				i.putExtra("pic", mItem.picURL);
				// Both coupon keys are always set, as empty strings when there is no coupon price.
				if (mItem.yhq_price != null) {
					i.putExtra("yhq_price",mItem.yhq_price);
					i.putExtra("yhq_url",mItem.yhq_url);
				}
				else {
					i.putExtra("yhq_price","");
					i.putExtra("yhq_url","");
				}
				context.startActivity(i);
				
				if (mode ==100) {
					((Activity)context).finish();
				}
			}
		}
		else
		{
			// Any mode other than 1 shows the add-to-offline-cart dialog instead of the toast.
			if (mode==1) //无网络直接提醒
			{
				Toast.makeText(context, "暂无网络连接，请您打开网络连接之后再试...",
						Toast.LENGTH_LONG).show();
			}
			else //弹出框，是否加入购物车
			{
				//提示用户没网
				Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("九块九包邮")
				.setMessage("系统检测到无网络连接，您可以添加到“离线购物车”？")
				.setPositiveButton("添加", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Builds a fresh bean holding only the fields the offline cart stores,
						// turning a null discount or original price into an empty string and
						// stamping the current time as last use.
						ProductBean temp = new ProductBean() ;
						if (mItem.discount==null) {
							temp.discount="";
						}
						else {
							temp.discount=mItem.discount;
						}
						temp.ID=mItem.ID;
						temp.lastestUseTime=System.currentTimeMillis();
						temp.nowPrice=mItem.nowPrice;
						if (mItem.orgPrice == null) {
							temp.orgPrice="";
						}else {
							temp.orgPrice=mItem.orgPrice;
						}
						temp.picURL=mItem.picURL;
						temp.title=mItem.title;
						// Any exception from serializing or writing the item is caught and
						// reported with a failure toast.
						try {
							MyHelper.writeProductsAt(MyHelper.GetItemString(temp));
							Toast.makeText(context, "添加成功",Toast.LENGTH_LONG ).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "添加失败",Toast.LENGTH_LONG ).show();
						}
					}
				})
				.setNegativeButton("放弃", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				})
				.create();
				
				dialog.show();
			}
		}
	}
}
