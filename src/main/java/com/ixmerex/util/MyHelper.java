/*
 * Static helpers for product data. Reflection turns a ProductBean into a JSON object and back, and
 * one parser reads the server's JSON array, the offline cart and the collection. The offline cart
 * is kept as a single JSON array string in share under offlineshopping. share and screenwidth are
 * global state that must be set before use; the cart methods and readProducts all read share.
 */
package com.ixmerex.util;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.ixmerex.bean.ProductBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyHelper {

	public static int screenwidth = 0;
	public static int screenheight = 0;
	public static SharedPreferences share = null; // "config"
	public static ConnectivityManager manager = null;

	// 商品列表地址, "config" 中的 serverurl 可以替换它
	public static final String SERVER_URL = "http://cloud.shop.example/jiuweb/items.php";
	private static final String OFFLINE = "offlineshopping"; // 离线购物车

	/** 商品转成一条可保存的字符串 (JSON) */
	public static String GetItemString(ProductBean p) throws Exception {
		JSONObject o = new JSONObject();
		for (Field f : ProductBean.class.getFields()) {
			// Only public fields are taken, and a null value passed to JSONObject.put removes the
			// key, so unset fields are simply absent and fall back to their defaults on reparse.
			o.put(f.getName(), f.get(p));
		}
		return o.toString();
	}

	/** 服务器和离线购物车共用的解析: JSON 数组 -> 商品 */
	public static List<ProductBean> parseProducts(String json) throws Exception {
		JSONArray a = new JSONArray(json);
		List<ProductBean> list = new ArrayList<ProductBean>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			ProductBean p = new ProductBean();
			for (Field f : ProductBean.class.getFields()) {
				String n = f.getName();
				if (!o.has(n)) {
					continue;
				}
				// The field's type decides how it is read: int and long fields such as tipsmode
				// and lastestUseTime are read as numbers, and every other field as a string. A
				// missing key leaves the default, so tipsmode stays 103.
				if (f.getType() == int.class) {
					f.setInt(p, o.getInt(n));
				} else if (f.getType() == long.class) {
					f.setLong(p, o.getLong(n));
				} else {
					f.set(p, o.getString(n));
				}
			}
			list.add(p);
		}
		return list;
	}

	/** 加入离线购物车 */
	public static void writeProductsAt(String item) throws Exception {
		// Read, append, write back: the whole cart is rewritten as one array, starting from []
		// when nothing is stored, and the same product added twice appears twice.
		JSONArray a = new JSONArray(share.getString(OFFLINE, "[]"));
		a.put(new JSONObject(item));
		share.edit().putString(OFFLINE, a.toString()).commit();
	}

	public static List<ProductBean> readOfflineProducts() throws Exception {
		return parseProducts(share.getString(OFFLINE, "[]"));
	}

	public static void cleanOfflineProducts() {
		share.edit().remove(OFFLINE).commit();
	}

	/** 从服务器读取商品列表 */
	public static List<ProductBean> readProducts(int mode, int type,
			String typecode, String keywords) throws Exception {
		// The serverurl preference overrides SERVER_URL; for example, mode 0, type 0 and typecode
		// a give ?mode=0&type=0&typecode=a. typecode and keywords are URL-encoded and left out
		// when null.
		String u = share.getString("serverurl", SERVER_URL) + "?mode=" + mode
				+ "&type=" + type;
		if (typecode != null) {
			u += "&typecode=" + URLEncoder.encode(typecode, "UTF-8");
		}
		if (keywords != null) {
			u += "&keywords=" + URLEncoder.encode(keywords, "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(u).openConnection();
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// readLine drops the line breaks, so the body is joined into one string for the
				// JSON parser.
				sb.append(line);
			}
			in.close();
		} finally {
			// disconnect runs even when reading throws, and the exception still reaches the
			// caller.
			conn.disconnect();
		}
		return parseProducts(sb.toString());
	}
}
