/*
 * Describes one entry in a list of test launch targets: an Activity to start through an Intent, a
 * custom click handler, or an item with only a label. The static factories choose the kind, and
 * chained setters add the label, Intent extras and a login requirement. TestPageAdapter later
 * reads the label, the listener and the Intent to bind a button for each entry.
 */
package com.talritor.reader.module.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talritor.reader.module.login.utils.LoginIntent;

import java.io.Serializable;

public class TestPage {

    private Intent intent;
    private String itemText;
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * When set, getIntent passes the target Intent through LoginIntent instead of returning it
     * directly.
     */
    private boolean needLogin = false;

    private TestPage(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * The label defaults to the Activity's simple class name, so a class SettingsActivity shows
     * "SettingsActivity" until setItemText replaces it.
     */
    private TestPage(Context context, Class<? extends Activity> clazz) {
        this.context = context;
        this.intent = new Intent(context, clazz);
        this.itemText = clazz.getSimpleName();
    }

    /**
     * Sets only the label; the intent and the listener stay null.
     */
    private TestPage(Context context, String itemText) {
        this.context = context;
        this.itemText = itemText;
    }

    public static TestPage createRNPage(Context context, String itemText) {
        return new TestPage(context, itemText);
    }

    public static TestPage createPage(Context context, Class<? extends Activity> clazz) {
        return new TestPage(context, clazz);
    }

    public static TestPage createClickButton(Context context, View.OnClickListener clickListener) {
        return new TestPage(context, clickListener);
    }

    /**
     * Only sets a flag, so it may be chained before or after the putExtra calls.
     */
    public TestPage needLogin() {
        this.needLogin = true;
        return this;
    }

    public TestPage setItemText(String text) {
        this.itemText = text;
        return this;
    }

    public String getItemText() {
        return itemText;
    }

    /**
     * The login wrapping is applied at each call rather than stored, so later changes to the flag
     * or extras are reflected.
     */
    public Intent getIntent() {
        return needLogin ? LoginIntent.with(context, intent).get() : intent;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * A null or empty key is skipped without error, and the call still returns this for chaining;
     * every overload below follows the same rule.
     */
    public TestPage putExtra(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        return this;
    }

    public TestPage putExtra(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        return this;
    }

    public TestPage putExtra(String key, float value) {
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        return this;
    }

    public TestPage putExtra(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        return this;
    }

    public TestPage putExtra(String key, Serializable value) {
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        return this;
    }
}
