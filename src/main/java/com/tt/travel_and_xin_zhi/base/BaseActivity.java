/*
 * Base for every page. onCreate keeps the page as mContext and the shared application as exitApp.
 * setContentView is overridden to run initView, initListener and initData in that order, so a
 * subclass sets up its views by calling setContentView after super.onCreate.
 */
package com.tt.travel_and_xin_zhi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tt.travel_and_xin_zhi.util.NetUtils;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Context mContext;
    protected BaseApplication exitApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        exitApp = BaseApplication.getApp();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // initView runs first so the views exist when initListener attaches click handlers to
        // them.
        initView();
        initListener();
        initData();
    }

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    /**
     * Does nothing by default: a view that registers this page as its listener reacts only if the
     * subclass overrides onClick.
     */
    @Override
    public void onClick(View v) {
    }

    public void showShortMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetConnect() {
        return NetUtils.checkNetWork(this);
    }
}
