/*
 * Keeps the signed-in user's fields and a few app settings as key/value rows in the local SQLite
 * table "xt", whose columns are code and value, in the database named by config.dbName. Every
 * typed getter and setter goes through the private setXtcs/getXtcs pair. Each call of that pair
 * opens a new DbHelper handle and closes it before returning, so nothing is cached between calls.
 * saveUserInfo writes a User one field at a time and skips absent fields, so earlier values
 * survive. getUserinfo rebuilds a User from the same keys, and any key never stored reads back as
 * an empty string. getCount works apart from these keys and counts the rows of a named table.
 */
package com.alsazo.cofig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsazo.jdata.User;
import com.alsazo.util.DbHelper;

public class xtcs {

    /**
     * Only non-null fields are written. A User that carries just a new token therefore updates the
     * token key and leaves every other stored value as it was. Each written field costs its own
     * open, query, write and close.
     */
    public static void saveUserInfo(User info, Context context) {
        if (info.getUserId() != null) {
            setLoginId(context, info.getUserId());
        }
        if (info.getPassword() != null) {
            setLoginPass(context, info.getPassword());
        }
        if (info.getLoginName() != null) {
            setLoginName(context, info.getLoginName());
        }

        if (info.getNickName() != null) {
            setNickname(context, info.getNickName());
        }
        if (info.getName() != null) {
            setName(context, info.getName());
        }
        if (info.getSex() != null) {
            setSex(context, info.getSex());
        }
        if (info.getStatus() != null) {
            setStatus(context, info.getStatus());
        }

        if (info.getToken() != null) {
            setToken(context, info.getToken());
        }
        if (info.getAvatar() != null) {
            setAvatar(context, info.getAvatar());
        }
        if (info.getCreationDate() != null) {
            setCreationDate(context, info.getCreationDate());
        }
        if (info.getResourceServer() != null) {
            setResourceServer(context, info.getResourceServer());
        }
        if (info.getEmail() != null) {
            setEmail(context, info.getEmail());
        }

        // These keys are written with literal strings instead of typed setters. getUserinfo reads
        // them back with the same literals, so the spellings in both places must match exactly,
        // "invatation_grade" included.
        if (info.getInvatationGrade() != null) {
            setXtcs(context, "invatation_grade", info.getInvatationGrade());
        }
        if (info.getInvitationCode() != null) {
            setXtcs(context, "invitation_code", info.getInvitationCode());
        }
        if (info.getInvitationNum() != null) {
            setXtcs(context, "invitation_num", info.getInvitationNum());
        }
        if (info.getInvitationPeople() != null) {
            setXtcs(context, "invitation_people", info.getInvitationPeople());
        }
        if (info.getRecharge() != null) {
            setXtcs(context, "recharge", info.getRecharge());
        }
        // A coordinate of exactly 0 counts as absent and is never stored. Any other value is saved
        // as its decimal text; for example, 22.5 becomes "22.5".
        if (info.getLatitude() != 0) {
            setXtcs(context, "latitude", info.getLatitude() + "");
        }
        if (info.getLongitude() != 0) {
            setXtcs(context, "longitude", info.getLongitude() + "");
        }

        if (info.getLocationaddress() != null) {
            setXtcs(context, "locationaddress", info.getLocationaddress());
        }
    }

    /**
     * Builds a new User on every call. Keys never stored come back as empty strings rather than
     * null, so a caller cannot tell an unset field from an empty one. The stored "loginpass" value
     * is not copied into the result.
     */
    public static User getUserinfo(Context context) {
        User userInfo = new User();
        userInfo.setUserId(getLoginId(context));
        userInfo.setLoginName(getLoginName(context));
        userInfo.setName(getName(context));
        userInfo.setNickName(getNickname(context));
        userInfo.setAvatar(getAvatar(context));
        userInfo.setCreationDate(getCreationDate(context));
        userInfo.setEmail(getEmail(context));
        userInfo.setResourceServer(getResourceServer(context));
        userInfo.setSex(getSex(context));
        userInfo.setStatus(getStatus(context));
        userInfo.setToken(getToken(context));

        userInfo.setInvatationGrade(getXtcs(context, "invatation_grade"));
        userInfo.setInvitationCode(getXtcs(context, "invitation_code"));
        userInfo.setInvitationNum(getXtcs(context, "invitation_num"));
        userInfo.setInvitationPeople(getXtcs(context, "invitation_people"));
        userInfo.setRecharge(getXtcs(context, "recharge"));

        // stored coordinates may be missing or empty; keep defaults then
        try {
            // Both parses share one try block. If latitude parses but longitude fails, latitude
            // stays set and longitude keeps its default. If latitude fails, longitude is not
            // attempted at all.
            userInfo.setLatitude(Double.parseDouble(getXtcs(context, "latitude")));
            userInfo.setLongitude(Double.parseDouble(getXtcs(context, "longitude")));
        } catch (Exception e) {
        }

        userInfo.setLocationaddress(getXtcs(context, "locationaddress"));

        return userInfo;
    }

    public static void setToken(Context context, String token) {
        setXtcs(context, "token", token);
    }

    public static String getToken(Context context) {
        return getXtcs(context, "token");
    }

