/*
 * SQLite store for collected products, in which each row holds one product JSON string.
 * getCollection joins the rows, newest _id first, into one JSON array for MyHelper.parseProducts.
 */
package com.ixmerex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmerex.bean.ProductBean;

import java.util.List;

/**
 * 收藏: table collection, one product (MyHelper.GetItemString) a row.
 */
public class NFDBAdapter extends SQLiteOpenHelper {

	public static final String TABLE = "collection";

	public NFDBAdapter(Context context) {
		super(context, "nfdb", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, item TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<ProductBean> getCollection() throws Exception {
		StringBuilder sb = new StringBuilder("[");
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "item" },
				null, null, null, null, "_id DESC");
		while (c.moveToNext()) {
			// A comma goes before every item except the first, because sb holds only [ until then;
			// with no rows the result is [] and an empty list.
			sb.append(sb.length() > 1 ? "," : "").append(c.getString(0));
		}
		c.close();
		return MyHelper.parseProducts(sb.append("]").toString());
	}

	public void cleanCollection() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
