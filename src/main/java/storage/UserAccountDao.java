/*
 * Stores every account that has logged in on the device in SQLite table tb_kwuserxx, one row per
 * username in ux1. Password, user id and session id are AES-encrypted to hex on write and
 * decrypted on read with the same fixed key and IV. ux4 holds the login time as epoch-millisecond
 * text and ux5 the creation date from LocalTimeUtil. Each method opens a writable database, does
 * one query or change and closes it, turning errors into null, false or a no-op. addUser relies on
 * findUser to choose between insert and update.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import app.database.UserDbHelper;
import app.sdk.AesUtil;

import com.daltabex.plugin.bean.User;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.LocalTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表 tb_kwuserxx存放的是所有登陆过的用户账号信息。
 * ux1:账号, ux2:密码, ux3:游戏名称, ux4:登录时间戳 ,ux5:注册日期,userid:用户id ,sessionid: 会话id
 */

public class UserAccountDao {

    /**
     * Stays null if UserDbHelper construction throws; every method then fails inside its own try
     * block and returns its empty result.
     */
    private SQLiteOpenHelper dbHelper;
    private final static String TAG = "a";

    public UserAccountDao(Context context) {
        try {
            this.dbHelper = new UserDbHelper(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts by username. An existing row is passed to updateUser, so its creation date in ux5 is
     * kept; otherwise a new row is inserted with today's date.
     */
    public void addUser(User user) {
        /*先判断是否存在相同的用户名*/
        User dbUser = findUser(user.getUsername());
        /*存在就更新*/
        if (dbUser != null) {
            updateUser(user);
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("ux1", user.getUsername());
                // 加密保存，查询时再解密
                values.put("ux2", AesUtil.aesEncryptHex(user.getPassword(), "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                values.put("ux5", LocalTimeUtil.getCurrentNYR());
                values.put("ux3", user.getGamename());
                // Login time starts as the insert time, which makes a new account the latest one
                // for findLastLoginUser.
                values.put("ux4", String.valueOf(System.currentTimeMillis()));
                values.put("userid", AesUtil.aesEncryptHex(user.getUserid(), "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                values.put("sessionid", AesUtil.aesEncryptHex(user.getSessionid(), "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                db.insert("tb_kwuserxx", null, values);
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "add(User user)异常:" + e);
        }
    }

    /**
     * Updates every row whose ux1 equals the username. ux1 and ux5 are never changed here, so
     * re-logins do not affect the daily-limit count.
     */
    public void updateUser(User user) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                // An empty or null password leaves the stored one in place, so a login without a
                // password does not wipe it.
                if (!TextUtils.isEmpty(user.getPassword())) {
                    values.put("ux2",
                            AesUtil.aesEncryptHex(user.getPassword(),
                                    "<AES_KEY_16CHAR>",
                                    "<AES_IV_16_CHAR>"));
                }
                values.put("ux3", user.getGamename());
                // Refreshing ux4 moves this account to the top for findLastLoginUser and to the
                // end of queryAllUsers.
                values.put("ux4", String.valueOf(System.currentTimeMillis()));
                values.put("userid", AesUtil.aesEncryptHex(user.getUserid(), "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                values.put("sessionid", AesUtil.aesEncryptHex(user.getSessionid(), "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                db.update("tb_kwuserxx", values, "ux1=?",
                        new String[]{user.getUsername()});
                CLU.i(TAG, values.toString());
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "update(User user)异常:" + e);
        }
    }

    /**
     * Returns the single row with the greatest ux4 text, fully decrypted with game name and login
     * time. Returns null when the table is empty, the database is closed or anything throws.
     */
    private User findLastLoginUser() {
        // 查询最后一次登录的账号
        User user = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                String[] columns = new String[]{"ux1", "ux2", "ux3", "ux4", "userid", "sessionid"};
                Cursor cursor = db.query("tb_kwuserxx", columns, null, null, null, null, "ux4 DESC", "1");
                if (cursor.moveToNext()) {
                    String username = cursor.getString(0);
                    String psw = cursor.getString(1);
                    String gameName = cursor.getString(2);
                    String logintime = cursor.getString(3);
                    String userId = cursor.getString(4);
                    String sessionId = cursor.getString(5);
                    user = new User(username, AesUtil.aesDecryptHex(psw, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    user.setGamename(gameName);
                    user.setLogintime(logintime);
                    user.setUserid(AesUtil.aesDecryptHex(userId, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    user.setSessionid(AesUtil.aesDecryptHex(sessionId, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "findLastLoginGameInfo()异常:" + e);
        }
        return user;
    }

    /**
     * Picks the row with the highest _id, the most recently inserted one, and fills only name,
     * password, user id and session id.
     */
    private User findLastAddedUser() {
        User user = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                String[] columns = new String[]{"ux1", "ux2", "userid", "sessionid"};
                Cursor cursor = db.query("tb_kwuserxx", columns, null, null, null, null, "_id DESC", "1");
                if (cursor.moveToNext()) {
                    String username = cursor.getString(0);
                    String psw = cursor.getString(1);
                    String userId = cursor.getString(2);
                    String sessionId = cursor.getString(3);
                    user = new User();
                    user.setUsername(username);
                    // 存储的是加密的密码，获取时解密
                    user.setPassword(AesUtil.aesDecryptHex(psw, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    user.setUserid(AesUtil.aesDecryptHex(userId, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    user.setSessionid(AesUtil.aesDecryptHex(sessionId, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "findLastUser()异常:" + e);
        }
        return user;
    }

    /**
     * Prefers the last-login lookup. The fallback reads fewer columns and orders by _id, so it can
     * still return an account when the first query throws. Both return null for an empty table.
     */
    public User findLatestUser(){
        User user = findLastLoginUser();
        if(user == null){
            user = findLastAddedUser();
        }
        return user;
    }

    //判断当日新增账号是否达到限制
    public boolean hasReachedDailyLimit() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                String[] columns = new String[]{"ux1"};
                // getCurrentNYR is called again here, so it must produce the same format that
                // addUser stored in ux5, or no rows match.
                Cursor cursor = db.query("tb_kwuserxx", columns, "ux5=?", new String[]{LocalTimeUtil.getCurrentNYR()}, null, null, null);
                int accountCount = 0;
                while (cursor.moveToNext()) {
                    accountCount++;
                }
                cursor.close();
                db.close();
                if (accountCount >= 5) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "judgeTodayAccountLimit()异常:" + e);
        }
        return false;
    }

    /**
     * 查询表中所有数据，按登陆时间升序
     *
     * @return List<User>
     */
    public List<User> queryAllUsers() {
        // Null rather than empty when the database cannot be opened or opening throws. An
        // exception during the loop returns the rows read so far.
        List<User> users = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                users = new ArrayList<User>();
                String[] columns = new String[]{"ux1", "ux2", "ux3", "ux4", "userid", "sessionid"};
                // Sorted oldest login first and capped at 9999 rows.
                Cursor cursor = db.query("tb_kwuserxx", columns, null, null, null, null, "ux4 ASC", "9999");
                while (cursor.moveToNext()) {
                    String username = cursor.getString(0);
                    String psw = cursor.getString(1);
                    String gameName = cursor.getString(2);
                    String logintime = cursor.getString(3);
                    String userid = cursor.getString(4);
                    String sessionid = cursor.getString(5);
                    User user = new User(username, AesUtil.aesDecryptHex(psw, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    user.setGamename(gameName);
                    user.setLogintime(logintime);
                    user.setUserid(AesUtil.aesDecryptHex(userid, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    user.setSessionid(AesUtil.aesDecryptHex(sessionid, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    users.add(user);
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "queryAll()异常:" + e);
        }
        return users;
    }

    /**
     * 根据用户名查询
     */
    public User findUser(String username) {
        // Looks up by exact username and uses only the first matching row; the result has no game
        // name or login time. Null means not found or failed, and addUser treats both as a new
        // account.
        User user = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                String[] columns = new String[]{"ux2", "userid", "sessionid"};
                Cursor cursor = db.query("tb_kwuserxx", columns, "ux1=?", new String[]{username}, null, null, null);
                if (cursor.moveToNext()) {
                    String psw = cursor.getString(0);
                    String userid = cursor.getString(1);
                    String sessionid = cursor.getString(2);
                    user = new User();
                    user.setUsername(username);
                    user.setPassword(AesUtil.aesDecryptHex(psw, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    user.setUserid(AesUtil.aesDecryptHex(userid, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                    user.setSessionid(AesUtil.aesDecryptHex(sessionid, "<AES_KEY_16CHAR>", "<AES_IV_16_CHAR>"));
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "findUser(String username)异常：" + e);
        }
        return user;
    }

    /**
     * 删除
     *
     * @param username
     */
    public void deleteUser(String username) {
        // Deletes every row with this username; nothing happens for an unknown name.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                db.delete("tb_kwuserxx", "ux1=?", new String[]{username});
                db.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "delete(String username)异常:" + e);
        }
    }
}
