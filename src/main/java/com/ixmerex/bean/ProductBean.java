/*
 * Product record whose public field names are the JSON keys that MyHelper.GetItemString writes and
 * MyHelper.parseProducts reads by reflection; any field missing from the JSON keeps the default
 * given here.
 */
package com.ixmerex.bean;

public class ProductBean {

	public String ID = null;
	public String title = null;
	public String picURL = null;
	public String nowPrice = null;
	public String orgPrice = null;
	public String discount = null;
	public String yhq_price = null; // 优惠券面额
	public String yhq_url = null; // 优惠券地址
	public String is_web = null; // 非空时打开 item_urls
	public String item_urls = null;
	public int tipsmode = 103;
	public long lastestUseTime = 0;
}
