/*
 * Runs the passenger home screen: a map centred on the device's location where the user picks a
 * start and a destination, chooses an immediate or scheduled ride and one of two car types, and
 * then passes the trip data to RoutePlayActivity. In parallel it keeps an MQTT client connected
 * through a five-second watchdog. Every incoming message goes through mHandler onto the main
 * thread and is dispatched by its fields to order-status navigation, news notifications or
 * driver-position events. On start it asks the server for the user's unfinished orders and offers
 * a dialog to resume one. Most state shared between methods lives in mutable fields such as
 * orderType, carType, latLng and the coordinate text views, so the order in which camera moves,
 * search results and picker selections arrive decides what a trip request contains.
 */
package com.tt.travel_and_xin_zhi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.tt.travel_and_xin_zhi.R;
import com.tt.travel_and_xin_zhi.base.BaseActivity;
import com.tt.travel_and_xin_zhi.base.BaseApplication;
import com.tt.travel_and_xin_zhi.bean.DriverPosiBean;
import com.tt.travel_and_xin_zhi.bean.MqttBean;
import com.tt.travel_and_xin_zhi.bean.NearByCarBean;
import com.tt.travel_and_xin_zhi.bean.OrderListBean;
import com.tt.travel_and_xin_zhi.bean.TimeBean;
import com.tt.travel_and_xin_zhi.fragment.DrawerMenuFragment;
import com.tt.travel_and_xin_zhi.global.Constant;
import com.tt.travel_and_xin_zhi.util.CheckPermissionUtil;
import com.tt.travel_and_xin_zhi.util.DateTimeUtils;
import com.tt.travel_and_xin_zhi.util.GDLocationUtil;
import com.tt.travel_and_xin_zhi.util.GPSUtil;
import com.tt.travel_and_xin_zhi.util.MqttClientUtils;
import com.tt.travel_and_xin_zhi.util.PrefUtils;
import com.tt.travel_and_xin_zhi.util.StartActivityUtil;
import com.tt.travel_and_xin_zhi.util.TimePickerUtils;
import com.tt.travel_and_xin_zhi.util.TimeTransformationUtils;
import com.tt.travel_and_xin_zhi.util.ToastUtils;
import com.tt.travel_and_xin_zhi.util.VoiceListeneUtils;
import com.tt.travel_and_xin_zhi.view.CustomTextView;
import com.tt.travel_and_xin_zhi.view.RangeSeekBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * The activity is also the click listener for every view wired in initListener. It inherits
 * mContext, showShortMsg, isNetConnect and the initView, initListener and initData hooks from
 * BaseActivity.
 */
public class HomeActivity extends BaseActivity {

    private CustomTextView main_name;
    private MapView mapView;
    private AMap aMap;
    private MqttConnectOptions options;
    DrawerMenuFragment drawerMenuFragment;
    private LatLng locationLatLng;
    private boolean isFirstLoc = true;
    private GeocodeSearch geocodeSearch;
    /**
     * tv_jing/tv_wei hold the start longitude and latitude as text; getAddressByLatlng writes them
     * and appointCallCar and doOrderServer read them back. tv_jing2/tv_wei2 hold the destination
     * coordinates written when a destination result arrives, so the text of these views is state,
     * not just display.
     */
    private CustomTextView tv_jing, tv_wei, tv_jing2, tv_wei2;
    private CustomTextView ctv_appoint_start_position, ctv_appoint_stop_position;
    /**
     * Current start point. The first location fix, every finished camera move and a start-position
     * search result all overwrite it, and onActivityResult reads whichever value was written last
     * when it builds the trip intent.
     */
    private LatLng latLng;
    private LatLonPoint startPoint;
    private DrawerLayout mDrawerLayout;
    private ImageView iv_call_home, iv_appoint_home;
    private RangeSeekBar seekbar1;
    private LinearLayout ll_appoint_start_position, ll_appoint_stop_position, ll_appoint_select_time;
    private RelativeLayout rl_posi, rl_news, rl_user;
    private String currentPosi;
    /**
     * Either "1" or "2". A rl_posi click treats both the same except that it resets "2" to "1";
     * handler case 1 only fills the start address while this is "1".
     */
    private String isInitStartPosi = "1";
    private String isSlideMapAssignment = "1";
    private CustomTextView tv_call_car, tv_appoint_car;
    private RelativeLayout view_select_time_line;
    private String city;
    /**
     * Order type as set by the seek bar listeners and car tabs: "1" is immediate with car 1, "2"
     * is scheduled with car 1, "4" is immediate with car 2 and "5" is scheduled with car 2. The
     * "2"/"5" pair is what onActivityResult and the time picker treat as needing a chosen time.
     */
    private String orderType = "1";
    private String orderCalltime;
    private CustomTextView ctv_appoint_select_time;
    private HorizontalScrollView h_sv;
    /**
     * Coordinates of the last place returned from SearchNearActivity. Start and destination
     * results both overwrite them, so they match whichever result came back last; appointCallCar
     * sends them as the destination.
     */
    private String latitude;
    private String longitude;
    /**
     * Last location fix from the initGaode callback. It stays null until that callback fires, and
     * onResume relies on its catch block for that case.
     */
    private AMapLocation locations;
    private Handler mHandler;
    private MqttBean mqttBean;
    private Intent intent;
    private boolean isLogin;
    /**
     * Refreshed from preferences in onResume and sent as the UUID header by doNearByCars.
     */
    private String userUuid = "";
    private String changePosition;

    private String orderStatus;
    private String driverId;
    private String orderId;
    private String order_latitude2;
    private String order_longitude2;

    /**
     * userName and passWord go into MqttConnectOptions in initMqttConnect. myTopic_News is
     * subscribed at QoS 2 after every successful connect, together with the topics held in
     * BaseApplication.arrayList.
     */
    private String userName = "MQTT_USERNAME";
    private String passWord = "MQTT_PASSWORD";
    private String myTopic = "/monitor/order_";
    /**
     * Single-thread executor that runs the reconnect watchdog; onDestroy shuts it down so no
     * connect attempt follows the activity's end.
     */
    private ScheduledExecutorService scheduler;
    private String myDriverTopic = "/monitor/vehicle_";
    private String myTopic_News = "/monitor/push_";
    /**
     * Day of month parsed from TimeTransformationUtils.getDays and shared by the 明天 and 后天
     * branches. If parsing fails, it keeps its previous value, which is 0 before any successful
     * parse.
     */
    private int tomorrowDay;
    private String tomorrowTime;
    private String userId;
    private String start_latitude2;
    private String start_longitude2;
    /**
     * The following fields hold the details of the unfinished order found by ergodicNormalList or
     * ergodicAppointList. The dialog click listeners read them later, so they always describe the
     * last order those loops visited.
     */
    private String showNoFinishOrderDialog;
    private String normalStates;
    private String normalOrderId;
    private String createTime;
    private String startJing;
    private String startWei;
    private String endJing;
    private String endWei;
    /**
     * Scheduled call time of the last appointment order, as returned by getOrderCalltime;
     * DateTimeUtils.times2 turns it into the text that ergodicAppointList compares with the
     * current time.
     */
    private long appointPlaceTime;
    private CustomTextView tv_car_1, tv_car_2;
    private String mType;
    /**
     * "1" or "2", set by the tv_car_1 and tv_car_2 tabs; initCar uses it to choose between the
     * order-type pairs 1/2 and 4/5.
     */
    private String carType = "1";
    private String normalDriverId;
    /**
     * One slot shared by all four order dialogs. Each show method first dismisses whatever dialog
     * is showing, then replaces the slot, so at most one of these dialogs is visible at a time.
     */
    private AlertDialog alertDialog;
    private String loginAfterUserId;
    private String startTimeColon;
    private String startTime;
    private String tomorrowTimeColon;

