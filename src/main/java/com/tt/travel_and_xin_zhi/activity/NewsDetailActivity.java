/*
 * Shows the detail of one pushed message, whose id arrives as the intent extra pushMessageId.
 * initData posts that id as a JSON body to the message-detail endpoint, with the stored userUuid
 * sent as the UUID header. The callback then fills the title and content views, or hides them and
 * shows the default layout. ButterKnife binds the back layout and the title in onCreate, and
 * initView looks up the other views by hand. initData depends on those views being set, because
 * both callbacks change ll_default and rl_title. Pressing back removes the activity from exitApp
 * and finishes it.
 */
package com.tt.travel_and_xin_zhi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tt.travel_and_xin_zhi.R;
import com.tt.travel_and_xin_zhi.base.BaseActivity;
import com.tt.travel_and_xin_zhi.bean.NewsDetailBean;
import com.tt.travel_and_xin_zhi.util.LoadingDialogUtils;
import com.tt.travel_and_xin_zhi.util.PrefUtils;
import com.tt.travel_and_xin_zhi.util.StartActivityUtil;
import com.tt.travel_and_xin_zhi.util.ToastUtils;
import com.tt.travel_and_xin_zhi.view.CircleImageView;
import com.tt.travel_and_xin_zhi.view.CustomTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 信息详情
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * Assigned by the generated NewsDetailActivity$$ViewBinder, so it must stay non-private for
     * that class to set it.
     */
    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private CircleImageView iv_news_icon;
    private CustomTextView tv_taxi_coupon;
    private CustomTextView tv_detail;
    private String pushMessageId;
    private RelativeLayout rl_title;
    private LinearLayout ll_default;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind; before that, tvTitle is still null.
        tvTitle.setText(getResources().getString(R.string.news_detail));
    }

    @Override
    public void initView() {
        iv_news_icon = (CircleImageView) findViewById(R.id.iv_news_icon);
        tv_taxi_coupon = (CustomTextView) findViewById(R.id.tv_taxi_coupon);
        tv_detail = (CustomTextView) findViewById(R.id.tv_detail);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_default = (LinearLayout) findViewById(R.id.ll_default);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        pushMessageId = getIntent().getStringExtra("pushMessageId");
        Log.e("saaassssssee",pushMessageId+"------");
        // Both onError and onResponse dismiss the loading dialog, so every completed request
        // closes it.
        LoadingDialogUtils.showDialog(NewsDetailActivity.this);
        // Gives an empty string when no user id has been stored, and the request is then sent with
        // an empty UUID header.
        String userUuid = PrefUtils.getString(this, "userUuid", "");
        Map<String, Object> mapHead = new HashMap<>();
        // The body is a one-key map, so for id 42 buildRequestParams produces {"messageId":"42"}.
        mapHead.put("messageId", pushMessageId);
        Log.e("userUuid--->",userUuid+"--"+pushMessageId);
        String jsonHead = buildRequestParams(mapHead);
        OkHttpUtils.postString().url("http://203.0.113.10:8011/app/msg/msgdetail.api")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("UUID", userUuid)
                .content(jsonHead)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("rrrrrrrr",e.getMessage()+"------");
                        ToastUtils.showMyToast(
                                NewsDetailActivity.this, 1, "获取消息详情失败");
                        LoadingDialogUtils.dissmisDialog();
                        // On a network failure the message area is hidden and the default layout
                        // is shown in its place.
                        ll_default.setVisibility(View.VISIBLE);
                        rl_title.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("pushMessageId",response+"------");
                        LoadingDialogUtils.dissmisDialog();

                        // A null body only dismisses the dialog and leaves both layouts as they
                        // were.
                        if (response != null) {
                            try {
                                NewsDetailBean newsDetailBean = new Gson().fromJson(response, NewsDetailBean.class);
                                // The outcome depends on the status fields. Code 200 with data
                                // fills the views, and code 200 without data shows the default
                                // layout. httpCode 401 shows a message and opens LoginActivity,
                                // and anything else shows the default layout.
                                if (newsDetailBean != null && newsDetailBean.getCode() == 200) {
                                    if (newsDetailBean.getData() != null) {
                                        rl_title.setVisibility(View.VISIBLE);
                                        String title = newsDetailBean.getData().getMessageTitle();
                                        String content = newsDetailBean.getData().getMessageContent();
                                        // An empty title or content leaves whatever text the
                                        // layout already holds in that view.
                                        if (!TextUtils.isEmpty(title))
                                            tv_taxi_coupon.setText(title);
                                        if (!TextUtils.isEmpty(content))
                                            tv_detail.setText(content);
                                    } else {
                                        ll_default.setVisibility(View.VISIBLE);
                                        rl_title.setVisibility(View.GONE);
                                    }
                                } else if (newsDetailBean != null && newsDetailBean.getHttpCode() != 0
                                        && newsDetailBean.getHttpCode() == 401) {
                                    showShortMsg("未登录或登录失效，请重新登录");
                                    StartActivityUtil.startActivityFromRight(NewsDetailActivity.this, LoginActivity.class);
                                } else {
                                    ll_default.setVisibility(View.VISIBLE);
                                    rl_title.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_default.setVisibility(View.VISIBLE);
                                rl_title.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 将参数转成JSON格式字符串
     */
    public String buildRequestParams(Object params) {
        return new Gson().toJson(params);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind runs the generated binder's unbind, which already sets layoutTitleLeft and
        // tvTitle to null.
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        tvTitle = null;
    }

    @OnClick(R.id.layout_title_left)
    public void onViewClicked(View view) {
        // Only the back layout is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.layout_title_left:
                exitApp.removeActivity(this);
                super.finish();
                break;
        }
    }
}
