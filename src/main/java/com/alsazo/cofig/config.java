/*
 * Offers app-wide helpers: the database file name, a version lookup, and login state built on the
 * User stored through xtcs. ClearUserLogin saves a User with every listed field empty, after which
 * isLogin returns false, since it needs both a user id and a login name. alias returns the stored
 * token while logged in and the fixed prefix otherwise.
 */
package com.alsazo.cofig;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alsazo.jdata.User;

/**
 * 配置
 */
public class config {
    // 存放本地数据库的文件名

    public static String dbName = "xueche.db";

    /**
     * 获取app版本号
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        // Kept if nothing is assigned below; if the package lookup throws, it is replaced by "can
        // not find version".
        String version = "undefined";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名，0表示不附加标志
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = "can not find version";
        }
        return version;
    }

    //清空登陆信息
    public static void ClearUserLogin(Context context){
        User info = new User();
        info.setAvatar("");
        info.setCreationDate("");//""	string	创建时间
        info.setEmail("");//"":"",	string	Email
        info.setLoginName("");//"" string	登陆名（一般为手机号或邮箱）
        info.setName("");//"" string	姓名
        info.setNickName("");//"" string	昵称
        info.setPassword("");//登陆密码
        info.setResourceServer("");//	string	头像服务器
        info.setSex("");//"" string	性别
        info.setStatus("");//	状态
        info.setToken("");//"" string	Token
        info.setUserId("");//	string	用户ID
        // Overwrites the stored user with the emptied record, which is what makes isLogin return
        // false afterwards.
        xtcs.saveUserInfo(info, context);
    }

    //是否已登录
    public static boolean isLogin(Context context){
        User info = xtcs.getUserinfo(context);
        // Both the user id and the login name must be non-empty; a stored token alone does not
        // count as logged in.
        if (info.getUserId().equals("")==false && info.getLoginName().equals("")==false){
            return true;
        }else{
            return false;
        }
    }

    //别名，已登录时为用户Token
    public static String alias(Context context){
        String alias="useralias_";
        if (isLogin(context)){
            User info = xtcs.getUserinfo(context);
            alias=info.getToken();
        }
        return alias;
    }

    //未登录时使用的别名
    public static String aliasnot(Context context){
        return "useralias_";
    }


}