    /**
     * Runs when the activity is brought back with a new intent. It returns the screen to defaults:
     * car 1 selected, immediate order, empty destination and time labels, normalList cleared and
     * location re-requested.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        normalList.clear();
        isSlideMapAssignment = "1";
        isFirstLoc = true;
        initLocation();
        tv_car_1.setTextColor(getResources().getColor(R.color.app_color));
        tv_car_2.setTextColor(getResources().getColor(R.color.start_posi));
        carType = "1";
        orderType = "1";
        ctv_appoint_stop_position.setText("您在哪儿下车");
        ctv_appoint_select_time.setText("请选择用车时间");

        // This listener is fixed to the car-1 codes ("1" and "2") no matter what carType was
        // before; the carType reset just above keeps the two consistent.
        seekbar1.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The branches are not exclusive. At 100 the ">0" and "==100" branches run, so the
                // mode becomes scheduled with orderType "2". At 50 only the ">0" and "<100"
                // branches run, so colours change but orderType keeps its previous value. At 0 the
                // "==0" and "<100" branches run and the time row is hidden.
                if ((int) min == 0) {
                    iv_call_home.setVisibility(View.VISIBLE);
                    tv_call_car.setTextColor(getResources().getColor(R.color.call_car));
                    tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                    ll_appoint_select_time.setVisibility(View.GONE);
                    view_select_time_line.setVisibility(View.GONE);
                    orderType = "1";
                }
                if ((int) min > 0) {
                    iv_call_home.setVisibility(View.VISIBLE);
                    tv_call_car.setTextColor(getResources().getColor(R.color.appoint_car));
                    tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                }
                if ((int) min == 100) {
                    iv_appoint_home.setVisibility(View.GONE);
                    tv_call_car.setTextColor(getResources().getColor(R.color.appoint_car));
                    tv_appoint_car.setTextColor(getResources().getColor(R.color.call_car));
                    ll_appoint_select_time.setVisibility(View.VISIBLE);
                    view_select_time_line.setVisibility(View.GONE);
                    ctv_appoint_select_time.setText("请选择用车时间");
                    orderType = "2";
                }
                if ((int) min < 100) {
                    iv_appoint_home.setVisibility(View.VISIBLE);
                    tv_call_car.setTextColor(getResources().getColor(R.color.call_car));
                    tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                }
            }
        });
    }

    /**
     * checkPermission starts location only if every entry here is granted. Denying any one of them
     * leads to showTipsDialog in onRequestPermissionsResult.
     */
    public static final String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * The setup order matters: the MQTT options and callback are built before the watchdog starts,
     * because the watchdog's first tick runs at once and calls connect(options).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);

        // Checking first avoids registering twice if onCreate runs again on an instance that is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Speech initialisation has to happen before VoiceListeneUtils is used in doNewsServer.
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
        initMqttConnect();
        startReconnect();

