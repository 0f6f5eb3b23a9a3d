/*
 * Opens or creates a version-1 SQLite database with one user table. The schema is made on first
 * creation and nothing happens on upgrade.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context) {
        super(context, "kwuserxx.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ux1, ux2 and ux4 are declared not null, so an insert missing any of them is rejected.
        // The other columns may stay empty.
        db.execSQL("create table tb_kwuserxx (_id integer primary key autoincrement,ux1 TEXT not null,ux2 TEXT not null," + "ux3 TEXT," +
                "ux4 TEXT not null,ux5 TEXT," +
                "ux6 TEXT,ux7 TEXT," +
                "userid TEXT,sessionid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
