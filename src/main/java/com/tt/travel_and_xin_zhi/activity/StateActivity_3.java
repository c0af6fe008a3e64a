/*
 * Shows a ride order that is under way. It reads the order id, status and trip coordinates from
 * the launching Intent, and when the status is "3" a Handler message does three things: it
 * switches the screen to its in-trip layout, starts an asynchronous AMap driving-route search, and
 * fires HTTP requests for the driver's details and order count. Route results come back through
 * the RouteSearch listener methods, which draw the first path on the map. A NetworkChangeReceiver,
 * registered in onCreate and removed in onDestroy, remembers when connectivity is lost. On the
 * next mobile or Wi-Fi connection it reloads the order detail, which either refreshes the same
 * views or moves on to WaitPayActivity. Every request sends the userUuid header that onResume
 * reloads from PrefUtils, and the views the callbacks write are looked up in initView.
 */
package com.tt.travel_and_xin_zhi.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.tt.travel_and_xin_zhi.R;
import com.tt.travel_and_xin_zhi.base.BaseActivity;
import com.tt.travel_and_xin_zhi.base.BaseApplication;
import com.tt.travel_and_xin_zhi.bean.DriverInfoBean;
import com.tt.travel_and_xin_zhi.bean.OrderNumBean;
import com.tt.travel_and_xin_zhi.bean.ReceivableBean;
import com.tt.travel_and_xin_zhi.bean.RouteToHomeBean;
import com.tt.travel_and_xin_zhi.util.CheckPermissionUtil;
import com.tt.travel_and_xin_zhi.util.GlideUtils;
import com.tt.travel_and_xin_zhi.util.Json2String;
import com.tt.travel_and_xin_zhi.util.LoadingDialogUtils;
import com.tt.travel_and_xin_zhi.util.MqttClientUtils;
import com.tt.travel_and_xin_zhi.util.PrefUtils;
import com.tt.travel_and_xin_zhi.util.StartActivityUtil;
import com.tt.travel_and_xin_zhi.util.ToastUtils;
import com.tt.travel_and_xin_zhi.util.overlay.DrivingRouteOverlay;
import com.tt.travel_and_xin_zhi.view.CircleImageView;
import com.tt.travel_and_xin_zhi.view.CustomTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Implements OnRouteSearchListener so that the RouteSearch created in the Handler reports back to
 * this activity; only the driving callback does any work.
 */
