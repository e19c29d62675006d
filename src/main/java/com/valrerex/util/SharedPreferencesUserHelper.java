/*
 * Reads and writes the logged-in user's ID, user name and password in the private "UserInfo"
 * preferences file, opening the file again on every call. Writes use commit(), so they complete
 * before the method returns and later reads see them. Reads default to empty strings, so a user
 * who was never saved looks the same as one who was cleared.
 */
package com.valrerex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrerex.javabean.Login;
import com.valrerex.model.UserInfo;

public class SharedPreferencesUserHelper {
    private Context context;

    public SharedPreferencesUserHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * Blanks the stored fields instead of removing them and sets Integration to -1. Afterwards
     * IsFromThirdParty returns true and GetUserAndPwd returns empty strings.
     */
    public void clearUserInfo() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "UserInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("ID", "");
        editor.putString("UserName", "");
        editor.putString("PassWord", "");
        editor.putInt("Integration", -1);
        editor.putString("RealName", "");
        editor.putString("Email", "");
        editor.commit();
    }

    /**
     * 保存当前登陆的用户信息信息（名称和密码）
     *
     * @param entity
     */
    public void SaveIDAndPwd(UserInfo entity) {

        // Takes all three values from the user object, so its password must already be set, as
        // Login does before calling this.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "UserInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("UserName", entity.getUserName());
        editor.putString("PassWord", entity.getPassWord());
        editor.putString("ID", entity.getID());
        editor.commit();
    }

    /**
     * 保存当前登陆的用户信息信息（名称和密码）
     *
     * @param id, userName, pwd
     */
    public void SaveIDAndPwd(String id, String userName, String pwd) {
        // Writes the same keys as the UserInfo overload, for callers that hold the values
        // separately.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "UserInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("UserName", userName);
        editor.putString("PassWord", pwd);
        editor.putString("ID", id);
        editor.commit();
    }

    //第三方登陆标志
    public boolean IsFromThirdParty() {
        // True whenever no user name is stored, which also covers a fresh install and a cleared
        // login, not only third-party sign-in.
        if (TextUtils.isEmpty(GetUserName())) {
            return true;
        } else {
            return false;
        }
    }

    public String GetUserName() {
        SharedPreferences preferences = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        return preferences.getString("UserName", "");
    }

    public String GetUserID() {
        SharedPreferences preferences = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        return preferences.getString("ID", "");
    }

    /**
     * 获得当前登陆的用户信息信息（名称和密码）
     *
     * @return 用户名和密码
     */
    public Login GetUserAndPwd() {
        SharedPreferences preferences = context.getSharedPreferences(
                "UserInfo", Activity.MODE_PRIVATE);
        // Always returns a new Login; missing keys give empty strings, never null.
        Login entity = new Login();
        entity.setUserName(preferences.getString("UserName", ""));
        entity.setPassWord(preferences.getString("PassWord", ""));
        return entity;
    }

}
