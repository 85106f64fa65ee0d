/*
 * Binds a list of ProductBean items to list rows in one of two layouts: one product per row (mode
 * 0) or two side by side (mode 1). getCount sizes the list for the current mode. getView either
 * inflates a fresh row and caches its views in a ProductBeanViews tag, or refills the cached views
 * of a recycled row. Each bound product gets an image load, its text fields, a coupon badge that
 * opens WebViewActivity with the coupon URL, and an ItemClickListener built with the adapter's
 * click mode. A recycled row is reused only when its tag records the same mode as the adapter.
 */
package com.ixmerex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmerex.bean.ProductBean;
import com.ixmerex.bean.ProductBeanViews;
import com.ixmerex.jiukuaijiu.MainActivity;
import com.ixmerex.jiukuaijiu.R;
import com.ixmerex.jiukuaijiu.WebViewActivity;
import com.ixmerex.util.ItemClickListener;
import com.ixmerex.util.MyHelper;

import java.util.List;

public class GeneralAdapter extends BaseAdapter {

	private Context	context	= null;
	/**
	 * Public, so callers can switch layouts; rows built under the other value are re-inflated the
	 * next time they are bound, because getView compares this with the mode stored in each row's
	 * tag.
	 */
	public int	mode = 0;//0:list    1:double
	/**
	 * Indexed directly by getView: one entry per row in mode 0, entries position*2 and
	 * position*2+1 in mode 1.
	 */
	public List<ProductBean>	data	= null;
	/**
	 * Copied once from MyHelper at construction; later changes to MyHelper.screenwidth are not
	 * seen. It sets the image height in the double layout.
	 */
	private int screenwidth = 0;
	private boolean isAdded = false;
	/**
	 * Passed to every ItemClickListener created while binding, so a change affects only rows bound
	 * afterwards.
	 */
	private int clickmode = 0;
	
	
	public GeneralAdapter(Context context,List<ProductBean> data)
    {
		this.context = context;
		this.data = data;
		// Starts in whatever layout was last stored under "displaymode", defaulting to list mode
		// when nothing is stored.
		this.mode = MyHelper.share.getInt("displaymode", 0);
		this.screenwidth = MyHelper.screenwidth;
	}

	
	/**
	 * Returns this so it can be chained onto the constructor; call it before rows are bound, since
	 * listeners already set keep the old mode until their row is rebound.
	 */
	public GeneralAdapter setclickmode(int m)
	{
		this.clickmode = m;
		return this;
	}

	@Override
	public int getCount() {
		// Mode 1 rounds up so an odd count gets a final half-filled row: 5 products give (5+1)/2 =
		// 3 rows, while 4 products give 2.
		return mode==0 ? data.size() : (data.size()+1)/2;
	}

