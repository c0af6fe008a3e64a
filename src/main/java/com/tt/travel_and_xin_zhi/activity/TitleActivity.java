/*
 * Shows a page whose only content is a title bar: the title text comes from getTitle(), and a tap
 * on the left title-bar area finishes the page. Subclasses add nothing, so each differs only by
 * the label it is given.
 */
package com.tt.travel_and_xin_zhi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tt.travel_and_xin_zhi.R;
import com.tt.travel_and_xin_zhi.base.BaseActivity;

/**
 * 只有标题栏的页面，标题取自清单中的 label
 */
public class TitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_title and layout_title_left, because BaseActivity runs
        // initView and initListener inside this call.
        setContentView(R.layout.activity_plain);
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getTitle());
    }

    @Override
    public void initListener() {
        findViewById(R.id.layout_title_left).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_title_left) {
            finish();
        }
    }
}
