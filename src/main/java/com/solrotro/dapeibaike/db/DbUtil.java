/*
 * Opens the app's SQLite database file "db", using the value from Config.getVerCode as the schema
 * version. On first creation it makes a goods table whose goodsId, imgurl1, width, height, likes
 * and buys columns are text defaulting to empty, and a collect table of links. Version upgrades
 * change nothing.
 */
package com.solrotro.dapeibaike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrotro.dapeibaike.updateapp.Config;

/**
 * 数据库操作
 * 
 */
public class DbUtil extends SQLiteOpenHelper {

	public DbUtil(Context context) {
		super(context, "db", null, Config.getVerCode(context));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql_goods_info = "create table if not exists goods(_id INTEGER PRIMARY KEY AUTOINCREMENT ,goodsId text default \"\" ," + "imgurl1 text default \"\" ," + "width text default \"\" ,"
				+ "height text default \"\"," + "likes text default \"\"," + "buys text default \"\")";

		db.execSQL(sql_goods_info);
		String sql_collect = "create table if not exists collect(_id INTEGER PRIMARY KEY AUTOINCREMENT ,link text default \"\")";
		db.execSQL(sql_collect);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