	@Override
	public Object getItem(int position) {
		return null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every listener set here captures this call's position, so both the fresh and the recycled
	 * paths must replace all listeners on each bind, not only the texts and images.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		// The two layouts use different view ids, so a recycled view whose tag was built in the
		// other mode cannot be refilled and is inflated again instead.
		if (convertView==null || ((ProductBeanViews)convertView.getTag()).displaymode!=mode ) {
			if (this.mode==1)
			{
				// Log markers 5 to 8 show which fresh-inflate path ran, and markers 1 to 4 below
				// show the recycled-row paths.
				Log.i("xsg","5");
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_general, parent, false);
				ProductBeanViews pbv = new ProductBeanViews();

				//-----------------1---------------------------
				ImageView img1 = (ImageView) convertView.findViewById(R.id.itemimg1);
				//设置大小
				RelativeLayout.LayoutParams nfparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,this.screenwidth/2 -10);
				// The image box fills the width and is screenwidth/2 - 10 tall (for example, 350
				// on a 720-wide screen). The same params object is applied to the right image so
				// both halves match.
				img1.setLayoutParams(nfparam);
				//设置图片
				MainActivity.mImageLoader.getInstance().displayImage(data.get(position*2).picURL,img1);
				pbv.img1 = img1;
				RelativeLayout rlquan = (RelativeLayout) convertView.findViewById(R.id.rlquan);
				TextView tvquan = (TextView) convertView.findViewById(R.id.tvquan);
				// The coupon badge is hidden for an empty price and otherwise shows the price plus
				// the coupon suffix. A null price leaves the badge as the layout inflated it.
				if (this.data.get(position*2).yhq_price!=null)
				{
					if (this.data.get(position*2).yhq_price.equalsIgnoreCase(""))
					{
						rlquan.setVisibility(View.GONE);
					}
					else
					{
						rlquan.setVisibility(View.VISIBLE);
						tvquan.setText(this.data.get(position*2).yhq_price + "元券");
					}
				}
				pbv.rlquan1 = rlquan;
				pbv.tvquan1 = tvquan;
				// Tapping the badge opens WebViewActivity with this product's coupon URL under the
				// "url" extra. The entry is looked up in data at tap time, not at bind time.
				rlquan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,WebViewActivity.class);
						i.putExtra("url",data.get(position*2).yhq_url);
						context.startActivity(i);
					}
				});
				//设置标题
				TextView title1 = (TextView) convertView.findViewById(R.id.itemtitle1);
				title1.setText(data.get(position*2).title);
				pbv.title1 = title1;
				//设置价格
				TextView price1 = (TextView) convertView.findViewById(R.id.itemprice1);
				price1.setText(data.get(position*2).nowPrice);
				pbv.mone1 = price1;
				//设置原始价格
				TextView orgprice1 = (TextView) convertView.findViewById(R.id.itemorgprice1);
				// Replaces the paint flags with strike-through so the original price is drawn
				// crossed out.
				orgprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				orgprice1.setText(data.get(position*2).orgPrice);
				pbv.orgPrice1 = orgprice1;
				//设置折扣
				TextView discount1 = (TextView) convertView.findViewById(R.id.itemdiscount1);
				discount1.setText(data.get(position*2).discount);
				pbv.discount1 = discount1;

				View item1 = convertView.findViewById(R.id.item1);
				// The whole left half opens its product through ItemClickListener, using the
				// adapter's current click mode.
				item1.setOnClickListener(new ItemClickListener(context,data.get(position*2)).setclickmode(this.clickmode,0));			
				pbv.item1 = item1;
				//-----------------2---------------------------
				if (position*2+1<data.size())
				{
					// The right half has its own product only when index position*2+1 exists. For
					// example, with 4 products, row 1 uses indexes 2 and 3.
					Log.i("xsg","6");
					ImageView img2 = (ImageView) convertView.findViewById(R.id.itemimg2);
					//设置大小
					img2.setLayoutParams(nfparam);
					//设置图片
					MainActivity.mImageLoader.getInstance().displayImage(data.get(position*2+1).picURL,img2);
					pbv.img2 = img2;
					// 卷
					RelativeLayout rlquan2 = (RelativeLayout) convertView.findViewById(R.id.rlquan2);
					TextView tvquan2 = (TextView) convertView.findViewById(R.id.tvquan2);
					if (this.data.get(position*2+1).yhq_price!=null)
					{
						if (this.data.get(position*2+1).yhq_price.equalsIgnoreCase(""))
						{
							rlquan2.setVisibility(View.GONE);
						}
						else
						{
							rlquan2.setVisibility(View.VISIBLE);
							tvquan2.setText(this.data.get(position*2+1).yhq_price + "元券");
						}
					}
					pbv.rlquan2 = rlquan2;
					pbv.tvquan2 = tvquan2;
					rlquan2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context,WebViewActivity.class);
							i.putExtra("url",data.get(position*2+1).yhq_url);
							context.startActivity(i);
						}
					});					
					//设置标题
					TextView title2 = (TextView) convertView.findViewById(R.id.itemtitle2);
					title2.setText(data.get(position*2+1).title);
					pbv.title2 = title2;
					//设置价格
					TextView price2 = (TextView) convertView.findViewById(R.id.itemprice2);
					price2.setText(data.get(position*2+1).nowPrice);
					pbv.mone2 = price2;
					//设置原始价格
					TextView orgprice2 = (TextView) convertView.findViewById(R.id.itemorgprice2);
					orgprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					orgprice2.setText(data.get(position*2+1).orgPrice);
					pbv.orgPrice2 = orgprice2;
					//设置折扣
					TextView discount2 = (TextView) convertView.findViewById(R.id.itemdiscount2);
					discount2.setText(data.get(position*2+1).discount);
					pbv.discount2 = discount2;

					View item2 = convertView.findViewById(R.id.item2);
					item2.setOnClickListener(new ItemClickListener(context,data.get(position*2+1)).setclickmode(this.clickmode,0));			
					pbv.item2 = item2;
				}
				else
				{
					// This is the last row of an odd count, such as row 2 of 5 products, where
					// index 5 is missing. The right slot is filled from the first product only so
					// its views hold valid content; it is then made invisible below.
					Log.i("xsg","7");
					ImageView img2 = (ImageView) convertView.findViewById(R.id.itemimg2);
					//设置大小
					img2.setLayoutParams(nfparam);
					//设置图片
					MainActivity.mImageLoader.getInstance().displayImage(data.get(0).picURL,img2);
					pbv.img2 = img2;
					// 卷 (kept so a reused row can show a second coupon)
					pbv.rlquan2 = (RelativeLayout) convertView.findViewById(R.id.rlquan2);
					pbv.tvquan2 = (TextView) convertView.findViewById(R.id.tvquan2);
					//设置标题
					TextView title2 = (TextView) convertView.findViewById(R.id.itemtitle2);
					title2.setText(data.get(0).title);
					pbv.title2 = title2;
					//设置价格
					TextView price2 = (TextView) convertView.findViewById(R.id.itemprice2);
					price2.setText(data.get(0).nowPrice);
					pbv.mone2 = price2;
					//设置原始价格
					TextView orgprice2 = (TextView) convertView.findViewById(R.id.itemorgprice2);
					orgprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					orgprice2.setText(data.get(0).orgPrice);
					pbv.orgPrice2 = orgprice2;					
					//设置折扣
					TextView discount2 = (TextView) convertView.findViewById(R.id.itemdiscount2);
					discount2.setText(data.get(0).discount);
					pbv.discount2 = discount2;

					View item2 = convertView.findViewById(R.id.item2);
					item2.setOnClickListener(new ItemClickListener(context,data.get(0)).setclickmode(this.clickmode,0));			
					pbv.item2 = item2;
				}

				//右边item的显示
				if (position*2+1<data.size())
				{
					// INVISIBLE rather than GONE keeps the empty right half occupying its space in
					// the layout.
					pbv.item2.setVisibility(View.VISIBLE);
				}
				else
				{
					pbv.item2.setVisibility(View.INVISIBLE);
				}
				

				
				// Stored in the tag so the mode check on later binds knows which layout this row
				// holds.
				pbv.displaymode = this.mode;
				convertView.setTag(pbv);
			}
			else
			{
				Log.i("xsg","8");
				// List mode uses its own layout with single-item view ids, showing one product per
				// row at index position.
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_general_list, parent, false);
				ProductBeanViews pbv = new ProductBeanViews();
				//设置图片
				ImageView img1 = (ImageView) convertView.findViewById(R.id.itemimg);
				MainActivity.mImageLoader.getInstance().displayImage(data.get(position).picURL,img1);
				pbv.img1 = img1;
				
				RelativeLayout rlquan = (RelativeLayout) convertView.findViewById(R.id.rlquan);
				TextView tvquan = (TextView) convertView.findViewById(R.id.tvquan);
				if (this.data.get(position).yhq_price!=null)
				{
					if (this.data.get(position).yhq_price.equalsIgnoreCase(""))
					{
						rlquan.setVisibility(View.GONE);
					}
					else
					{
						rlquan.setVisibility(View.VISIBLE);
						tvquan.setText(this.data.get(position).yhq_price + "元券");
					}
				}
				pbv.rlquan1 = rlquan;
				pbv.tvquan1 = tvquan;
				rlquan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,WebViewActivity.class);
						i.putExtra("url",data.get(position).yhq_url);
						context.startActivity(i);
					}
				});				

				
				//设置标题
				TextView title1 = (TextView) convertView.findViewById(R.id.itemtitle);
				title1.setText(data.get(position).title);
				pbv.title1 = title1;
				//设置价格
				TextView price1 = (TextView) convertView.findViewById(R.id.itemprice);
				price1.setText(data.get(position).nowPrice);
				pbv.mone1 = price1;
				//设置原始价格
				TextView orgprice1 = (TextView) convertView.findViewById(R.id.itemorgprice);
				orgprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				orgprice1.setText(data.get(position).orgPrice);
				pbv.orgPrice1 = orgprice1;
				//设置折扣
				TextView discount1 = (TextView) convertView.findViewById(R.id.itemdiscount);
				// The list layout appends a suffix to the discount text, while the double layout
				// shows the discount alone.
				discount1.setText(data.get(position).discount + "/包邮");
				pbv.discount1 = discount1;


				
				pbv.displaymode = this.mode;
				// In list mode the entire row acts as the clickable item, so the click listener
				// sits on convertView itself.
				pbv.item1 = convertView;
				convertView.setOnClickListener(new ItemClickListener(context,data.get(position)).setclickmode(this.clickmode,0));				
				convertView.setTag(pbv);
			}
		}
		else
		{
			if (this.mode==1)
			{
				Log.i("xsg","1");
				// Recycled double row: the cached views are rebound to this row's two products,
				// and every listener is replaced because the old ones captured the row's previous
				// position.
				ProductBeanViews temp = (ProductBeanViews) convertView.getTag();
				MainActivity.mImageLoader.getInstance().displayImage(data.get(position*2).picURL,temp.img1);
				temp.mone1.setText(this.data.get(position*2).nowPrice);
				
				temp.title1.setText(data.get(position*2).title);
				temp.discount1.setText(data.get(position*2).discount);
				temp.orgPrice1.setText(data.get(position*2).orgPrice);
				temp.item1.setOnClickListener(new ItemClickListener(context,data.get(position*2)).setclickmode(this.clickmode,0));
				temp.rlquan1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,WebViewActivity.class);
						i.putExtra("url",data.get(position*2).yhq_url);
						context.startActivity(i);
					}
				});
				// Unlike the fresh-inflate path, a null coupon price hides the badge here, so a
				// badge shown for an earlier product does not carry over.
				if (this.data.get(position*2).yhq_price!=null)
				{
					if (this.data.get(position*2).yhq_price.equalsIgnoreCase(""))
					{
						temp.rlquan1.setVisibility(View.GONE);
					}
					else
					{
						temp.rlquan1.setVisibility(View.VISIBLE);
						temp.tvquan1.setText(this.data.get(position*2).yhq_price + "元券");
					}
				}
				else
				{
					temp.rlquan1.setVisibility(View.GONE);
				}
				

				//-----------------2---------------------------
				if (position*2+1<data.size())
				{
					Log.i("xsg","2");
					MainActivity.mImageLoader.getInstance().displayImage(data.get(position*2+1).picURL,temp.img2);	
					temp.mone2.setText(this.data.get(position*2+1).nowPrice);		
					temp.title2.setText(data.get(position*2+1).title);
					temp.discount2.setText(data.get(position*2+1).discount);
					temp.orgPrice2.setText(data.get(position*2+1).orgPrice);			
					
					temp.item2.setOnClickListener(new ItemClickListener(context,data.get(position*2+1)).setclickmode(this.clickmode,0));
					
					if (this.data.get(position*2+1).yhq_price!=null)
					{
						if (this.data.get(position*2+1).yhq_price.equalsIgnoreCase(""))
						{
							temp.rlquan2.setVisibility(View.GONE);
						}
						else
						{
							temp.rlquan2.setVisibility(View.VISIBLE);
							temp.tvquan2.setText(this.data.get(position*2+1).yhq_price + "元券");
						}
					}
					else
					{
						temp.rlquan2.setVisibility(View.GONE);
					}
					
					temp.rlquan2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context,WebViewActivity.class);
							i.putExtra("url",data.get(position*2+1).yhq_url);
							context.startActivity(i);
						}
					});	
				}
				else
				{	
					Log.i("xsg","3");				
					// Same first-product filler as in a fresh row. The coupon views keep their
					// previous state because the whole right half is set invisible just below.
					MainActivity.mImageLoader.getInstance().displayImage(data.get(0).picURL,temp.img2);		
					temp.mone2.setText(this.data.get(0).nowPrice);		
					temp.title2.setText(data.get(0).title);
					temp.discount2.setText(data.get(0).discount);	
					temp.orgPrice2.setText(data.get(0).orgPrice);			
					temp.item2.setOnClickListener(new ItemClickListener(context,data.get(0)).setclickmode(this.clickmode,0));
				}

				//右边item的显示
				if (position*2+1<data.size())
				{
					temp.item2.setVisibility(View.VISIBLE);
				}
				else
				{
					temp.item2.setVisibility(View.INVISIBLE);
				}			
			}
			else
			{
				Log.i("xsg","4");
				// Recycled list row: the cached single-item views are refilled from
				// data.get(position), following the same coupon rules as the double-row reuse
				// path.
				ProductBeanViews temp = (ProductBeanViews) convertView.getTag();
				MainActivity.mImageLoader.getInstance().displayImage(data.get(position).picURL,temp.img1);	
				temp.mone1.setText(this.data.get(position).nowPrice);
				
				
				if (this.data.get(position).yhq_price!=null)
				{
					if (this.data.get(position).yhq_price.equalsIgnoreCase(""))
					{
						temp.rlquan1.setVisibility(View.GONE);
					}
					else
					{
						temp.rlquan1.setVisibility(View.VISIBLE);
						temp.tvquan1.setText(this.data.get(position).yhq_price + "元券");
					}
				}
				else
				{
					temp.rlquan1.setVisibility(View.GONE);
				}
				
				
				temp.rlquan1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,WebViewActivity.class);
						i.putExtra("url",data.get(position).yhq_url);
						context.startActivity(i);
					}
				});

				
				temp.title1.setText(data.get(position).title);
				
				temp.discount1.setText(data.get(position).discount + "/包邮");
				temp.orgPrice1.setText(data.get(position).orgPrice);
				// Replaces the row's click listener so a tap opens this position's product rather
				// than the one the view last showed.
				temp.item1.setOnClickListener(new ItemClickListener(context,data.get(position)).setclickmode(this.clickmode,0));
			}
		}
		
		return convertView;
	}
	
}
