/*
 * Opens or creates a version-1 SQLite database holding one table of order rows, with an order id,
 * time, JSON text and a request counter.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDbHelper extends SQLiteOpenHelper {

    public OrderDbHelper(Context context) {
        super(context, "k9googleorder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, and makes the single table with an
        // autoincrement key.
        db.execSQL("create table k9googlebpay (_id integer primary key autoincrement,orderId TEXT," + "orderTime TEXT,googlejson TEXT,requestCount integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