        // Created on the main thread, so messages posted from the MQTT callback thread and from
        // the watchdog thread are handled on the main looper, where views and dialogs can be
        // touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    String mqttNewsMsg = (String) msg.obj;
                    Log.e("nofinishmqttMsg--->", mqttNewsMsg + "-------");
                    if (mqttNewsMsg != null) {
                        // Dispatch precedence is acceptor first, then order_status, then
                        // coordinates, and the coordinates branch needs both latitude and
                        // longitude to be non-zero. A payload with none of these is parsed and
                        // then ignored. Gson throws on malformed JSON, and nothing in this handler
                        // catches it.
                        mqttBean = new Gson().fromJson(mqttNewsMsg, MqttBean.class);
                        if (mqttBean.getAcceptor() != null) {
                            doNewsServer(mqttBean);
                        } else if (mqttBean.getOrder_status() != null) {
                            doOrderServer(mqttBean);
                        } else if (mqttBean.getLatitude() != 0.0 && mqttBean.getLongitude() != 0.0) {
                            doDriverPosi(mqttBean);
                            Log.e("doDriverPosi--->", mqttBean.toString() + "-------");
                        }
                    }
                } else if (msg.what == 2) {
                    // Sent by connect after a successful connect. It subscribes the news topic and
                    // then every topic in BaseApplication.arrayList, all at QoS 2. An exception
                    // stops the loop at that entry, so later topics stay unsubscribed until the
                    // next successful connect sends this message again.
                    try {
                        MqttClientUtils.getMqtt(HomeActivity.this).subscribe(myTopic_News, 2);
                        for (int i = 0; i < BaseApplication.arrayList.size(); i++) {
                            MqttClientUtils.getMqtt(HomeActivity.this).subscribe(BaseApplication.arrayList.get(i), 2);
                            Log.e("cesSubscribe--->", BaseApplication.arrayList.size() + "==" + BaseApplication.arrayList.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 3) {
                    Log.e("msg.what == 3--->", "-------");
                }
            }
        };
        initGaode(savedInstanceState);

    }

    /**
     * cleanSession(false) asks the broker to keep this client's subscriptions and queued QoS 1/2
     * messages across reconnects. The connection timeout is 2 seconds and the keep-alive interval
     * is 30 seconds. The callback is attached to the shared client returned by
     * MqttClientUtils.getMqtt, so it replaces any callback set earlier on that client.
     */
    private void initMqttConnect() {
        try {
            options = new MqttConnectOptions();
            options.setCleanSession(false);
            options.setUserName(userName);
            options.setPassword(passWord.toCharArray());
            options.setConnectionTimeout(2);
            options.setKeepAliveInterval(30);

            MqttClientUtils.getMqtt(this).setCallback(new PushCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MQTT callback that runs on the client's thread. It touches no views itself; it only
     * reconnects or forwards payloads to mHandler.
     */
    class PushCallback implements MqttCallback {

        @Override
        public void connectionLost(Throwable cause) {
            // cause.getMessage() is read without a null check. The reconnect happens at once here,
            // and the watchdog in startReconnect would retry on its next tick as well.
            Log.e("connectionLost", "连接丢失了.." + MqttClientUtils.getMqtt(HomeActivity.this).getClientId() + cause.getMessage());
            connect();
        }

        @Override
        public void messageArrived(String topicName, MqttMessage message) throws Exception {
            Log.e("messageArrived", topicName + "-11111--" + message);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = message.toString();
            mHandler.sendMessage(msg);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    }

    /**
     * Watchdog: first run at once, then every 5000 ms. For example, if the broker drops the link
     * at 12 s, the tick at 15 s sees isConnected false and, if the network is up, calls connect.
     * With no network it shows a toast on every tick, which means every 5 seconds.
     */
    private void startReconnect() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                boolean clientFlag = MqttClientUtils.getMqtt(HomeActivity.this).isConnected();
                if (clientFlag == false && isNetConnect()) {

                    Log.e("clientFlag--->", MqttClientUtils.getMqtt(HomeActivity.this).isConnected() + "=====");
                    connect();
                } else if (!isNetConnect()) {
                    // The scheduler runs on its own thread, so the toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeActivity.this, "请确认网络是否连接", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, 0, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * connect blocks the thread that calls it. That is the scheduler thread when the watchdog
     * calls it, and the MQTT callback thread when connectionLost calls it. Success posts what=2 so
     * subscriptions are renewed. Failure posts what=3, which only logs; the next watchdog tick is
     * the real retry.
     */
    private void connect() {
        try {
            MqttClientUtils.getMqtt(this).connect(options);

            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
            Log.e("connect====", "222222222222");
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            // The failure path tolerates mHandler not being assigned yet; the watchdog's first
            // tick can run before onCreate reaches the mHandler assignment.
            if (mHandler != null) {
                mHandler.sendMessage(msg);
                Log.e("connect====", "33333333333" + e.getMessage());
            }
        }
    }

    /**
     * EventBus 2 requires a registered class to declare at least one public onEvent method, or
     * register in onCreate throws. This catch-all receives every event posted to the default bus,
     * including the DriverPosiBean events this class posts itself, and ignores them.
     */
    public void onEvent(Object arg) {

    }

    /**
     * Sets up the map, the first location request and the reverse geocoder. The mapView.onCreate
     * call has to come before getMap and before the onResume/onPause/onDestroy forwarding later in
     * the lifecycle.
     */
    private void initGaode(Bundle bundle) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(bundle);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // A colour with alpha 0 is fully transparent, so the accuracy circle around the location
        // marker is drawn with no outline and no fill.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);
        // Attaching this listener means every finished camera move, including the animateCamera
        // calls in this class, triggers a reverse geocode that rewrites the start address.
        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

        // On a successful fix (error code 0) this sets the title and city, stores latLng and
        // startPoint, animates the camera there and loads nearby cars. The camera animation in
        // turn fires onCameraChangeFinish, which reverse-geocodes the same point into the start
        // address field.
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                if (location != null) {
                    locations = location;
                    if (location.getErrorCode() == 0) {
                        //解析定位结果
                        Log.e("getCurrentLocation===", location.toString() + "");

                        if (!location.getCity().toString().isEmpty() && location.getCity() != null) {
                            // The city both titles the screen and acts as the filter in
                            // onRegeocodeSearched and as the prefix added to addresses sent to
                            // RoutePlayActivity.
                            Constant.CurrentCity = location.getCity().toString().trim();
                            city = location.getCity().toString().trim();
                            main_name.setText(Constant.CurrentCity);
                        }
                        location.getLocationType();
                        location.getLatitude();
                        location.getLongitude();
                        location.getAccuracy();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                        Date date = new Date(location.getTime());
                        df.format(date);

                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        startPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                        doNearByCars(location.getLatitude(), location.getLongitude(), "1");
                    } else {
                        //定位失败:错误码参照并参考《错误码说明》
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }

                }
            }
        });
        // The geocoder is created after the location request is issued. Reverse-geocode queries
        // run only from getAddressByLatlng, which the camera listener triggers.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Three outcomes. If the address contains the city, it becomes the start text. If
                // the city is known but the address lies outside it, a toast asks for a point
                // inside the city and location is re-requested. Otherwise, for example with an
                // empty address or no city yet, the start text is reset to the placeholder. A null
                // result or address is treated as an empty string.
                RegeocodeAddress regeocodeAddress = regeocodeResult == null ? null : regeocodeResult.getRegeocodeAddress();

                String formatAddress = regeocodeAddress == null ? "" : regeocodeAddress.getFormatAddress();
                if (!formatAddress.isEmpty() && city != null && formatAddress.contains(city)) {
                    ctv_appoint_start_position.setText(formatAddress);
                }else if(city!=null&&!city.equals("")&&!formatAddress.isEmpty()&&!formatAddress.contains(city)){
                    Toast.makeText(mContext,"请在"+city+"范围内选择上车地点", Toast.LENGTH_SHORT).show();
                    initLocation();
                }
                else {
                    ctv_appoint_start_position.setText("您在哪儿上车");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Receives places chosen in SearchNearActivity. A start result moves the map. A destination
     * result, once the start and any required time are set, builds the full trip request for
     * RoutePlayActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            // The result intent must carry "address", "latitude" and "longitude" as strings;
            // latitude and longitude must parse as doubles, or parseDouble throws before either
            // branch runs.
            String Address = extras.getString("address").toString(); // 己发送的参数

            latitude = extras.getString("latitude").toString(); // 己发送的参数

            longitude = extras.getString("longitude").toString(); // 己发送的参数

            Double dlatitude = Double.parseDouble(latitude);
            Double dlongitude = Double.parseDouble(longitude);

            // Request/result pairs as issued in onClick: 1 with result 11 comes from the
            // start-position search, and 2 with result 22 comes from the destination search. Any
            // other combination is ignored after the extras have been read.
            if (requestCode == 1 && resultCode == 11) {
                if (!Address.isEmpty() && Address != null) {
                    ctv_appoint_start_position.setText(Address);
                }
                if (!latitude.isEmpty() && latitude != null && !longitude.isEmpty() && longitude != null) {
                    latLng = new LatLng(dlatitude, dlongitude);
                    startPoint = new LatLonPoint(latLng.latitude, latLng.longitude);

                    aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    // Re-applies zoom 17 after centring, and the camera move then reverse-geocodes
                    // the new point; that can replace the address text set just above with the
                    // geocoder's formatted address.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                }
            } else if (requestCode == 2 && resultCode == 22) {
                if (!Address.isEmpty() && Address != null) {
                    ctv_appoint_stop_position.setText(Address);
                    // Validation order: the start must be chosen first, and for scheduled orders
                    // ("2" or "5") the time label must no longer be the placeholder. Only when
                    // both pass is the route activity opened.
                    if (ctv_appoint_start_position.getText().toString().equals("您在哪儿上车")) {
                        Toast.makeText(this, "请选择上车地点", Toast.LENGTH_SHORT).show();
                    } else if (ctv_appoint_select_time.getText().equals("请选择用车时间") && (orderType.equals("2") || orderType.equals("5"))) {
                        Toast.makeText(mContext, "请选择用车时间", Toast.LENGTH_SHORT).show();
                    } else {
                        LatLonPoint endPoint = new LatLonPoint(dlatitude, dlongitude);
                        Intent intent = new Intent(this, RoutePlayActivity.class);
                        // The city name is prefixed when the address text lacks it. For example,
                        // with city C, "Some Road" becomes "C" + "Some Road", while text that
                        // already contains C is passed unchanged.
                        if(!ctv_appoint_start_position.getText().toString().contains(city)){
                            intent.putExtra("startPosition", city+ctv_appoint_start_position.getText().toString());
                        }else {
                            intent.putExtra("startPosition", ctv_appoint_start_position.getText().toString());
                        }
                        if(!ctv_appoint_stop_position.getText().toString().contains(city)){
                            intent.putExtra("endPosition", city+ctv_appoint_stop_position.getText().toString());
                        }else {
                            intent.putExtra("endPosition", ctv_appoint_stop_position.getText().toString());
                        }

                        // The start coordinates come from latLng, which is the last fix, camera
                        // target or start result. The end coordinates are the ones just received;
                        // they are also copied into tv_jing2/tv_wei2 for doOrderServer.
                        intent.putExtra("startJing", String.valueOf(latLng.longitude));
                        intent.putExtra("startWei", String.valueOf(latLng.latitude));
                        intent.putExtra("endJing", longitude);
                        intent.putExtra("endWei", latitude);
                        tv_jing2.setText(longitude);
                        tv_wei2.setText(latitude);
                        intent.putExtra("orderType", orderType);
                        intent.putExtra("carType", carType);
                        Bundle bundle = new Bundle();
                        // memberId is parsed from the userId preference loaded in onResume;
                        // Long.parseLong throws on an empty string.
                        bundle.putLong("memberId", Long.parseLong(userId));
                        bundle.putString("orderStart", ctv_appoint_start_position.getText().toString());
                        bundle.putString("orderEnd", ctv_appoint_stop_position.getText().toString());
                        bundle.putParcelable("startPoint", startPoint);
                        bundle.putParcelable("endPoint", endPoint);
                        // "Today" trace: the time label is the picker's day word followed by the
                        // hour and minute entries. substring(2) drops the two-character day word;
                        // then 点 becomes ":" and 分 is removed. If the picker produced 08点30分, the
                        // result is "08:30"; it is appended to today's date string with ":00" and
                        // converted by getStringToDate.
                        if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("今天")) {
                            String selectTime = TimeTransformationUtils.getStringDateShort();
                            String timeText = ctv_appoint_select_time.getText().toString().substring(2);
                            if (!TextUtils.isEmpty(timeText)) {
                                if (timeText.contains("点")) {
                                    startTimeColon = timeText.replace("点", ":");
                                }
                                if (startTimeColon.contains("分")) {
                                    startTime = startTimeColon.replace("分", "");
                                }
                            }

                            // The same converted value is kept in orderCalltime for appointCallCar
                            // and sent as an extra to RoutePlayActivity.
                            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(selectTime + " " + startTime+":00"));
                            intent.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(selectTime + " " + startTime+":00")));
                        } else if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("明天")) {
                            // "Tomorrow" builds the date from separate year, month and day strings
                            // and adds 1 to the day number; the time part goes through the same
                            // 点/分 rewrite as the today branch.
                            String year = TimeTransformationUtils.getYear();
                            String month = TimeTransformationUtils.getMonth();
                            String days = TimeTransformationUtils.getDays();
                            String tomorrowDateTime = "";
                            try {
                                tomorrowDay = Integer.parseInt(days);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            String timeText = ctv_appoint_select_time.getText().toString().substring(2);
                            if(!TextUtils.isEmpty(timeText)){
                                if(timeText.contains("点")){
                                    tomorrowTimeColon = timeText.replace("点", ":");
                                }
                                if(tomorrowTimeColon.contains("分")){
                                    tomorrowTime = tomorrowTimeColon.replace("分", "");
                                }
                            }

                            // For example, a day string of "14" and a time of "09:15" give
                            // year-month-15 09:15:00, which getStringToDate then converts.
                            tomorrowDateTime = year + "-" + month + "-" + (tomorrowDay + 1) + " " + tomorrowTime + ":00";
                            Log.d("eeeeeeeeee", TimeTransformationUtils.getStringToDate(tomorrowDateTime) + "---" + tomorrowDateTime + "--" + tomorrowTime);
                            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(tomorrowDateTime));
                            intent.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(tomorrowDateTime)));
                        } else if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("后天")) {
                            String year = TimeTransformationUtils.getYear();
                            String month = TimeTransformationUtils.getMonth();
                            String days = TimeTransformationUtils.getDays();
                            try {
                                tomorrowDay = Integer.parseInt(days);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            String timeText = ctv_appoint_select_time.getText().toString().substring(2);
                            if(!TextUtils.isEmpty(timeText)){
                                if(timeText.contains("点")){
                                    dayAfterTimeColon = timeText.replace("点", ":");
                                }
                                if(dayAfterTimeColon.contains("分")){
                                    dayAfterTime = dayAfterTimeColon.replace("分", "");
                                }
                            }
                            // With a day string of "14" and a time of "18:40", this produces
                            // year-month-16 18:40:00.
                            dayAfterDateTime = year + "-" + month + "-" + (tomorrowDay + 2) + " " + dayAfterTime + ":00";
                            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(dayAfterDateTime));
                            intent.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(dayAfterDateTime)));
                        }
                        // The bundle's entries (memberId, addresses, both LatLonPoints) are merged
                        // into the intent's extras alongside the string extras added above.
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }

    }
    /**
     * Working strings for the 后天 branch of onActivityResult, kept as fields like their 明天
     * counterparts.
     */
    private String dayAfterDateTime;
    private String dayAfterTime;
    private String dayAfterTimeColon;

    /**
     * Makes the given point the new start: it updates latLng, startPoint and the coordinate text
     * views, then starts an asynchronous reverse geocode whose result arrives in
     * onRegeocodeSearched.
     */
    private void getAddressByLatlng(LatLng latLngs) {
        latLng = latLngs;
        tv_jing.setText(String.valueOf(latLngs.longitude));
        tv_wei.setText(String.valueOf(latLngs.latitude));
        startPoint = new LatLonPoint(latLngs.latitude, latLngs.longitude);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The search covers a 500-metre radius around the point, in AMap coordinates, which
        // matches what the map camera reports.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);


    }

    /**
     * Only the finish callback does any work, so a drag triggers one reverse geocode when it
     * stops, not one per frame.
     */
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            latLng = cameraPosition.target;

            if (latLng != null) {
                getAddressByLatlng(latLng);
            }

        }
    };

    /**
     * Binds the views and sets their initial colours; the next card selected is car 1 and the
     * order type is immediate.
     */
    @Override
    public void initView() {
        showNoFinishOrderDialog = "1";
        orderType = "1";
        Log.e("ggggggggg", orderType + "========");
        tv_car_1 = (CustomTextView) findViewById(R.id.tv_car_1);
        tv_car_2 = (CustomTextView) findViewById(R.id.tv_car_2);
        tv_car_1.setTextColor(getResources().getColor(R.color.app_color));
        tv_car_2.setTextColor(getResources().getColor(R.color.start_posi));
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        h_sv = (HorizontalScrollView) findViewById(R.id.h_sv);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        main_name = (CustomTextView) findViewById(R.id.main_name);
        main_name.setText("畅途");
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
        tv_wei = (CustomTextView) findViewById(R.id.tv_wei);
        tv_jing2 = (CustomTextView) findViewById(R.id.tv_jing2);
        tv_wei2 = (CustomTextView) findViewById(R.id.tv_wei2);
        ctv_appoint_start_position = (CustomTextView) findViewById(R.id.ctv_appoint_start_position);
        ctv_appoint_stop_position = (CustomTextView) findViewById(R.id.ctv_appoint_stop_position);
        ll_appoint_start_position = (LinearLayout) findViewById(R.id.ll_appoint_start_position);
        ll_appoint_stop_position = (LinearLayout) findViewById(R.id.ll_appoint_stop_position);
        rl_posi = (RelativeLayout) findViewById(R.id.rl_posi);
        // 获得抽屉式导航
        drawerMenuFragment = (DrawerMenuFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        // Posting defers checkPermission and initEvents until the current main-thread message has
        // finished. By then initView has returned and mDrawerLayout and the drawer fragment are
        // bound.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                checkPermission();
                initEvents();
            }
        });
        iv_call_home = (ImageView) findViewById(R.id.iv_call_home);
        iv_appoint_home = (ImageView) findViewById(R.id.iv_appoint_home);
        iv_appoint_home.setVisibility(View.VISIBLE);
        seekbar1 = (RangeSeekBar) findViewById(R.id.seekbar1);
        tv_call_car = (CustomTextView) findViewById(R.id.tv_call_car);
        tv_call_car.setTextColor(getResources().getColor(R.color.call_car));
        tv_appoint_car = (CustomTextView) findViewById(R.id.tv_appoint_car);
        ll_appoint_select_time = (LinearLayout) findViewById(R.id.ll_appoint_select_time);
        view_select_time_line = (RelativeLayout) findViewById(R.id.view_select_time_line);
        ctv_appoint_select_time = (CustomTextView) findViewById(R.id.ctv_appoint_select_time);
    }

    /**
     * Each of these views is handled in onClick. The rl_user click is enabled again by
     * initLocation.
     */
    @Override
    public void initListener() {
        rl_posi.setOnClickListener(this);
        ll_appoint_start_position.setOnClickListener(this);
        ll_appoint_stop_position.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_user.setOnClickListener(this);
        ll_appoint_select_time.setOnClickListener(this);
        tv_car_1.setOnClickListener(this);
        tv_car_2.setOnClickListener(this);
    }

    /**
     * Reads the user id and UUID straight from preferences into locals, without using the fields
     * that onResume fills, and fetches the unfinished orders with them. Any exception while doing
     * so is only printed.
     */
    @Override
    public void initData() {
        try {
            String userId = PrefUtils.getString(this, "userId", "");
            String userUuid = PrefUtils.getString(this, "userUuid", "");
            orderList(userId, userUuid);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private List<OrderListBean.DataBean.ListBean> normalList = new ArrayList<>();
    private List<OrderListBean.DataBean.ListBean> apponitList = new ArrayList<>();

    /**
     * Asks for orders with statuses 1 to 4, first page of 15, and the UUID header. On code 200
     * with a non-empty list the orders are classified; an HTTP code of 401 sends the user to
     * LoginActivity. Network errors only show a toast.
     */
    private void orderList(String userId, final String userUuid) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderStatus", "1,2,3,4");
        mapHead.put("memberId", userId);
        mapHead.put("page", "1");
        mapHead.put("pageSize", "15");
        String jsonHead = buildRequestParams(mapHead);
        OkHttpUtils.postString().url("http://203.0.113.10:8031/app/orderlist/queryorderlist.api").addHeader("UUID", userUuid)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonHead)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(HomeActivity.this, 1, "网络连接失败,请检查网络连接");
            }

            @Override
            public void onResponse(String response, int i) {
                Log.e("orderList--->", response + "------");
                OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);

                if (orderListBean != null) {
                    // The two codes are checked in turn: code 200 means success, and otherwise
                    // only a non-zero httpCode is inspected. A response with neither triggers no
                    // action.
                    if (orderListBean.getCode() == 200) {
                        List<OrderListBean.DataBean.ListBean> mNoFinishOrderList = orderListBean.getData().getList();

                        if (mNoFinishOrderList != null && mNoFinishOrderList.size() > 0) {
                            classificationOrder(mNoFinishOrderList);
                        }
                    } else if (orderListBean.getHttpCode() != 0) {
                        if (orderListBean.getHttpCode() == 401) {
                            showShortMsg("未登录或登录失效，请重新登录");
                            StartActivityUtil.startActivityFromRight(HomeActivity.this, LoginActivity.class);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sorts orders into an immediate group (types 1 and 4) and a scheduled group (types 2 and 5).
     * Each match replaces the group with a new one-element list, so each group ends up holding
     * only the last matching order in server order. Orders with other or empty types are dropped.
     */
    private void classificationOrder(List<OrderListBean.DataBean.ListBean> mNoFinishOrderList) {
        for (int i = 0; i < mNoFinishOrderList.size(); i++) {
            mType = mNoFinishOrderList.get(i).getOrderType();

            if (!TextUtils.isEmpty(mType) && (mType.equals("1") || mType.equals("4"))) {
                List<OrderListBean.DataBean.ListBean> list1 = new ArrayList<>();
                list1.add(mNoFinishOrderList.get(i));
                normalList = list1;
            }

            if (!TextUtils.isEmpty(mType) && (mType.equals("2") || mType.equals("5"))) {
                List<OrderListBean.DataBean.ListBean> list2 = new ArrayList<>();
                list2.add(mNoFinishOrderList.get(i));
                apponitList = list2;
            }
        }
        haveNoFinishOrder(normalList, apponitList);
    }

    /**
     * Immediate orders take priority: the scheduled list is examined only when the immediate list
     * is empty.
     */
    private void haveNoFinishOrder(List<OrderListBean.DataBean.ListBean> normalList, List<OrderListBean.DataBean.ListBean> apponitList) {
        Log.e("cesNormalList", normalList.size() + "==" + apponitList.size());
        if (normalList != null && normalList.size() > 0) {
            ergodicNormalList(normalList);
        } else if (apponitList != null && apponitList.size() > 0) {
            ergodicAppointList(apponitList);
        }
    }

    /**
     * After the loop the shared normal* fields describe the last scheduled order; the dialog
     * listeners read them later.
     */
    private void ergodicAppointList(List<OrderListBean.DataBean.ListBean> apponitList) {
        for (int i = 0; i < apponitList.size(); i++) {
            normalStates = apponitList.get(i).getOrderStatus();
            normalOrderId = String.valueOf(apponitList.get(i).getId());
            normalDriverId = String.valueOf(apponitList.get(i).getDriverId());
            createTime = String.valueOf(apponitList.get(i).getCreateTime());
            startJing = String.valueOf(apponitList.get(i).getStartLon());
            startWei = String.valueOf(apponitList.get(i).getStartLat());
            endJing = String.valueOf(apponitList.get(i).getEndLon());
            endWei = String.valueOf(apponitList.get(i).getEndLat());
            appointPlaceTime = apponitList.get(i).getOrderCalltime();

        }
        // An order in status 2 stores its driver id in preferences under "normalDriverId".
        if (!TextUtils.isEmpty(normalStates) && normalStates.equals("2")) {
            PrefUtils.putString(HomeActivity.this, "normalDriverId", normalDriverId);
        }
        String date = TimeTransformationUtils.getStringDate();
        String currentDate = DateTimeUtils.times2(appointPlaceTime);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date nowDate = df.parse(date);
            Date callDate = df.parse(currentDate);//获取两个时间的毫秒时间差异
            // Both times go through the same date format, so the difference is whole milliseconds,
            // split into days, hours and minutes and then added back up as minutes. For example, a
            // call 25 minutes ahead gives diff 1,500,000 ms, which is 0 days, 0 hours and 25
            // minutes, so timeDiff is 25. Only 1 to 30 minutes ahead shows the dialog; past,
            // present or later calls do not.
            long diff = callDate.getTime() - nowDate.getTime();
            long days = diff / (1000 * 60 * 60 * 24);//计算差多少天
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);//计算差多少小时
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);//计算差多少分钟
            //将计算的各种天，小时，分钟换算成分钟形式
            int timeDiff = new Long(days).intValue() * 24 * 60 + new Long(hours).intValue() * 60 + new Long(minutes).intValue();
            if (timeDiff > 0 && timeDiff <= 30) {
                showAppointOrderDialog(normalStates, normalOrderId);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reminder for a scheduled order that is about to start. Confirm routes to the screen for the
     * stored status and cancel just closes the dialog.
     */
    private void showAppointOrderDialog(final String normalStates, final String normalOrderId) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        // The dialog is shown before its window is configured; the animation, gravity, width and
        // custom layout are then applied to the live window. The width is 80% of the display: a
        // 1080-pixel-wide screen gives 864.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.8); //设置宽度
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_appoint_order);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status routing: 1 opens AllTripActivity with the creation time, 2 opens
                // StateActivity_2, 3 opens StateActivity_3 and 4 swaps in the payment dialog. The
                // driver id and coordinates come from the shared fields, not from the parameters.
                if (normalStates.length() > 0 && normalStates.equals("1")) {
                    intent = new Intent(HomeActivity.this, AllTripActivity.class);
                    intent.putExtra("order_id", normalOrderId);
                    intent.putExtra("driver_id", normalDriverId);
                    intent.putExtra("order_status", normalStates);
                    intent.putExtra("startJing", startJing);
                    intent.putExtra("startWei", startWei);
                    intent.putExtra("endJing", endJing);
                    intent.putExtra("endWei", endWei);
                    intent.putExtra("l_createTime", createTime);
                    intent.putExtra("isAgainSubscribe", "2");
                    intent.putExtra("isChronometer", "2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                }else if (normalStates.length() > 0 && normalStates.equals("2")) {
                    intent = new Intent(HomeActivity.this, StateActivity_2.class);
                    intent.putExtra("order_id", normalOrderId);
                    intent.putExtra("driver_id", normalDriverId);
                    intent.putExtra("order_status", normalStates);
                    intent.putExtra("startJing", startJing);
                    intent.putExtra("startWei", startWei);
                    intent.putExtra("endJing", endJing);
                    intent.putExtra("endWei", endWei);
                    intent.putExtra("isAgainSubscribe", "2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                } else if (normalStates.length() > 0 && normalStates.equals("3")) {
                    intent = new Intent(HomeActivity.this, StateActivity_3.class);
                    intent.putExtra("order_id", normalOrderId);
                    intent.putExtra("driver_id", normalDriverId);
                    intent.putExtra("order_status", normalStates);
                    intent.putExtra("startJing", startJing);
                    intent.putExtra("startWei", startWei);
                    intent.putExtra("endJing", endJing);
                    intent.putExtra("endWei", endWei);
                    intent.putExtra("isAgainSubscribe", "2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                } else if (normalStates.length() > 0 && normalStates.equals("4")) {
                    // showPaymentOrder dismisses this dialog and replaces the shared alertDialog
                    // slot with a new dialog.
                    showPaymentOrder(normalStates, normalOrderId, normalDriverId);
                }
                alertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Payment prompt with a single confirm button that opens WaitPayActivity with the order id,
     * status and stored coordinates.
     */
    private void showPaymentOrder(final String normalStates, final String normalOrderId, String normalDriverId) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.8); //设置宽度
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_payment_order);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, WaitPayActivity.class);
                intent.putExtra("order_id", normalOrderId);
                intent.putExtra("order_status", normalStates);
                intent.putExtra("startJing", startJing);
                intent.putExtra("startWei", startWei);
                intent.putExtra("endJing", endJing);
                intent.putExtra("endWei", endWei);
                intent.putExtra("isAgainSubscribe", "2");
                intent.putExtra("jumpCorrespondingActivity", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * After the loop the shared normal* fields describe the last immediate order; they are used
     * below and by the dialog listeners.
     */
    private void ergodicNormalList(List<OrderListBean.DataBean.ListBean> normalList) {
        for (int i = 0; i < normalList.size(); i++) {
            normalStates = normalList.get(i).getOrderStatus();
            normalOrderId = String.valueOf(normalList.get(i).getId());
            normalDriverId = String.valueOf(normalList.get(i).getDriverId());
            createTime = String.valueOf(normalList.get(i).getCreateTime());

            startJing = String.valueOf(normalList.get(i).getStartLon());
            startWei = String.valueOf(normalList.get(i).getStartLat());
            endJing = String.valueOf(normalList.get(i).getEndLon());
            endWei = String.valueOf(normalList.get(i).getEndLat());

        }

        if (!TextUtils.isEmpty(normalStates) && normalStates.equals("2")) {
            PrefUtils.putString(HomeActivity.this, "normalDriverId", normalDriverId);
        }
        // Statuses 1 to 3 offer to resume the trip and status 4 offers payment; any other status
        // shows nothing.
        if (!TextUtils.isEmpty(normalStates) && normalStates.equals("1")) {
            showNoFinishOrderDialog(normalStates, normalOrderId, startJing, startWei, endJing, endWei);
        } else if (!TextUtils.isEmpty(normalStates) && normalStates.equals("2")) {
            showNoFinishOrderDialog(normalStates, normalOrderId, startJing, startWei, endJing, endWei);
        } else if (!TextUtils.isEmpty(normalStates) && normalStates.equals("3")) {
            showNoFinishOrderDialog(normalStates, normalOrderId, startJing, startWei, endJing, endWei);
        } else if (!TextUtils.isEmpty(normalStates) && normalStates.equals("4")) {
            showPayOrderDialog(normalStates, normalOrderId, startJing, startWei, endJing, endWei);
        }
    }

    /**
     * Payment prompt for immediate orders. It takes the coordinates as parameters and, unlike
     * showPaymentOrder, sends no order_status to WaitPayActivity.
     */
    private void showPayOrderDialog(String normalStates, final String normalOrderId, final String startJing, final String startWei, final String endJing, final String endWei) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.8); //设置宽度
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_payment_order);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, WaitPayActivity.class);
                intent.putExtra("order_id", normalOrderId);
                intent.putExtra("startJing", startJing);
                intent.putExtra("startWei", startWei);
                intent.putExtra("endJing", endJing);
                intent.putExtra("endWei", endWei);
                intent.putExtra("isAgainSubscribe", "2");
                intent.putExtra("jumpCorrespondingActivity", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Offers to resume an unfinished immediate order. The coordinates come from the parameters,
     * while the driver id and creation time are read from the shared fields.
     */
    private void showNoFinishOrderDialog(final String normalStates, final String normalOrderId, final String startJing, final String startWei, final String endJing, final String endWei) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.8); //设置宽度
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_no_finish_order);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same status-to-screen routing as showAppointOrderDialog, without a status 4
                // branch; for any other status the confirm button only closes the dialog.
                if (!TextUtils.isEmpty(normalStates) && normalStates.equals("1")) {
                    intent = new Intent(HomeActivity.this, AllTripActivity.class);
                    intent.putExtra("order_id", normalOrderId);
                    intent.putExtra("driver_id", normalDriverId);
                    intent.putExtra("order_status", normalStates);
                    intent.putExtra("startJing", startJing);
                    intent.putExtra("startWei", startWei);
                    intent.putExtra("endJing", endJing);
                    intent.putExtra("endWei", endWei);
                    intent.putExtra("isAgainSubscribe", "2");
                    intent.putExtra("l_createTime", createTime);
                    intent.putExtra("isChronometer", "2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                } else if (!TextUtils.isEmpty(normalStates) && normalStates.equals("2")) {
                    intent = new Intent(HomeActivity.this, StateActivity_2.class);
                    intent.putExtra("order_id", normalOrderId);
                    intent.putExtra("driver_id", normalDriverId);
                    intent.putExtra("order_status", normalStates);
                    intent.putExtra("startJing", startJing);
                    intent.putExtra("startWei", startWei);
                    intent.putExtra("endJing", endJing);
                    intent.putExtra("endWei", endWei);
                    intent.putExtra("isAgainSubscribe", "2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                } else if (!TextUtils.isEmpty(normalStates) && normalStates.equals("3")) {
                    intent = new Intent(HomeActivity.this, StateActivity_3.class);
                    intent.putExtra("order_id", normalOrderId);
                    intent.putExtra("driver_id", normalDriverId);
                    intent.putExtra("order_status", normalStates);
                    intent.putExtra("startJing", startJing);
                    intent.putExtra("startWei", startWei);
                    intent.putExtra("endJing", endJing);
                    intent.putExtra("endWei", endWei);
                    intent.putExtra("isAgainSubscribe", "2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
                }
                alertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Serialises a map into a JSON object for the request body. For example, a map of page "1" and
     * pageSize "15" becomes an object with those two string members, and the Double coordinates in
     * doNearByCars become JSON numbers.
     */
    public static String buildRequestParams(Object params) {
        return new Gson().toJson(params);
    }

    /**
     * 检查权限，已授权时开始定位，否则申请权限
     */
    public void checkPermission() {
        if (CheckPermissionUtil.checkPermissions(this, PERMISSION)) {
            initLocation();

        } else {
            CheckPermissionUtil.requestPermission(this, PERMISSION, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * The request code is used only to recognise this activity's own permission request in
     * onRequestPermissionsResult.
     */
    private static int REQUEST_CODE_PERMISSION = 0x00099;


    /**
     * Enables the user-drawer button again, re-applies zoom 17 and starts a location request whose
     * result this listener ignores. Both are skipped while the map is not yet set up.
     */
    public void initLocation() {
        if (rl_user != null) {
            rl_user.setEnabled(true);
        }
        if (aMap != null) {
            if (mapView != null) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                    @Override
                    public void result(AMapLocation location) {
                    }
                });

            }
        }
    }

    /**
     * Location starts only if every requested permission was granted; a single denial shows the
     * settings prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                initLocation();

            } else {
                showTipsDialog(HomeActivity.this);
            }
        }
    }

    /**
     * Static so it needs only a Context. Cancel ends the whole process with System.exit(0);
     * confirm opens this app's system settings page so the user can grant the permissions.
     */
    public static void showTipsDialog(final Context context) {
        new android.support.v7.app.AlertDialog.Builder(context)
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
        // The "package:" URI tells the settings screen which app's details page to open.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * The drawer stays locked closed while shut, so a swipe cannot open it and only the rl_user
     * click in onClick opens it. Once it is open it is unlocked so it can be swiped shut. The
     * drawer layout is then handed to the menu fragment.
     */
    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            }
        });

        drawerMenuFragment.setDrawerLayout(mDrawerLayout);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    /**
     * Routes the clicks registered in initListener. News and address search require isLogin, as
     * loaded in onResume; without it they open LoginActivity instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_news:
                if (isLogin) {
                    StartActivityUtil.startActivityFromBottom(this, NewsActivity.class);
                } else {
                    StartActivityUtil.startActivityFromRight(this, LoginActivity.class);
                }
                break;
            case R.id.rl_posi:
                // Both values lead to the same re-centring; "2" is also reset to "1" so the
                // handler's case 1 may fill the start address again.
                if (!TextUtils.isEmpty(isInitStartPosi) && isInitStartPosi.equals("1")) {
                    isSlideMapAssignment = "1";
                    isFirstLoc = true;
                    initLocation();
                } else if (!TextUtils.isEmpty(isInitStartPosi) && isInitStartPosi.equals("2")) {
                    isInitStartPosi = "1";
                    isSlideMapAssignment = "1";
                    isFirstLoc = true;
                    initLocation();
                }
                break;
            // initCar reinstalls the slider listener, so the next slider move maps to orders 1 or
            // 2 for this car.
            case R.id.tv_car_1:
                tv_car_1.setTextColor(getResources().getColor(R.color.app_color));
                tv_car_2.setTextColor(getResources().getColor(R.color.start_posi));
                carType = "1";
                orderType = "1";
                initCar();
                break;
            // Car 2 starts as an immediate order ("4"); the slider goes back to 0 and gets a
            // listener that maps 0 to "4" and 100 to "5".
            case R.id.tv_car_2:

                tv_car_1.setTextColor(getResources().getColor(R.color.start_posi));
                tv_car_2.setTextColor(getResources().getColor(R.color.app_color));
                carType = "2";
                orderType = "4";
                Log.e("11111111", "点击出租车了===" + carType + "==" + orderType);
                seekbar1.setValue(0);
                seekbar1.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                    @Override
                    public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                        if ((int) min == 0) {
                            iv_call_home.setVisibility(View.VISIBLE);
                            tv_call_car.setTextColor(getResources().getColor(R.color.call_car));
                            tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                            ll_appoint_select_time.setVisibility(View.GONE);
                            view_select_time_line.setVisibility(View.GONE);
                            orderType = "4";
                        }
                        if ((int) min > 0) {
                            iv_call_home.setVisibility(View.VISIBLE);
                            tv_call_car.setTextColor(getResources().getColor(R.color.appoint_car));
                            tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                        }
                        if ((int) min == 100) {
                            iv_appoint_home.setVisibility(View.GONE);
                            tv_call_car.setTextColor(getResources().getColor(R.color.appoint_car));
                            tv_appoint_car.setTextColor(getResources().getColor(R.color.call_car));
                            ll_appoint_select_time.setVisibility(View.VISIBLE);
                            view_select_time_line.setVisibility(View.GONE);
                            ctv_appoint_select_time.setText("请选择用车时间");
                            orderType = "5";
                        }
                        if ((int) min < 100) {
                            iv_appoint_home.setVisibility(View.VISIBLE);
                            tv_call_car.setTextColor(getResources().getColor(R.color.call_car));
                            tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                        }
                    }
                });
                break;
            // pvOptions is rebuilt in every onResume, so the day and hour lists reflect the time
            // the screen was last resumed.
            case R.id.ll_appoint_select_time:
                pvOptions.show();
                break;
            // The clickFlag preference records which field is being searched, and the request
            // codes 1 and 2 match the checks in onActivityResult.
            case R.id.ll_appoint_start_position:
                if (isLogin) {
                    PrefUtils.putString(HomeActivity.this, "clickFlag", "1");
                    intent = new Intent(this, SearchNearActivity.class);
                    intent.putExtra("addressType", 1);
                    StartActivityUtil.startActivityForResultBottom(this, intent, 1);
                } else {
                    StartActivityUtil.startActivityFromRight(this, LoginActivity.class);
                }
                break;
            case R.id.ll_appoint_stop_position:
                if (isLogin) {
                    PrefUtils.putString(HomeActivity.this, "clickFlag", "2");
                    intent = new Intent(this, SearchNearActivity.class);
                    intent.putExtra("addressType", 2);
                    StartActivityUtil.startActivityForResultBottom(this, intent, 2);
                } else {
                    StartActivityUtil.startActivityFromRight(this, LoginActivity.class);
                }
                break;
            case R.id.rl_user:
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
        }
        super.onClick(v);
    }

    /**
     * Opens the route screen for a scheduled order straight from the time picker. The start comes
     * from the coordinate text views, and the end from latitude/longitude as left by the last
     * search result. The addresses get the same city prefix rule as in onActivityResult.
     */
    private void appointCallCar(String orderType) {
        Log.e("cesAppointCallCar", orderType + "========" + carType);
        intent = new Intent(this, RoutePlayActivity.class);
        if(!ctv_appoint_start_position.getText().toString().contains(city)){
            intent.putExtra("startPosition", city+ctv_appoint_start_position.getText().toString());
        }else {
            intent.putExtra("startPosition", ctv_appoint_start_position.getText().toString());
        }
        if(!ctv_appoint_stop_position.getText().toString().contains(city)){
            intent.putExtra("endPosition", city+ctv_appoint_stop_position.getText().toString());
        }else {
            intent.putExtra("endPosition", ctv_appoint_stop_position.getText().toString());
        }
        intent.putExtra("startJing", tv_jing.getText().toString());
        intent.putExtra("startWei", tv_wei.getText().toString());
        intent.putExtra("endJing", longitude);
        intent.putExtra("endWei", latitude);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderCalltime", orderCalltime);
        intent.putExtra("carType", carType);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
    }

    private OptionsPickerView pvOptions;
    private ArrayList<TimeBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();

    /**
     * Builds a three-level linked picker of day, hour and minute. The three item lists are
     * parallel and indexed by the day position. They are cleared and rebuilt on every call so
     * repeated onResume calls do not stack up entries.
     */
    private void initOptionsPicker() {
        options2Items.clear();
        options3Items.clear();
        pvOptions = new OptionsPickerView(this);
        int hour = TimePickerUtils.currentHour();
        int minute = TimePickerUtils.currentMin();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // After 23:20 the "today" column is dropped. For example, at 23:25 only 明天/后天 are offered,
        // while at 23:20 the condition minute > 20 is false and today is still listed. The same
        // condition is repeated below so that all three lists stay aligned.
        if (hour == 23 && minute > 20) {
            if (options1Items.size() > 0) {
                options1Items.clear();
            }
            options1Items.add(new TimeBean("明天"));
            options1Items.add(new TimeBean("后天"));
        } else {
            if (options1Items.size() > 0) {
                options1Items.clear();
            }
            options1Items.add(new TimeBean("今天"));
            options1Items.add(new TimeBean("明天"));
            options1Items.add(new TimeBean("后天"));
        }

        ArrayList<String> todayHours = TimePickerUtils.getTodayHourData();
        ArrayList<String> tomorrowHours = TimePickerUtils.getHourData();
        ArrayList<String> dayAfterHours = TimePickerUtils.getHourData();

        if (hour == 23 && minute > 20) {
            options2Items.add(tomorrowHours);
            options2Items.add(dayAfterHours);

        } else {
            options2Items.add(todayHours);
            options2Items.add(tomorrowHours);
            options2Items.add(dayAfterHours);
        }

        ArrayList<ArrayList<IPickerViewData>> tomorrowMinutes = new ArrayList<>();
        ArrayList<ArrayList<IPickerViewData>> dayAfterMinutes = new ArrayList<>();
        if (hour == 23 && minute > 20) {
            tomorrowMinutes = TimePickerUtils.getTomorrowMinuteData();
            dayAfterMinutes = TimePickerUtils.getMinuteData();
            options3Items.add(tomorrowMinutes);
            options3Items.add(dayAfterMinutes);
        } else {
            ArrayList<ArrayList<IPickerViewData>> todayMinutes = TimePickerUtils.getTodayMinuteData();
            tomorrowMinutes = TimePickerUtils.getMinuteData();
            dayAfterMinutes = TimePickerUtils.getMinuteData();
            options3Items.add(todayMinutes);
            options3Items.add(tomorrowMinutes);
            options3Items.add(dayAfterMinutes);
        }

        // Passing true links the columns, so the hour and minute lists shown follow the selected
        // day. Selection starts at the first entry of each column.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        //设置标题
        pvOptions.setTitle(" ");
        //设置是否循环滚动
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // 返回的分别是三个级别的选中位置，拼成选中的日期和时间
                String tx = options1Items.get(options1).getPickerViewText() +
                        options2Items.get(options1).get(option2) +
                        options3Items.get(
                                options1).get(option2).get(options3).getPickerViewText();

                ctv_appoint_select_time.setText(tx);

                // For a scheduled order ("2" or "5") with a destination already chosen, picking a
                // time submits at once through appointCallCar; otherwise the choice only updates
                // the label.
                if (!TextUtils.isEmpty(orderType) && (orderType.equals("2") || orderType.equals("5")) && !ctv_appoint_select_time.getText().toString().equals("请选择用车时间") && !ctv_appoint_stop_position.getText().toString().equals("您在哪儿下车")) {
                    appointCallCar(orderType);
                }
            }
        });

    }

    /**
     * Loads vehicles near the given point and draws them as markers. nearPlaceOrder only gates an
     * empty block, so it does not change what is drawn.
     */
    public void doNearByCars(Double latitude, Double longitude, String nearPlaceOrder) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("longitude", longitude);
        mapHead.put("latitude", latitude);
        mapHead.put("encrypt", "3");
        String jsonHead = buildRequestParams(mapHead);
        OkHttpUtils.postString().url("http://203.0.113.10:8031/app/order/nearest.api").mediaType(MediaType.parse("application/json; charset=utf-8")).addHeader("UUID", userUuid).content(jsonHead).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("doNearByCars", e.getMessage() + "----------");
            }

            @Override
            public void onResponse(String response, int i) {
                Log.e("doNearByCars---->", response + "----------");
                if (response != null) {
                    NearByCarBean nearByCarBean = new Gson().fromJson(response, NearByCarBean.class);
                    if (nearByCarBean != null) {
                        if (nearByCarBean.getCode() == 200) {
                            if (nearByCarBean.getData() != null) {
                                // The map overlays are cleared before redrawing, so markers from
                                // an earlier call never add up; an empty list leaves the map
                                // cleared and shows a toast.
                                aMap.clear(true);
                                List<NearByCarBean.DataBean.ListBean> listBeen = nearByCarBean.getData().getList();
                                if (listBeen != null && listBeen.size() > 0) {
                                    for (int i1 = 0; i1 < listBeen.size(); i1++) {
                                        double lat = listBeen.get(i1).getLat();
                                        double lon = listBeen.get(i1).getLon();

                                        // The server coordinates are divided by 10000 before
                                        // conversion; a raw value of 123456 becomes 12.3456.
                                        // GPSUtil.bd09_To_Gcj02 returns latitude at index 0 and
                                        // longitude at index 1.
                                        double resultLat = lat / 10000;
                                        double resultLon = lon / 10000;
                                        double[] doubles = GPSUtil.bd09_To_Gcj02(resultLat, resultLon);
                                        LatLng latLng = new LatLng(doubles[0], doubles[1]);

                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(latLng);
                                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_car));
                                        markerOptions.anchor(0.5f, 0.5f);
                                        aMap.addMarker(markerOptions);

                                    }
                                    if (!TextUtils.isEmpty(nearPlaceOrder) && nearPlaceOrder.equals("1")) {

                                    }
                                } else {
                                    showShortMsg("附近无可用车辆，请稍后重试");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True for 2 seconds after the first back press; a Timer thread resets it.
     */
    private Boolean isExit = false;

    /**
     * Double-back exit: the first press shows a toast, and a second press within 2000 ms finishes
     * the activity. Back presses always return false; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dispatchKeyEvent = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit == false) {
                isExit = true;
                Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            } else {
                finish();
            }
        } else {
            dispatchKeyEvent = super.onKeyDown(keyCode, event);
        }
        return dispatchKeyEvent;
    }

    /**
     * Repackages the coordinates from an MQTT message and posts them on the default EventBus for
     * subscribers elsewhere; this class only posts them.
     */
    private void doDriverPosi(MqttBean mqttBean) {
        double latitude = mqttBean.getLatitude();
        double longitude = mqttBean.getLongitude();
        DriverPosiBean posiBean = new DriverPosiBean();
        posiBean.setLatitude(latitude);
        posiBean.setLongitude(longitude);
        EventBus.getDefault().post(posiBean);
    }

    /**
     * Only acceptor values "2" and "9" lead to a spoken announcement and a notification; any other
     * acceptor is ignored.
     */
    public void doNewsServer(MqttBean mqttBean) {
        String pushNewsType = mqttBean.getType();
        String pushMessageId = mqttBean.getMessage_id();
        String pushNewsAcceptor = mqttBean.getAcceptor();
        String pushNewsContent = mqttBean.getContent();
        Resources res = getResources();
        if (!TextUtil.isEmpty(pushNewsAcceptor)) {
            if (pushNewsAcceptor.equals("2") || pushNewsAcceptor.equals("9")) {
                VoiceListeneUtils.startHeCheng(this, res.getString(R.string.voice_new_news));
                setNotification(pushNewsType, pushMessageId, pushNewsContent);
            }
        }
    }

    /**
     * Navigates according to order status pushed over MQTT. Status 2 also stores the driver id in
     * preferences. Statuses 2 to 5 open their screens with the coordinates kept in the text views.
     * Status 8 shows a cancellation toast and clears normalList; other statuses do nothing.
     */
    public void doOrderServer(MqttBean mqttBean) {
        orderStatus = mqttBean.getOrder_status();
        driverId = mqttBean.getDriver_id();
        orderId = mqttBean.getOrder_id();

        double latitude = mqttBean.getLatitude();
        double longitude = mqttBean.getLongitude();

        Log.e("orderStatus===>", orderStatus + "====" + driverId + "===" + orderId + "==");
        Log.e("homeStartJing===>", tv_jing.getText().toString() + "====" + tv_wei.getText().toString() + "===" + tv_jing2.getText().toString() + "==" + tv_wei2.getText().toString());

        if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("2")) {
            PrefUtils.putString(HomeActivity.this, "driverId", driverId);
        }
        if (!TextUtils.isEmpty(orderStatus)) {
            if (orderStatus.equals("2")) {
                intent = new Intent(this, StateActivity_2.class);
                intent.putExtra("startJing", tv_jing.getText().toString());
                intent.putExtra("startWei", tv_wei.getText().toString());
                intent.putExtra("endJing", tv_jing2.getText().toString());
                intent.putExtra("endWei", tv_wei2.getText().toString());
                intent.putExtra("order_status", orderStatus);
                intent.putExtra("order_id", orderId);
                intent.putExtra("driver_id", driverId);
                intent.putExtra("isAgainSubscribe", "1");
                intent.putExtra("showDriverJing", String.valueOf(latitude));
                intent.putExtra("showDriverWei", String.valueOf(longitude));
                intent.putExtra("jumpCorrespondingActivity","1");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
            } else if (orderStatus.equals("3")) {
                intent = new Intent(this, StateActivity_3.class);
                intent.putExtra("startJing", tv_jing.getText().toString());
                intent.putExtra("startWei", tv_wei.getText().toString());
                intent.putExtra("endJing", tv_jing2.getText().toString());
                intent.putExtra("endWei", tv_wei2.getText().toString());
                intent.putExtra("order_status", orderStatus);
                intent.putExtra("order_id", orderId);
                intent.putExtra("driver_id", driverId);
                intent.putExtra("isAgainSubscribe", "1");
                intent.putExtra("jumpCorrespondingActivity","1");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
            } else if (orderStatus.equals("4")) {
                intent = new Intent(this, WaitPayActivity.class);
                intent.putExtra("startJing", tv_jing.getText().toString());
                intent.putExtra("startWei", tv_wei.getText().toString());
                intent.putExtra("endJing", tv_jing2.getText().toString());
                intent.putExtra("endWei", tv_wei2.getText().toString());
                intent.putExtra("order_status", orderStatus);
                intent.putExtra("order_id", orderId);
                intent.putExtra("isAgainSubscribe", "1");
                intent.putExtra("jumpCorrespondingActivity","1");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
            } else if (orderStatus.equals("5")) {
                intent = new Intent(this, EvaluateActivity.class);
                intent.putExtra("startJing", tv_jing.getText().toString());
                intent.putExtra("startWei", tv_wei.getText().toString());
                intent.putExtra("endJing", tv_jing2.getText().toString());
                intent.putExtra("endWei", tv_wei2.getText().toString());
                intent.putExtra("order_status", orderStatus);
                intent.putExtra("order_id", orderId);
                intent.putExtra("isAgainSubscribe", "1");
                intent.putExtra("jumpCorrespondingActivity","1");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
            } else if (orderStatus.equals("8")) {
                showShortMsg("乘客已取消订单");
                normalList.clear();
            }

        }
    }

    /**
     * Static counter shared by all instances. setNotification uses it both as the PendingIntent
     * request code and as the notification id.
     */
    private static int id = 0;

    protected void setNotification(String pushNewsType, String pushMessageId, String pushNewsContent) {
        // Each call raises id twice. Starting from 0, the PendingIntent uses request code 1 and
        // the notification is posted with id 1, after which id is 2; the next call uses 3. Because
        // each call gets a distinct request code, FLAG_UPDATE_CURRENT does not overwrite the
        // message id of earlier notifications.
        id++;
        long when = System.currentTimeMillis();

        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("pushMessageId", pushMessageId);
        PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 通知提示条
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The second setDefaults call replaces the first, so only sound and lights apply. The
        // title depends on the type: "1" gives one label and anything else gives the other.
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(when)
                .setSmallIcon(R.mipmap.app_logo)
                .setTicker("Hearty365")
                .setContentTitle(pushNewsType.equals("1") ? "通告" : "警告")
                .setContentText(pushNewsContent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContentInfo(pushNewsContent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(id++, builder.build());

    }

    /**
     * Re-reads login state, user id and UUID on every resume, so that changes made on other
     * screens, such as logging in, take effect. It also rebuilds the time picker and reloads
     * nearby cars.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
        initOptionsPicker();
        isLogin = PrefUtils.getBoolean(HomeActivity.this, "isLogin", false);
        userId = PrefUtils.getString(HomeActivity.this, "userId", "");
        userUuid = PrefUtils.getString(HomeActivity.this, "userUuid", "");
        try {
            // locations is null until the first fix arrives; the resulting exception is caught,
            // and the cars are then loaded by the location callback instead.
            if (!locations.getCity().equals("")) {
                doNearByCars(locations.getLatitude(), locations.getLongitude(), "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reinstalls the slider listener with the codes for the current carType, replacing a
        // listener set by onNewIntent or the car tabs.
        initCar();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * The slider listener for both car types: 0 gives an immediate order and 100 a scheduled one,
     * with the order type taken from carType ("1" gives 1 or 2, "2" gives 4 or 5). Intermediate
     * positions only recolour the labels.
     */
    private void initCar() {
        seekbar1.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if ((int) min == 0) {
                    iv_call_home.setVisibility(View.VISIBLE);
                    tv_call_car.setTextColor(getResources().getColor(R.color.call_car));
                    tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                    ll_appoint_select_time.setVisibility(View.GONE);
                    view_select_time_line.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(carType) && carType.equals("1")) {
                        orderType = "1";
                    } else if (!TextUtils.isEmpty(carType) && carType.equals("2")) {
                        orderType = "4";
                    }
                }
                if ((int) min > 0) {
                    iv_call_home.setVisibility(View.VISIBLE);
                    tv_call_car.setTextColor(getResources().getColor(R.color.appoint_car));
                    tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                }
                if ((int) min == 100) {
                    iv_appoint_home.setVisibility(View.GONE);
                    tv_call_car.setTextColor(getResources().getColor(R.color.appoint_car));
                    tv_appoint_car.setTextColor(getResources().getColor(R.color.call_car));
                    ll_appoint_select_time.setVisibility(View.VISIBLE);
                    view_select_time_line.setVisibility(View.GONE);
                    ctv_appoint_select_time.setText("请选择用车时间");
                    if (!TextUtils.isEmpty(carType) && carType.equals("1")) {
                        orderType = "2";
                    } else if (!TextUtils.isEmpty(carType) && carType.equals("2")) {
                        orderType = "5";
                    }
                }
                if ((int) min < 100) {
                    iv_appoint_home.setVisibility(View.VISIBLE);
                    tv_call_car.setTextColor(getResources().getColor(R.color.call_car));
                    tv_appoint_car.setTextColor(getResources().getColor(R.color.appoint_car));
                }
            }
        });

    }

    /**
     * Cleans up in this order: the map's native resources, the EventBus registration, the
     * reconnect scheduler, then the MQTT link and pending handler messages. Shutting the scheduler
     * down first stops a watchdog tick from reconnecting while the client is being disconnected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rl_user = null;
        main_name = null;
        rl_news = null;
        mapView.onDestroy();
        mapView = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            try {
                scheduler.shutdown();
                MqttClientUtils.getMqtt(this).disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }


        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // disconnect is attempted again whether or not a scheduler existed. Any exception here is
        // caught and printed, including one from disconnecting a client that is already closed.
        if (MqttClientUtils.getMqtt(this) != null) {
            try {
                MqttClientUtils.getMqtt(this).disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Main-thread handler for start-address updates. Case 1 fills the start only while
     * isInitStartPosi is "1"; case 2 fills it without that check and shows a prompt to move the
     * map when no address is known. Both also store the coordinates in preferences and in the
     * coordinate text views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        if (!TextUtils.isEmpty(currentPosi) && isInitStartPosi.equals("1")) {
                            ctv_appoint_start_position.setText(currentPosi);
                            main_name.setText(city);
                            PrefUtils.putString(HomeActivity.this, "start_jing", start_latitude2);
                            PrefUtils.putString(HomeActivity.this, "start_wei", start_longitude2);
                            tv_jing.setText(start_latitude2);
                            tv_wei.setText(start_longitude2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:

                    try {
                        if (!TextUtils.isEmpty(currentPosi)) {
                            ctv_appoint_start_position.setText(currentPosi);
                            PrefUtils.putString(HomeActivity.this, "start_jing", order_latitude2);
                            PrefUtils.putString(HomeActivity.this, "start_wei", order_longitude2);
                            tv_jing.setText(order_latitude2);
                            tv_wei.setText(order_longitude2);
                        } else {
                            ctv_appoint_start_position.setText("暂未找到该位置请重新滑动地图");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };
}
