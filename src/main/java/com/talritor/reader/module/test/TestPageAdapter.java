/*
 * Renders each TestPage as a Button in a list. The label comes from getItemText, and a click
 * either runs the page's own listener or, when it has none, starts the page's Intent for a result
 * through LauncherHelper.
 */
package com.talritor.reader.module.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pribenix.common.simplify.adapter.BaseListAdapter;
import pribenix.common.simplify.launcher.LauncherHelper;

public class TestPageAdapter extends BaseListAdapter<TestPage> {

    public TestPageAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        return new Button(context);
    }

    @Override
    protected void bindView(View convertView, int position, final TestPage testPage) {
        // The cast holds because newView always returns a Button, which extends TextView.
        TextView mTextView = (TextView) convertView;
        mTextView.setText(testPage.getItemText());
        // The listener is reassigned on every bind because a reused row may now show a different
        // page; every page launches with request code 0.
        if (testPage.getClickListener() == null) {
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherHelper.from(getContext()).startActivityForResult(testPage.getIntent(), 0);
                }
            });
        } else {
            mTextView.setOnClickListener(testPage.getClickListener());
        }
    }
}
