/*
 * Holds view references for one product row in two numbered sets, plus displaymode. It has no
 * behaviour, so every field stays null or 0 until code elsewhere fills it.
 */
package com.ixmerex.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProductBeanViews {

	public int displaymode = 0;
	public ImageView img1 = null;
	public ImageView img2 = null;
	public TextView title1 = null;
	public TextView title2 = null;
	public TextView mone1 = null;
	public TextView mone2 = null;
	public TextView orgPrice1 = null;
	public TextView orgPrice2 = null;
	public TextView discount1 = null;
	public TextView discount2 = null;
	public RelativeLayout rlquan1 = null;
	public RelativeLayout rlquan2 = null;
	public TextView tvquan1 = null;
	public TextView tvquan2 = null;
	public View item1 = null;
	public View item2 = null;
}