public class StateActivity_3 extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    /**
     * Checked all at once by checkPermission; if any one entry is missing, the whole array is
     * requested again.
     */
    public static final String[] PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private RelativeLayout layout_title_left;
    private MapView mapView;
    private LinearLayout ll_only_cancel;
    private RelativeLayout rl_news;
    private CustomTextView tv_cancel_order;
    private AMap aMap;
    private CustomTextView main_name;
    private LinearLayout ll_cancel_and_customer;
    private CustomTextView tv_cancel_customer;
    /**
     * Order status from the "order_status" extra; only the value "3" starts the in-trip flow in
     * getApplication3Mqtt.
     */
    private String orderStates;
    /**
     * Read from PrefUtils with "" as the default, not from the Intent.
     */
    private String driverId;
    private CircleImageView iv_driver_icon;
    private CustomTextView tv_driver, tv_grade, tv_order_num, car_license;
    private ImageView iv_call;
    /**
     * Order id from the launching Intent; the network receiver uses it to reload details, and
     * subscribeOrderTopic appends it to myTopic.
     */
    private String orderId;
    private String userId;
    /**
     * Sent as the UUID header on every request; it stays null until onResume first runs and is
     * refreshed on each resume.
     */
    private String userUuid;
    private boolean isLogin;
    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;
    LatLonPoint startPoint;
    LatLonPoint endPoint;
    /**
     * Matched in onRequestPermissionsResult, so only the answer to this activity's own request is
     * handled.
     */
    private static int REQUEST_CODE_PERMISSION = 0x99;
    private String vehicleId;
    private RouteSearch routeSearch;
    /**
     * Coordinate strings from the Intent; they must parse as doubles, because the Handler passes
     * them straight to Double.parseDouble.
     */
    private String start_jing;
    private String start_wei;
    private String end_jing;
    private String end_wei;
    private CustomTextView tv_contact_service;
    private CustomTextView tv_jing,tv_wei;
    /**
     * Decides what the title-bar back area does: "2" just finishes this activity, while "1", any
     * other value or no extra at all posts a RouteToHomeBean and exits through BaseApplication.
     */
    private String jumpCorrespondingActivity;
    boolean isMapSlide = false;
    /**
     * The order id is appended to this prefix to form the per-order topic, e.g. order id 57 gives
     * "/monitor/order_57".
     */
    private String myTopic = "/monitor/order_";
    /**
     * True while the last connectivity broadcast showed a network. It starts true, so a broadcast
     * that arrives while already online reloads nothing; only a change from offline to online
     * triggers doOrderDetail.
     */
    private boolean connectNetFlag = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getApp().addActivity(this);
        setContentView(R.layout.activity_state3);
        // Reads the Intent extras before the map exists; any message it posts is handled on a
        // later pass of the main looper, not inside this call.
        getApplication3Mqtt();
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must receive the activity's lifecycle calls: onCreate here, then onResume,
        // onPause and onDestroy in the matching methods below.
        mapView.onCreate(savedInstanceState); // 此方法必须重写
        // Taken once and reused by onDriveRouteSearched and clearRoutePlan.
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Unregistered in onDestroy, so network changes are only watched while this activity
        // exists.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * Copies the order id, status, coordinates and jump target out of the Intent and takes
     * driverId from PrefUtils. Only then does it subscribe or start the in-trip display, because
     * both later steps read these fields.
     */
    public void getApplication3Mqtt() {
        orderStates = getIntent().getStringExtra("order_status");
        driverId = PrefUtils.getString(StateActivity_3.this, "driverId", "");
        orderId = getIntent().getStringExtra("order_id");
        String isAgainSubscribe = getIntent().getStringExtra("isAgainSubscribe");
        start_jing = getIntent().getStringExtra("startJing");//经度
        start_wei = getIntent().getStringExtra("startWei");//纬度
        end_jing = getIntent().getStringExtra("endJing");//经度
        end_wei = getIntent().getStringExtra("endWei");//纬度
        jumpCorrespondingActivity = getIntent().getStringExtra("jumpCorrespondingActivity");//跳到相应的页面
        // Only the extra value "2" subscribes; doOrderDetail launches WaitPayActivity with this
        // same value.
        if (!TextUtils.isEmpty(isAgainSubscribe) && isAgainSubscribe.equals("2")){
            subscribeOrderTopic(orderId);
        }
        if (!TextUtils.isEmpty(orderStates) && orderStates.equals("3")) {//行程中
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Keeps BaseApplication.arrayList free of duplicates by adding this order's topic only if
     * absent. It then subscribes to every topic in that shared list, not just the new one. Any
     * exception from getMqtt or subscribe is caught and printed, and the topic stays in the list.
     */
    private void subscribeOrderTopic(String normalOrderId) {
        try {
            if (BaseApplication.arrayList.contains(myTopic+normalOrderId)){

            }else {
                BaseApplication.arrayList.add(myTopic+normalOrderId);
            }
            for (int i = 0; i < BaseApplication.arrayList.size(); i++) {
                MqttClientUtils.getMqtt(StateActivity_3.this).subscribe(BaseApplication.arrayList.get(i), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views. Only what == 1,
     * sent by getApplication3Mqtt for status "3", is handled; other values are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    main_name.setText(getResources().getString(R.string.stroke_during));
                    ll_only_cancel.setVisibility(View.VISIBLE);
                    ll_cancel_and_customer.setVisibility(View.GONE);

                    // LatLonPoint takes latitude first, so the *_wei strings (latitude, per the
                    // Intent comments) come before *_jing. A null or non-numeric extra makes
                    // parseDouble throw here.
                    startPoint = new LatLonPoint(Double.parseDouble(start_wei), Double.parseDouble(start_jing));
                    endPoint = new LatLonPoint(Double.parseDouble(end_wei), Double.parseDouble(end_jing));
                    // A new RouteSearch for each message; its listener is this activity, so the
                    // result arrives in onDriveRouteSearched.
                    routeSearch = new RouteSearch(StateActivity_3.this);
                    routeSearch.setRouteSearchListener(StateActivity_3.this);
                    RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                            startPoint, endPoint);
                    // 第一个参数表示路径计算的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                    RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                            0, null, null, "");
                    routeSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
                    // Driver info and order count are requested alongside the route search; each
                    // callback writes its own views, so their arrival order does not matter.
                    getDriverInfo(driverId, orderId);
                    getOrderNum(driverId, orderStates);
                    break;

            }
        }

    };

    @Override
    public void initView() {
        // The Handler and HTTP callbacks write to these fields, so they stay null until this runs.
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        RelativeLayout rlButton = (RelativeLayout) findViewById(R.id.rl_button);
        // Raises the button bar's Z so it is drawn above sibling views with lower elevation.
        rlButton.setTranslationZ(20);
        main_name = (CustomTextView) findViewById(R.id.main_name);
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        mapView = (MapView) findViewById(R.id.mapView);
        iv_driver_icon = (CircleImageView) findViewById(R.id.iv_driver_icon);
        tv_driver = (CustomTextView) findViewById(R.id.tv_driver);
        tv_grade = (CustomTextView) findViewById(R.id.tv_grade);
        tv_order_num = (CustomTextView) findViewById(R.id.tv_order_num);
        car_license = (CustomTextView) findViewById(R.id.car_license);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tv_cancel_order = (CustomTextView) findViewById(R.id.tv_cancel_order);
        tv_cancel_customer = (CustomTextView) findViewById(R.id.tv_cancel_customer);
        ll_cancel_and_customer = (LinearLayout) findViewById(R.id.ll_cancel_and_customer);
        ll_only_cancel = (LinearLayout) findViewById(R.id.ll_only_cancel);
        tv_contact_service = (CustomTextView) findViewById(R.id.tv_contact_service);
        //权限检测
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        }).start();
        tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
        tv_wei = (CustomTextView) findViewById(R.id.tv_wei);

    }

    /**
     * 公交规划结果回调
     *
     * @param busRouteResult 公交路线规划结果
     * @param errorCode      返回结果成功或者失败的响应码。1000代表成功，具体的错误码代码见AMapException类。
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    /**
     * 驾车规划结果回调
     *
     * @param driveRouteResult 驾车规划结果
     * @param errorCode        返回结果成功或者失败的响应码。1000代表成功，具体的错误码代码见AMapException类。
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Draws only on the success code with at least one path. Otherwise, including a null
        // result, the map is left as it was.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Clearing first removes a route from an earlier search, so repeated in-trip
                    // messages do not stack overlays.
                    aMap.clear();// 清理地图上的所有覆盖物
                    // Only the first path is drawn; other candidate paths are ignored.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);
                    float dis = drivePath.getDistance();
                    float dur = drivePath.getDuration();
                    float taxiCost = drivePath.getTollDistance();
                    // These options are set before addToMap, which draws with them.
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setRouteWidth(20);
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况，默认true
                    // removeFromMap before addToMap keeps the overlay from being drawn twice;
                    // zoomToSpan then fits the camera to the whole route.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    drivingRouteOverlay.getBusColor();
                    driveRouteResult.getTaxiCost();
                }
            }
        }
    }

    /**
     * 步行规划结果回调
     *
     * @param walkRouteResult 步行规划结果
     * @param errorCode       返回结果成功或者失败的响应码。1000代表成功，具体的错误码代码见AMapException类。
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    /**
     * 骑行规划结果回调
     *
     * @param rideRouteResult 骑行结果
     * @param errorCode       返回结果成功或者失败的响应码。1000代表成功，具体的错误码代码见AMapException类。
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    /**
     * Reloads one order and acts on its status. "3" redraws the in-trip header and re-requests
     * driver info and order count; "4" opens WaitPayActivity. Any other status, a non-200 code or
     * missing data changes nothing, and a transport error only shows a toast.
     */
    private void doOrderDetail(String orderId) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", orderId);
        Log.d("eeeeeeeeee", orderId + "----");
        String jsonHead = Json2String.buildRequestParams(mapHead);
        OkHttpUtils.postString().url("http://203.0.113.10:8031/app/orderlist/orderdetail.api")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("UUID", userUuid)
                .content(jsonHead).build().execute(new StringCallback() {
            private OrderNumBean orderNumBean;

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showMyToast(StateActivity_3.this, 1, "获取订单数失败" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("response---ddd", response + "-------");
                ReceivableBean receivableBean = new Gson().fromJson(response, ReceivableBean.class);
                if (receivableBean != null && receivableBean.getCode() == 200) {
                    if (receivableBean.getData() != null) {
                        if (!TextUtils.isEmpty(receivableBean.getData().getOrderStatus())) {
                            String orderStatus = receivableBean.getData().getOrderStatus();
                            // Ids and coordinates arrive as numbers and are turned into strings,
                            // e.g. id 1024 becomes "1024" and longitude 116.4 becomes "116.4".
                            // These locals shadow the fields of the same name, so the fields keep
                            // their Intent values.
                            long longOrderId = receivableBean.getData().getId();
                            String orderId = String.valueOf(longOrderId);
                            long longDriverId = receivableBean.getData().getDriverId();
                            String driverId = String.valueOf(longDriverId);
                            double doubleStartJing = receivableBean.getData().getStartLon();//起点经度
                            double doubleStartWei = receivableBean.getData().getStartLat();//起点纬度
                            double doubleEndJing = receivableBean.getData().getEndLon();//终点经度
                            double doubleEndWei = receivableBean.getData().getEndLat();//终点纬度
                            String startJing = String.valueOf(doubleStartJing);
                            String startWei = String.valueOf(doubleStartWei);
                            String endJing = String.valueOf(doubleEndJing);
                            String endWei = String.valueOf(doubleEndWei);
                            Log.d("netOrderDetail", orderStatus + "==" + orderId + "==" + driverId);
                            // Unlike the Handler, this path starts no route search, so the map
                            // keeps whatever was drawn before.
                            if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("3")) {//行程中
                                main_name.setText(getResources().getString(R.string.stroke_during));
                                ll_only_cancel.setVisibility(View.VISIBLE);
                                ll_cancel_and_customer.setVisibility(View.GONE);
                                getDriverInfo(driverId, orderId);
                                getOrderNum(driverId, orderStatus);
                            }
                            if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")) {//待支付
                                // Uses the same extra keys getApplication3Mqtt reads, with
                                // "isAgainSubscribe" set to "2" and "jumpCorrespondingActivity"
                                // set to "1".
                                Intent intent = new Intent(StateActivity_3.this, WaitPayActivity.class);
                                intent.putExtra("order_status", orderStatus);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("driver_id", driverId);
                                intent.putExtra("isAgainSubscribe", "2");
                                intent.putExtra("startJing", startJing);//经度
                                intent.putExtra("startWei", startWei);//纬度
                                intent.putExtra("endJing", endJing);//经度
                                intent.putExtra("endWei", endWei);//纬度
                                intent.putExtra("jumpCorrespondingActivity", "1");//返回去订单列表
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reaching initLocation needs every permission in PERMISSION granted; one missing grant causes
     * a request for the whole array.
     */
    public void checkPermission() {
        if (CheckPermissionUtil.checkPermissions(this, PERMISSION)) {
            initLocation();
        } else {
            CheckPermissionUtil.requestPermission(this, PERMISSION, REQUEST_CODE_PERMISSION);
        }
    }

    public void initLocation() {

    }

    /**
     * Results for other request codes are ignored. If any requested permission was refused, the
     * tips dialog is shown instead of initLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                initLocation();
            } else {
                showTipsDialog(StateActivity_3.this);
            }
        }
    }

    /**
     * Static so it only needs a Context. Cancel ends the whole process through System.exit(0);
     * confirm opens this package's system settings page.
     */
    public static void showTipsDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少定位权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                }).show();
    }

    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's own details page within
        // ACTION_APPLICATION_DETAILS_SETTINGS.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public void initListener() {
        // All four views go to onClick. ll_only_cancel and tv_contact_service have no case there,
        // and tv_contact_service's listener is later replaced in getDriverInfo.
        layout_title_left.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        ll_only_cancel.setOnClickListener(this);
        tv_contact_service.setOnClickListener(this);
    }


    @Override
    public void initData() {

    }

    /**
     * Posts driverId with a fixed orderStatus filter and dayFlag; the order_status argument is
     * only logged, never sent. On code 200 the count is shown with the 单 suffix, e.g. 12 shows as
     * "12单". Other codes leave the view unchanged, and a transport error shows a toast.
     */
    public void getOrderNum(String driver_id, String order_status) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("driverId", driver_id);
        mapHead.put("orderStatus", "4,5");
        mapHead.put("dayFlag", "2");
        Log.d("eeeeeeeeee", driver_id + "----" + order_status);
        String jsonHead = Json2String.buildRequestParams(mapHead);
        OkHttpUtils.postString().url("http://203.0.113.10:8031/app/orderlist/driverordersum.api")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("UUID", userUuid)
                .content(jsonHead).build().execute(new StringCallback() {
            private OrderNumBean orderNumBean;

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showMyToast(StateActivity_3.this, 1, "获取订单数失败" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("response---ddd", response + "-------");
                if (response != null) {
                    orderNumBean = new Gson().fromJson(response, OrderNumBean.class);
                    if (orderNumBean != null && orderNumBean.getCode() == 200) {
                        int orderTotal = orderNumBean.getData().getOrderTotal();
                        orderNumBean.getData().getOrderAmount();
                        if (!TextUtils.isEmpty("" + orderTotal)) {
                            tv_order_num.setText(orderTotal + "单");
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the driver's profile and fills the driver card. Only driverId goes in the request
     * body; the orderId parameter is not sent.
     */
    public void getDriverInfo(String driver_id, String orderId) {
        Log.d("cesDriverId", driver_id + "========");
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("driverId", driver_id);
        String jsonHead = Json2String.buildRequestParams(mapHead);
        OkHttpUtils.postString().url("http://203.0.113.10:8031/app/orderlist/getdriver.api")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("UUID", userUuid)
                .content(jsonHead).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("rrrrrrrr", e.getMessage() + "------");
                ToastUtils.showMyToast(StateActivity_3.this, 1, "登录失败");
                // Besides the toast, dismisses the loading dialog held by LoadingDialogUtils.
                LoadingDialogUtils.dissmisDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("eeeeeeeeee", response + "------");
                DriverInfoBean driverInfoBean = new Gson().fromJson(response, DriverInfoBean.class);
                if (driverInfoBean != null) {
                    if (driverInfoBean.getCode() == 200) {//请求成功
                        if (driverInfoBean.getData() != null) {
                            String iconUrl = driverInfoBean.getData().getUserPicture();
                            String userName = driverInfoBean.getData().getUserName();
                            String telphone = driverInfoBean.getData().getPhoneNumber();
                            String carNo = driverInfoBean.getData().getCarNo();
                            driverInfoBean.getData().getVehicleId();

                            double douScore = driverInfoBean.getData().getScore();
                            // The server's picture path is appended to a fixed host prefix. An
                            // empty path keeps the layout's image, and holder_user is passed to
                            // GlideUtils with the request.
                            if (!TextUtils.isEmpty(iconUrl)) {
                                GlideUtils.loadImageView(StateActivity_3.this, "http://203.0.113.10/" + iconUrl, iv_driver_icon, R.mipmap.holder_user);
                            }
                            if (!TextUtils.isEmpty(userName)) {
                                tv_driver.setText(userName);
                                // Also saved to PrefUtils under the key "userName"; an empty name
                                // shows a prompt text and saves nothing.
                                PrefUtils.putString(StateActivity_3.this, "userName", userName);
                            } else {
                                tv_driver.setText("请设置昵称");
                            }
                            // The call button is wired only after a successful response, so until
                            // then tapping it does nothing. ACTION_DIAL opens the dialer with the
                            // number filled in rather than placing the call, and an empty number
                            // makes the tap a no-op.
                            iv_call.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(telphone)) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telphone));
                                        startActivity(intent);
                                    }
                                }
                            });
                            if (!TextUtils.isEmpty(carNo)) {
                                car_license.setText(carNo);
                            }
                            // A score of exactly 0.0 is treated as missing and shows a fixed
                            // default text. Any other score, e.g. 4.8, shows as "4.8分" and is
                            // saved under "douScore".
                            if (douScore != 0.0) {
                                tv_grade.setText(String.valueOf(douScore) + "分");
                                PrefUtils.putString(StateActivity_3.this, "douScore", String.valueOf(douScore));
                            } else {
                                tv_grade.setText("6.0分");
                            }
                            // Replaces the listener set in initListener, so from now on this view
                            // opens the dialer with a fixed service number instead of reaching
                            // onClick.
                            tv_contact_service.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                    startActivity(intent);
                                }
                            });

                        }
                    } else if (driverInfoBean.getCode() == 401) {//未登录或登录失效，请重新登录

                        showShortMsg("未登录或登录失效，请重新登录");
                        StartActivityUtil.startActivityFromRight(StateActivity_3.this, LoginActivity.class);
                    } else {
                        showShortMsg(String.valueOf(driverInfoBean.getCode()));
                    }
                }
            }
        });
    }

    public void clearRoutePlan() {
        // Removes every overlay, including the route drawn by onDriveRouteSearched; does nothing
        // if the map was never obtained.
        if (aMap != null) {
            aMap.clear();
        }
    }

    /**
     * 此方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Re-read on every resume, so a login finished in another activity takes effect when the
        // user comes back here.
        isLogin = PrefUtils.getBoolean(StateActivity_3.this, "isLogin", false);
        userId = PrefUtils.getString(StateActivity_3.this, "userId", "");
        userUuid = PrefUtils.getString(StateActivity_3.this, "userUuid", "");
    }

    /**
     * 此方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first; this switch then handles only the back area and
        // the news entry.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_title_left:
                // The "1" branch and the fallback branch are identical; only "2" differs, by just
                // closing this screen.
                if (!TextUtils.isEmpty(jumpCorrespondingActivity) && jumpCorrespondingActivity.equals("1")) {
                    RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                    routeToHomeBean.setRouteToHome("1");//1主页
                    EventBus.getDefault().post(routeToHomeBean);
                    BaseApplication.getApp().exit();
                } else if (!TextUtils.isEmpty(jumpCorrespondingActivity) && jumpCorrespondingActivity.equals("2")) {
                    finish();
                } else {//跳到首页
                    RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                    routeToHomeBean.setRouteToHome("1");//1主页
                    EventBus.getDefault().post(routeToHomeBean);
                    BaseApplication.getApp().exit();
                }

                break;

            case R.id.rl_news:
                // isLogin comes from onResume; logged-out users go to LoginActivity instead of
                // NewsActivity.
                if (isLogin) {
                    StartActivityUtil.startActivityFromBottom(StateActivity_3.this, NewsActivity.class);
                } else {
                    StartActivityUtil.startActivityFromRight(StateActivity_3.this, LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layout_title_left = null;
        main_name = null;
        rl_news = null;
        // mapView.onDestroy has to run before the field is nulled, since the null would make the
        // call impossible.
        mapView.onDestroy();
        mapView = null;
        BaseApplication.getApp().clearActivity();
        if (networkChangeReceiver != null) {
            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(networkChangeReceiver);
        }
    }

    /**
     * Inner, non-static receiver, so it can read orderId and connectNetFlag and call
     * doOrderDetail. Example: the network drops and the flag goes false; Wi-Fi returns, the flag
     * goes true and doOrderDetail runs once; a later broadcast while still online does nothing,
     * because the flag is already true.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        private String str_orderId;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // Only mobile and Wi-Fi trigger a reload. Any other connected type leaves the flag as
            // it was, so a later mobile or Wi-Fi broadcast still reloads.
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        if (!connectNetFlag) {
                            connectNetFlag = true;
                            // Without an order id there is nothing to reload, but the flag has
                            // already been reset.
                            if (!TextUtils.isEmpty(orderId)) {
                                doOrderDetail(orderId);
                            }
                        }
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        if (!connectNetFlag) {
                            connectNetFlag = true;
                            if (!TextUtils.isEmpty(orderId)) {
                                doOrderDetail(orderId);
                            }
                        }
                        break;
                    default:

                        break;
                }
            } else {
                connectNetFlag = false;
            }
        }
    }
}
