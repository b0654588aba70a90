/*
 * Test screen that shows the activity_test_image layout; mCurrentPage starts at 1, and initView
 * and loadData have empty bodies.
 */
package com.talritor.reader.module.test;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseActivity;

public class TestActivity extends BaseActivity {
    private int mCurrentPage=1;

    @Override
    protected void setView(@Nullable Bundle bundle) {
        setContentView(R.layout.activity_test_image);

        initView();
    }

    @Override
    protected void loadData() {

    }

    private void initView(){

    }
}
