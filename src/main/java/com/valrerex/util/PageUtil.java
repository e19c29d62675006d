/*
 * Static helpers that build an explicit Intent for a target activity class, attach optional extras
 * under fixed keys and start that activity from the given context.
 */
package com.valrerex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.List;

/**
 * 页面跳转
 */
public class PageUtil {

    /**
     * None of these helpers adds FLAG_ACTIVITY_NEW_TASK, so pass an Activity context; starting an
     * activity from a non-Activity context needs that flag.
     */
    public static void jump2Activity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void jump2Activity(Context context, Class<?> cls, List<?> list) {
        Intent intent = new Intent(context, cls);
        // This overload and the Object overload both use the key "LIST". The value must implement
        // Serializable, or the cast throws ClassCastException.
        intent.putExtra("LIST", (Serializable) list);
        context.startActivity(intent);
    }

    public static void jump2Activity(Context context, Class<?> cls, Object data) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("LIST", (Serializable) data);
        context.startActivity(intent);
    }

    public static void launchActivityForResult(Activity context, Class<?> activity, int requestCode) {
        Intent intent = new Intent(context, activity);
        // The result returns to the caller's onActivityResult with this requestCode, and the flag
        // suppresses the transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static void jump2ActivityByKeywords(Context context, Class<?> cls, String keywords, String Type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("KEYWORDS", keywords);
        // TYPE holds a String here but an int in the other overloads, so the receiving activity
        // must read it with the matching getter.
        intent.putExtra("TYPE", Type);
        context.startActivity(intent);
    }

    public static void jump2ActivityByKeywords(Context context, Class<?> cls, int Type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("TYPE", Type);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public static void jump2ActivityByKeywords(Context context, Class<?> cls, String keywords) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("KEYWORDS", keywords);
        context.startActivity(intent);
    }

    public static void jump2ActivityByID(Context context, Class<?> cls, String keywords) {
        Intent intent = new Intent(context, cls);
        // The value is stored under "ID", not under "KEYWORDS".
        intent.putExtra("ID", keywords);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public static void jump2ActivityByBooleanAndKeywords(Context context, Class<?> cls, boolean ble, int Type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("TYPE", Type);
        // The boolean goes under the key "Boolean", next to the int TYPE.
        intent.putExtra("Boolean", ble);
        context.startActivity(intent);
    }
}
