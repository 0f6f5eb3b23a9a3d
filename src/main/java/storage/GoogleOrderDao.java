/*
 * Keeps a local SQLite record of Google Play purchases in table k9googlebpay, keyed by the server
 * order id and carrying the purchase's original JSON and a request counter. Each method opens a
 * writable database from the shared OrderDbHelper, performs one insert, update, delete or full
 * query, then closes it. Failures are logged and swallowed, so callers never see an exception.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.daltabex.plugin.bean.OverSeaOrderInfo;

import java.util.ArrayList;
import java.util.List;

import app.database.OrderDbHelper;
import app.database.bean.GoogleOrderBean;

public class GoogleOrderDao {

    private OrderDbHelper dbHelper;
    private static final String TAG = "b";

    public GoogleOrderDao(Context context) {
        dbHelper = new OrderDbHelper(context);
    }

    /**
     * Stores a new row with the counter starting at 1 and the current epoch milliseconds as text;
     * a second call with the same order id adds another row.
     */
    public void insertOrder(Purchase purchase, OverSeaOrderInfo orderInfo) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("orderId", orderInfo.getOrder_id());
                values.put("orderTime", String.valueOf(System.currentTimeMillis()));
                values.put("googlejson", purchase.getOriginalJson());
                values.put("requestCount", 1);
                db.insert("k9googlebpay", null, values);
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "添加订单异常");
            e.printStackTrace();
        }
    }

    /**
     * Overwrites requestCount on every row matching orderId instead of incrementing it, so callers
     * must pass the new total.
     */
    public void updateRequestCount(String orderId, int requestCount) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("requestCount", requestCount);
                db.update("k9googlebpay", values, "orderId=?", new String[]{orderId});
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "update(order)异常");
            e.printStackTrace();
        }
    }

    /**
     * Removes every row with this orderId; an unknown id deletes nothing.
     */
    public void deleteOrder(String orderId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                db.delete("k9googlebpay", "orderId=?", new String[]{orderId});
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteOrder异常");
            e.printStackTrace();
        }
    }

    /**
     * 查询表中所有订单
     *
     * @return List<GoogleOrderBean>
     */
    public List<GoogleOrderBean> queryAllOrders() {
        // Stays null if the database cannot be opened or opening throws, so callers must handle
        // null as well as an empty list.
        List<GoogleOrderBean> orders = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                orders = new ArrayList<GoogleOrderBean>();
                Cursor cursor = db.query("k9googlebpay", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    // Reads by position from an all-columns query, so indexes 1 to 4 depend on the
                    // column order defined in OrderDbHelper; index 0 is skipped.
                    String orderId = cursor.getString(1);
                    String orderTime = cursor.getString(2);
                    String googleJson = cursor.getString(3);
                    int requestCount = cursor.getInt(4);
                    GoogleOrderBean bean = new GoogleOrderBean();
                    bean.setOrderId(orderId);
                    bean.setOrderTime(orderTime);
                    bean.setGoogleJson(googleJson);
                    bean.setNum(requestCount);
                    orders.add(bean);
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "queryAll()异常");
            e.printStackTrace();
        }
        return orders;
    }

}
