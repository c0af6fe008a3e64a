/*
 * Shows a ride order in progress on an AMap map. It locates the user, marks nearby cars, draws the
 * driving route between the pickup and drop-off coordinates from the launching Intent, and runs a
 * wait timer. initData reads the Intent extras and posts message 1 to handlerOrder, which runs
 * doRoutePlan; that method posts message 2, so doCountDown runs on a later main-thread turn. A
 * connectivity receiver fetches the order detail again when the network returns, and opens
 * StateActivity_2 once the server reports status "2". Cancelling goes through a confirmation
 * dialog, a server call, unsubscribing the shared MQTT topic list, an EventBus post and closing
 * the app's activities.
 */
package com.tt.travel_and_xin_zhi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.cloud.SpeechUtility;
import com.tt.travel_and_xin_zhi.R;
import com.tt.travel_and_xin_zhi.base.BaseActivity;
import com.tt.travel_and_xin_zhi.base.BaseApplication;
import com.tt.travel_and_xin_zhi.bean.CancelOrderBean;
import com.tt.travel_and_xin_zhi.bean.NearByCarBean;
import com.tt.travel_and_xin_zhi.bean.OrderNumBean;
import com.tt.travel_and_xin_zhi.bean.ReceivableBean;
import com.tt.travel_and_xin_zhi.bean.RouteToHomeBean;
import com.tt.travel_and_xin_zhi.global.Constant;
import com.tt.travel_and_xin_zhi.util.CheckPermissionUtil;
import com.tt.travel_and_xin_zhi.util.GDLocationUtil;
import com.tt.travel_and_xin_zhi.util.GPSUtil;
import com.tt.travel_and_xin_zhi.util.Json2String;
import com.tt.travel_and_xin_zhi.util.MqttClientUtils;
import com.tt.travel_and_xin_zhi.util.NetUtils;
import com.tt.travel_and_xin_zhi.util.PrefUtils;
import com.tt.travel_and_xin_zhi.util.StartActivityUtil;
import com.tt.travel_and_xin_zhi.util.TimeTransformationUtils;
import com.tt.travel_and_xin_zhi.util.ToastUtils;
import com.tt.travel_and_xin_zhi.util.overlay.DrivingRouteOverlay;
import com.tt.travel_and_xin_zhi.view.CustomTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Acts as its own RouteSearch listener, so the drive result started in doRoutePlan arrives in
 * onDriveRouteSearched; the bus, walk and ride callbacks do nothing.
 */