    public static void setLoginId(Context context, String loginid) {
        setXtcs(context, "loginid", loginid);
    }

    public static String getLoginId(Context context) {
        return getXtcs(context, "loginid");
    }

    public static void setName(Context context, String name) {
        setXtcs(context, "name", name);
    }

    public static String getName(Context context) {
        return getXtcs(context, "name");
    }

    public static String getNickname(Context context) {
        return getXtcs(context, "nickname");
    }

    public static void setNickname(Context context, String nickname) {
        setXtcs(context, "nickname", nickname);
    }

    public static void setLoginPass(Context context, String loginpass) {
        setXtcs(context, "loginpass", loginpass);
    }

    public static String getLoginPass(Context context) {
        return getXtcs(context, "loginpass");
    }

    public static void setLoginName(Context context, String loginname) {
        setXtcs(context, "loginname", loginname);
    }

    public static String getLoginName(Context context) {
        return getXtcs(context, "loginname");
    }

    public static void setAvatar(Context context, String avatar) {
        setXtcs(context, "avatar", avatar);
    }

    public static String getAvatar(Context context) {
        return getXtcs(context, "avatar");
    }

    public static void setSex(Context context, String sex) {
        setXtcs(context, "sex", sex);
    }

    public static String getSex(Context context) {
        return getXtcs(context, "sex");
    }

    public static void setStatus(Context context, String status) {
        setXtcs(context, "status", status);
    }

    public static String getStatus(Context context) {
        return getXtcs(context, "status");
    }

    public static void setCreationDate(Context context, String creationdate) {
        setXtcs(context, "creationdate", creationdate);
    }

    public static String getCreationDate(Context context) {
        return getXtcs(context, "creationdate");
    }

    public static void setResourceServer(Context context, String resourceserver) {
        setXtcs(context, "resourceserver", resourceserver);
    }

    public static String getResourceServer(Context context) {
        return getXtcs(context, "resourceserver");
    }

    public static void setEmail(Context context, String email) {
        setXtcs(context, "email", email);
    }

    public static String getEmail(Context context) {
        return getXtcs(context, "email");
    }

    /**
     * web.url_ip reads this value as the host:port part of every endpoint URL.
     */
    public static void setIpAddress(Context context, String hostAddress) {
        setXtcs(context, "ipaddress", hostAddress);
    }

    public static String getIpAddress(Context context) {
		return getXtcs(context, "ipaddress");
    }

    /**
     * The Boolean is unboxed here, so a null argument throws NullPointerException.
     */
    public static void setRemember(Context context, Boolean remember) {
        if (remember)
            setXtcs(context, "remember", "yes");
        else
            setXtcs(context, "remember", "no");
    }

    /**
     * Only the exact text "yes" gives true. A key that was never stored reads as an empty string
     * and gives false.
     */
    public static Boolean getRemember(Context context) {
        if (getXtcs(context, "remember").equals("yes"))
            return true;
        else
            return false;
    }

    // insert or update a key/value row in the xt table
    private static void setXtcs(Context context, String codeKey, String codeValue) {
        // The select first checks whether the key already exists, and the result chooses between
        // an insert and an update. This keeps one row per key, as long as rows are written only
        // through this method.
        String sql = "select value from xt where code=?";
        DbHelper dbHelper = new DbHelper(context, config.dbName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor mCursor = db.rawQuery(sql, new String[]{codeKey});
        ContentValues values = new ContentValues();
        // No row exists yet, so a new row is created with both columns. The else branch instead
        // rewrites the value column of every row whose code matches the key.
        if (mCursor.getCount() == 0) {
            values.put("code", codeKey);
            values.put("value", codeValue);
            db.insert("xt", null, values);
        } else {
            values.put("value", codeValue);
            String[] args = {codeKey};
            db.update("xt", values, "code=?", args);
        }
        // The cursor and the database are closed on every call. The next call builds a new helper
        // and handle.
        mCursor.close();
        db.close();
    }

    // value stored under the key in the xt table, or "" if none
    private static String getXtcs(Context context, String codeKey) {
        // Starts as an empty string, so a missing key returns "" instead of null.
        String value = "";
        DbHelper dbHelper = new DbHelper(context, config.dbName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "select value from xt where code=?";
        Cursor mCursor = db.rawQuery(sql, new String[]{codeKey});
        // If several rows share the key, only the first row the query returns is read.
        if (mCursor.getCount() > 0) {
            mCursor.moveToNext();
            value = mCursor.getString(mCursor.getColumnIndex("value"));
        }
        mCursor.close();
        db.close();
        return value;
    }

    public static String getCount(Context context, String TableName) {
        String value = "";
        DbHelper dbHelper = new DbHelper(context, config.dbName);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The table name is joined straight into the SQL, so it must name an existing table.
        // count(*) yields exactly one row, aliased bs, which is read back as text; for example, an
        // empty table gives "0".
        String sql = "select count(*) bs from " + TableName;
        Cursor mCursor = db.rawQuery(sql, null);
        if (mCursor == null) {
            value = "0";
        } else {
            mCursor.moveToNext();
            value = String.valueOf(mCursor.getString(mCursor.getColumnIndex("bs")));
        }
        mCursor.close();
        db.close();
        return value;
    }

}
