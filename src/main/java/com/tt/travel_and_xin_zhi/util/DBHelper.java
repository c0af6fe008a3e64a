/*
 * Keeps the address history in a private SQLite database through static helpers. Each call opens
 * the database and closes it again before returning. createTable must run before the first insert
 * or query; because of IF NOT EXISTS, running it again changes nothing. Rows come back as
 * AddressInfo objects.
 */
package com.tt.travel_and_xin_zhi.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tt.travel_and_xin_zhi.bean.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史地址表
 */
public class DBHelper {
    private static final String DB_NAME = "address.db";
    private static final String TABLE = "address_history";

    private static SQLiteDatabase open(Context context) {
        return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static void createTable(Context context) {
        SQLiteDatabase db = open(context);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, city TEXT, longitude TEXT, latitude TEXT)");
        db.close();
    }

    public static void insertData(Context context, String address, String city, String longitude, String latitude) {
        SQLiteDatabase db = open(context);
        // Values are bound as arguments rather than pasted into the SQL, so quotes in an address
        // cannot change the statement.
        db.execSQL("INSERT INTO " + TABLE + " (address, city, longitude, latitude) VALUES (?, ?, ?, ?)",
                new Object[]{address, city, longitude, latitude});
        db.close();
    }

    /** 按插入顺序返回全部地址 */
    public static List<AddressInfo> queryAllData(Context context) {
        return query(context, null, null);
    }

    /**
     * Exact match on the address. The table has no unique constraint, so the same address can be
     * inserted twice, and then both rows come back.
     */
    public static List<AddressInfo> queryDatabyAddress(Context context, String address) {
        return query(context, "address = ?", new String[]{address});
    }

    /**
     * Ordering by the AUTOINCREMENT id returns rows oldest first. A null selection returns all
     * rows, and an empty table gives an empty list. The column order matches the AddressInfo
     * constructor, which reads by index.
     */
    private static List<AddressInfo> query(Context context, String selection, String[] args) {
        List<AddressInfo> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query(TABLE, new String[]{"address", "city", "longitude", "latitude"},
                selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new AddressInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return list;
    }
}