public class AllTripActivity extends BaseActivity implements Runnable, RouteSearch.OnRouteSearchListener {
    private ImageView location_img;
    /**
     * doRoutePlan parses startWei and endWei as latitudes and startJing and endJing as longitudes.
     * All four arrive as strings from the Intent in initData and stay null if an extra is missing.
     */
    private String startJing, startWei, endJing, endWei;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trip);
        BaseApplication.getApp().addActivity(this);
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        // The saved state is passed on because the MapView must receive onCreate with it before
        // its map is used.
        initGaode(savedInstanceState);
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // The receiver is unregistered in onDestroy. Because connectNetFlag starts true, a first
        // broadcast that finds a working network triggers no order fetch.
        registerReceiver(networkChangeReceiver, intentFilter);


    }

    private void initGaode(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // Forwarding onCreate to the MapView must happen before getMap and every later map call.
        mapView.onCreate(savedInstanceState);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);// 连续定位，定位点依照设备方向旋转，视角不移动到地图中心点
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 隐藏蓝色范围
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//隐藏蓝色范围
        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);// 使缩放按钮不可见
        aMap.setMyLocationStyle(myLocationStyle);
        // initLocation and the location button reset the camera to this same zoom level.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // This is a single location request. On error code 0 it stores the trimmed city in
        // Constant.CurrentCity and the title, records latLng and startPoint, centres the camera
        // and asks for nearby cars. Any other error code is only logged.
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                if (null != location) {
                    if (location.getErrorCode() == 0) {
                        if (location.getCity() != null && !location.getCity().toString().isEmpty()) {
                            //将该字符串保存至Constant中
                            Constant.CurrentCity = location.getCity().toString().trim();
                            // main_name must already be bound by initView when this callback
                            // fires, or this line throws.
                            main_name.setText(Constant.CurrentCity);
                        }
                        location.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        location.getLatitude();//获取纬度
                        location.getLongitude();//获取经度
                        location.getAccuracy();//获取精度信息
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(location.getTime());
                        df.format(date);//定位时间
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // doRoutePlan later overwrites startPoint with the Intent's pickup
                        // coordinates.
                        startPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                        try {
                            // Any exception while building the request is caught here, so it does
                            // not escape the location callback.
                            doNearByCars(location.getLatitude(), location.getLongitude(), "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }

            }
        });
    }

    /**
     * Posts the coordinates as a JSON body with the UUID header. On a code-200 reply with a
     * non-empty list, it adds one car marker per vehicle. Errors are only logged. Markers pile up
     * across calls until aMap.clear() in onDriveRouteSearched removes them.
     */
    public void doNearByCars(Double latitude, Double longitude, final String nearPlaceOrder) {
        String urlPath = "http://203.0.113.10:8031/app/order/nearest.api";
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("longitude", longitude);
        mapHead.put("latitude", latitude);
        mapHead.put("encrypt", "3");
        Log.e("rrrreeee", isLogin + "--" + longitude + "--" + latitude + "--" + urlPath);
        String jsonHead = Json2String.buildRequestParams(mapHead);
        OkHttpUtils.postString().url(urlPath)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("UUID", userUuid)
                .content(jsonHead).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("wwwwwwww", e.getMessage() + "----------");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("bbbbbbbbbb---->", response + "----------");
                if (response != null) {
                    NearByCarBean nearByCarBean = new Gson().fromJson(response, NearByCarBean.class);
                    if (nearByCarBean != null && nearByCarBean.getCode() == 200 && nearByCarBean.getData() != null) {
                        final List<NearByCarBean.DataBean.ListBean> listBeen = nearByCarBean.getData().getList();
                        if (listBeen != null && listBeen.size() > 0) {
                            for (int i = 0; i < listBeen.size(); i++) {
                                double lat = listBeen.get(i).getLat();
                                double lon = listBeen.get(i).getLon();
                                // Server coordinates are divided by 10000 before conversion; for
                                // example, a raw latitude of 399000 becomes 39.9.
                                double resultLat = lat / 10000;
                                double resultLon = lon / 10000;
                                // In the returned array, index 0 is used as the latitude and index
                                // 1 as the longitude when building the LatLng.
                                double[] doubles = GPSUtil.bd09_To_Gcj02(resultLat, resultLon);
                                LatLng latLng = new LatLng(doubles[0], doubles[1]);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(latLng);
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_car));
                                // Anchoring at 0.5, 0.5 centres the car icon on the vehicle's
                                // position instead of hanging it from the bottom edge.
                                markerOptions.anchor(0.5f, 0.5f);
                                aMap.addMarker(markerOptions);
                            }
                            if (!TextUtils.isEmpty(nearPlaceOrder) && nearPlaceOrder.equals("1")) {
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        location_img = (ImageView) findViewById(R.id.iv_go_original_location);
        // Raising the panel's elevation keeps it drawn above the map view.
        rl_button.setTranslationZ(20);
        main_name = (CustomTextView) findViewById(R.id.main_name);
        // The title shows the waiting text until the location callback in initGaode replaces it
        // with the city name.
        main_name.setText(getResources().getString(R.string.wait_answer));
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        // Posting defers the permission check until the current message, including the rest of
        // initView, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        });
        tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
        tv_wei = (CustomTextView) findViewById(R.id.tv_wei);
        ll_state_1 = (LinearLayout) findViewById(R.id.ll_state_1);
        ll_state_2 = (LinearLayout) findViewById(R.id.ll_state_2);
        ll_state_4 = (LinearLayout) findViewById(R.id.ll_state_4);
        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
        ll_wait_time = (LinearLayout) findViewById(R.id.ll_wait_time);
        tv_wait_time = (Chronometer) findViewById(R.id.tv_wait_time);
    }

    public void checkPermission() {
        // initLocation runs only when every entry of PERMISSION is granted. Otherwise a request
        // goes out with REQUEST_CODE_PERMISSION, and the answer comes back in
        // onRequestPermissionsResult.
        if (CheckPermissionUtil.checkPermissions(AllTripActivity.this, PERMISSION)) {
            initLocation();
        } else {
            CheckPermissionUtil.requestPermission(AllTripActivity.this, PERMISSION, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * The null checks skip the call until the map exists. The fresh fix requested here is ignored;
     * the map's own my-location layer shows the position.
     */
    public void initLocation() {
        if (aMap != null && mapView != null) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                @Override
                public void result(AMapLocation location) {
                }
            });
        }
    }

    /**
     * onRequestPermissionsResult matches this code to tell this activity's request apart from
     * others.
     */
    private static int REQUEST_CODE_PERMISSION = 0x00099;
    /**
     * This covers location, phone, storage and camera, and checkPermission requires all of them
     * together.
     */
    public static final String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // verifyPermissions looks at every grant result, so one denial is enough to show the
            // tips dialog.
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                initLocation();
            } else {
                showTipsDialog(AllTripActivity.this);
            }
        }
    }

    /**
     * This is static so it needs only a Context. The negative button ends the whole process with
     * System.exit(0); the positive button opens this app's settings page.
     */
    public static void showTipsDialog(final Context context) {
        new android.support.v7.app.AlertDialog.Builder(context).setTitle("提示信息").setMessage("当前应用缺少定位权限，该功能暂时无法使用。" +
                "如若需要，请单击【确定】按钮前往设置中心进行权限授权。").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings(context);
            }
        }).show();
    }

    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI built from the caller's package name targets this app's own details
        // screen.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map lifecycle calls must be forwarded to the MapView in step with the activity.
        mapView.onResume();
        initLocation();
        // Login state and user ids are read again on every resume, so a login done in another
        // screen applies to the next request and click.
        isLogin = PrefUtils.getBoolean(AllTripActivity.this, "isLogin", false);
        userId = PrefUtils.getString(this, "userId", "");
        userUuid = PrefUtils.getString(AllTripActivity.this, "userUuid", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void initListener() {
        // All four views send their clicks to this activity's onClick.
        layout_title_left.setOnClickListener(this);
        btn_cancel_order.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        location_img.setOnClickListener(this);
    }

    /**
     * Builds a drive query from the Intent coordinates and starts an asynchronous search whose
     * result arrives in onDriveRouteSearched. A missing or non-numeric extra throws inside the try
     * and is caught. In that case no route is drawn, but message 2 is still sent, so the countdown
     * appears either way.
     */
    public void doRoutePlan() {
        try {
            startPoint = new LatLonPoint(Double.parseDouble(startWei), Double.parseDouble(startJing));
            endPoint = new LatLonPoint(Double.parseDouble(endWei), Double.parseDouble(endJing));
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);//搜索到路线
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try so it runs even when parsing or the search setup fails.
        handlerOrder.sendEmptyMessage(2);
    }

    /**
     * isChronometer "1" starts the timer from zero and "2" starts it from the time elapsed since
     * the order was created. Any other value shows the panel with the timer stopped.
     */
    public void doCountDown() {
        ll_state_1.setVisibility(View.VISIBLE);
        ll_wait_time.setVisibility(View.VISIBLE);
        tv_wait_time.setOnChronometerTickListener(new OnChronometerTickListenerImpl());
        main_name.setText(getResources().getString(R.string.wait_answer));
        if (!TextUtils.isEmpty(isChronometer) && isChronometer.equals("1")) {
            showNormalTimer();
        }
        if (!TextUtils.isEmpty(isChronometer) && isChronometer.equals("2")) {
            showDifferenceTimer();
        }

    }

    @Override
    public void initData() {
        // All values are copied from the Intent once. A missing extra leaves its field null, and
        // the TextUtils checks below treat null as empty.
        orderId = getIntent().getStringExtra("order_id");
        startJing = getIntent().getStringExtra("startJing");
        startWei = getIntent().getStringExtra("startWei");
        endJing = getIntent().getStringExtra("endJing");
        endWei = getIntent().getStringExtra("endWei");
        String isAgainSubscribe = getIntent().getStringExtra("isAgainSubscribe");
        jumpCorrespondingActivity = getIntent().getStringExtra("jumpCorrespondingActivity");
        isChronometer = getIntent().getStringExtra("isChronometer");
        l_createTime = getIntent().getStringExtra("l_createTime");
        vehicleId = getIntent().getStringExtra("vehicleId");
        Log.e("l_createTime", l_createTime + "==========" + isChronometer);
        // Only "2" subscribes again; doOrderDetail puts this same value into the Intent it sends
        // to StateActivity_2.
        if (!TextUtils.isEmpty(isAgainSubscribe) && isAgainSubscribe.equals("2")) {
            subscribeOrderTopic(orderId);
        }
        // Route planning is posted rather than called, so it runs from handlerOrder on a later
        // main-loop turn.
        handlerOrder.sendEmptyMessage(1);
    }

    /**
     * The order id is appended to this prefix to form the MQTT topic; for example, order 42 gives
     * "/monitor/order_42".
     */
    private String myTopic = "/monitor/order_";

    /**
     * A topic is added to the shared BaseApplication.arrayList only if it is absent. Then every
     * topic in the list is subscribed again at QoS 2, including those stored earlier. One
     * exception ends the loop, and the remaining topics are skipped.
     */
    private void subscribeOrderTopic(String normalOrderId) {
        try {
            if (!BaseApplication.arrayList.contains(myTopic + normalOrderId)) {
                BaseApplication.arrayList.add(myTopic + normalOrderId);
            }
            for (int i = 0; i < BaseApplication.arrayList.size(); i++) {
                MqttClientUtils.getMqtt(this).subscribe(BaseApplication.arrayList.get(i), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * what 1 runs doRoutePlan and what 2 runs doCountDown; other values are ignored. onDestroy
     * clears pending messages and drops this handler.
     */
    private Handler handlerOrder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doRoutePlan();
                    break;
                case 2:
                    doCountDown();
                    break;
            }
        }
    };

    /**
     * Holds the Intent that doOrderDetail builds to launch StateActivity_2.
     */
    private Intent intent;

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int resultCode) {
        // The map is redrawn only on a success code with at least one path; otherwise the existing
        // map stays as it is.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // This also removes the car markers that doNearByCars added.
                    aMap.clear();//清理地图上的所有覆盖物
                    // Only the first suggested path is drawn.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    float dis = drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    int taxiCost = (int) driveRouteResult.getTaxiCost();
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setRouteWidth(20);
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    // Any previous overlay lines are removed before adding, so the route is not
                    // drawn twice.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Fits the camera to the route's bounds, which replaces the earlier fixed
                    // zoom.
                    drivingRouteOverlay.zoomToSpan();
                    int busColor = drivingRouteOverlay.getBusColor();
                }
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Resets the zoom and asks for a new fix, whose result is ignored.
            case R.id.iv_go_original_location:
                if (aMap != null && mapView != null) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                        @Override
                        public void result(AMapLocation location) {
                        }
                    });
                }
                break;
            case R.id.rl_news:
                // isLogin comes from preferences in onResume; without a login the user is sent to
                // LoginActivity.
                if (isLogin) {
                    StartActivityUtil.startActivityFromBottom(AllTripActivity.this, NewsActivity.class);
                } else {
                    StartActivityUtil.startActivityFromRight(AllTripActivity.this, LoginActivity.class);
                }
                break;
            case R.id.layout_title_left:

                // "2" only finishes this screen. "1", an empty value or any other value posts
                // RouteToHomeBean "1" and closes the app's activities.
                if (!TextUtils.isEmpty(jumpCorrespondingActivity) && jumpCorrespondingActivity.equals("1")) {
                    RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                    routeToHomeBean.setRouteToHome("1");
                    EventBus.getDefault().post(routeToHomeBean);
                    BaseApplication.getApp().exit();
                } else if (!TextUtils.isEmpty(jumpCorrespondingActivity) && jumpCorrespondingActivity.equals("2")) {
                    finish();
                } else {
                    RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                    routeToHomeBean.setRouteToHome("1");
                    EventBus.getDefault().post(routeToHomeBean);
                    BaseApplication.getApp().exit();
                }
                // The timer is reset after every branch of the back action.
                tv_wait_time.setBase(SystemClock.elapsedRealtime());
                break;
            case R.id.btn_cancel_order:
                // Without a network a message is shown instead of the cancel dialog.
                NetUtils.checkNetWork(this);
                boolean checkNetFlag = NetUtils.checkNetWork(this);
                if (!checkNetFlag) {
                    showShortMsg(getResources().getString(R.string.no_net));
                } else {
                    showCancelOrderDialog(orderId);
                }
                break;
        }
    }


    /**
     * initData fills these from the Intent, except userId and userUuid, which onResume reads from
     * preferences.
     */
    private String orderId, userId, l_createTime, isChronometer, jumpCorrespondingActivity, userUuid, vehicleId;
    private IntentFilter intentFilter;
    /**
     * connectNetFlag becomes false only when the receiver finds no active network. The next Wi-Fi
     * or mobile connection sets it true again.
     */
    private boolean connectNetFlag = true, isLogin;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * On losing the network it shows a toast and clears connectNetFlag. On the first Wi-Fi or
     * mobile connection after that, it sets the flag and fetches the order detail once if orderId
     * is known. Further connect broadcasts while the flag is true, and other network types, do
     * nothing.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        private String str_orderId;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        if (!connectNetFlag) {
                            connectNetFlag = true;
                            if (!TextUtils.isEmpty(orderId)) {
                                doOrderDetail(orderId);
                            }
                        }
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        if (!connectNetFlag) {
                            connectNetFlag = true;
                            if (!TextUtils.isEmpty(orderId)) {
                                doOrderDetail(orderId);
                            }
                        }
                        break;
                }
            } else {
                Toast.makeText(AllTripActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                connectNetFlag = false;
            }
        }
    }

    private Handler handler;

    private AMap aMap;
    private CustomTextView tv_jing, tv_wei;
    private RelativeLayout layout_title_left;
    private CustomTextView main_name;
    private RelativeLayout rl_news;
    private RelativeLayout rl_posi_1;
    private RouteSearch routeSearch;
    private LatLng latLng;

    private MapView mapView;
    private LinearLayout ll_state_1, ll_state_2, ll_state_4, ll_wait_time;
    private Button btn_cancel_order;
    private Chronometer tv_wait_time;
    private AlertDialog alertDialog;

    /**
     * Posts the order id. A code-200 reply with a non-empty status yields ids and coordinates.
     * Only status "2" opens StateActivity_2; every other status, and every failure, leaves this
     * screen unchanged apart from an error toast.
     */
    private void doOrderDetail(String orderId) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", orderId);
        Log.e("eeeeeeeeee", orderId + "----");
        String jsonHead = Json2String.buildRequestParams(mapHead);
        OkHttpUtils.postString().url("http://203.0.113.10:8031/app/orderlist/orderdetail.api").mediaType(MediaType.parse("application/json; charset=utf-8")).addHeader("UUID", userUuid).content(jsonHead).build().execute(new StringCallback() {
            private OrderNumBean orderNumBean;

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showMyToast(AllTripActivity.this, 1, "获取订单数失败" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("response---ddd", response + "-------");
                ReceivableBean receivableBean = new Gson().fromJson(response, ReceivableBean.class);
                if (receivableBean != null && receivableBean.getCode() == 200 && receivableBean.getData() != null && !TextUtils.isEmpty(receivableBean.getData().getOrderStatus())) {
                    String orderStatus = receivableBean.getData().getOrderStatus();
                    long longOrderId = receivableBean.getData().getId();
                    // These locals shadow the fields orderId, startJing and the others, so the
                    // activity's own fields are not updated here.
                    String orderId = String.valueOf(longOrderId);
                    long longDriverId = receivableBean.getData().getDriverId();
                    String driverId = String.valueOf(longDriverId);
                    double doubleStartJing = receivableBean.getData().getStartLon();
                    double doubleStartWei = receivableBean.getData().getStartLat();
                    double doubleEndJing = receivableBean.getData().getEndLon();
                    double doubleEndWei = receivableBean.getData().getEndLat();
                    // String.valueOf writes decimal text such as "116.397", the same form
                    // Double.parseDouble reads in doRoutePlan.
                    String startJing = String.valueOf(doubleStartJing);
                    String startWei = String.valueOf(doubleStartWei);
                    String endJing = String.valueOf(doubleEndJing);
                    String endWei = String.valueOf(doubleEndWei);
                    Log.e("netOrderDetail", orderStatus + "==" + orderId + "==" + driverId);
                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("2")) {
                        intent = new Intent(AllTripActivity.this, StateActivity_2.class);
                        intent.putExtra("order_status", orderStatus);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("driver_id", driverId);
                        // "2" and "1" are the values that initData and the back handler check for
                        // subscribing again and for how to leave.
                        intent.putExtra("isAgainSubscribe", "2");
                        intent.putExtra("startJing", startJing);
                        intent.putExtra("startWei", startWei);
                        intent.putExtra("endJing", endJing);
                        intent.putExtra("endWei", endWei);
                        intent.putExtra("jumpCorrespondingActivity", "1");
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                    }
                }
            }
        });
    }


    LatLonPoint endPoint;
    LatLonPoint startPoint;

    @Override
    public void run() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layout_title_left = null;
        main_name = null;
        rl_news = null;
        // The MapView must receive onDestroy before the field is dropped, since the map cannot be
        // reached afterwards.
        mapView.onDestroy();
        mapView = null;
        rl_posi_1 = null;
        btn_cancel_order = null;
        ll_wait_time = null;
        // Removing pending messages stops doRoutePlan or doCountDown from running on a destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerOrder != null) {
            handlerOrder.removeCallbacksAndMessages(null);
            handlerOrder = null;
        }
        tv_wait_time = null;
        BaseApplication.getApp().clearActivity();
        if (networkChangeReceiver != null) {
            // This balances the registration made in onCreate.
            unregisterReceiver(networkChangeReceiver);
        }
    }

    public void showCancelOrderDialog(final String order_id) {

        // Any dialog still open is dismissed first, so at most one cancel dialog is showing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = new AlertDialog.Builder(AllTripActivity.this).create();
        // The window is set up after show(). Its content is then replaced with the custom layout,
        // which is why the buttons are looked up through the window.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager m = window.getWindowManager();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        // The dialog takes 80 percent of the display width; for example, a 1080 px display gives
        // 864 px.
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        window.setContentView(R.layout.dialog_new_cancel_order);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes as soon as the request is sent; the outcome is handled later
                // in doCancelOrder's callback.
                doCancelOrder(order_id);
                alertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the order id with orderStatus "8" and the UUID header; the outcome is handled by
     * response code in the callback.
     */
    public void doCancelOrder(final String order_id) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", order_id);
        mapHead.put("orderStatus", "8");
        String jsonHead = Json2String.buildRequestParams(mapHead);
        OkHttpUtils.postString().url("http://203.0.113.10:8031/app/orderlist/membercancleorder.api").mediaType(MediaType.parse("application/json; charset=utf-8")).addHeader("UUID", userUuid).content(jsonHead).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showMyToast(AllTripActivity.this, 1, "取消订单失败" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("heheda", response.toString() + "");
                try {
                    CancelOrderBean cancelOrderBean = new Gson().fromJson(response, CancelOrderBean.class);
                    // On 200 it unsubscribes every topic in the shared list but leaves the entries
                    // in it. It then posts RouteToHomeBean "2", closes the app's activities and
                    // resets the timer.
                    if (cancelOrderBean.getCode() == 200) {
                        ToastUtils.showMyToast(AllTripActivity.this, 0, "取消订单成功");
                        try {
                            for (int i = 0; i < BaseApplication.arrayList.size(); i++) {
                                MqttClientUtils.getMqtt(getApplicationContext()).unsubscribe(BaseApplication.arrayList.get(i));
                                Log.e("testtttttt" + i, i + "");
                            }
                        } catch (MqttException e1) {
                            e1.printStackTrace();
                        }
                        clearRoutePlan();
                        RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                        Log.e("testtttttt", "a");
                        routeToHomeBean.setRouteToHome("2");
                        Log.e("testtttttt", "b");
                        EventBus.getDefault().post(routeToHomeBean);
                        Log.e("testtttttt", "c");
                        BaseApplication.getApp().exit();
                        Log.e("testtttttt", "d");
                        tv_wait_time.setBase(SystemClock.elapsedRealtime());
                        Log.e("testtttttt", "e");
                    } else if (cancelOrderBean.getCode() == 451) {
                        showShortMsg("更改订单状态失败");
                    } else if (cancelOrderBean.getCode() == 0) {

                    } else if (cancelOrderBean.getCode() == 401) {
                        showShortMsg("未登录或登录失效，请重新登录");
                        StartActivityUtil.startActivityFromRight(AllTripActivity.this, LoginActivity.class);
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    public void clearRoutePlan() {
    }


    public class OnChronometerTickListenerImpl implements Chronometer.OnChronometerTickListener {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
        }
    }


    /**
     * l_createTime must hold a decimal long, or Long.parseLong throws before the try.
     * TimeTransformationUtils.getTime turns it into text, and that text is parsed with the same
     * pattern as the current time, so both compare to the second.
     */
    private void showDifferenceTimer() {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowtime = d.format(new Date());
        long longCreateTime = Long.parseLong(l_createTime);
        String createTime = TimeTransformationUtils.getTime(longCreateTime);
        long result = 0;
        try {
            // For example, an order created 90 seconds ago gives result 90, a base of
            // elapsedRealtime minus 90000, and a display of 01:30.
            result = (d.parse(nowtime).getTime() - d.parse(createTime).getTime()) / 1000;
            System.out.println("当前时间减去测试时间=" + result + "秒");
            Log.e("timeDiff", "当前时间减去测试时间=" + result + "秒");
            tv_wait_time.setBase(SystemClock.elapsedRealtime() - result * 1000);
            tv_wait_time.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showNormalTimer() {
        // Setting the base to the current elapsed time makes the display start at 00:00.
        tv_wait_time.setBase(SystemClock.elapsedRealtime());
        tv_wait_time.start();
    }


}
