/*
 * Lets the user pick a pick-up or drop-off address and returns it to the caller. onResume loads
 * previously chosen addresses from DBHelper as the starting list. Typing in the search box asks
 * AMap Inputtips for suggestions, and each successful reply replaces that list. Both sources fill
 * the shared citylist, which the ListView adapter shows and the item click reads by position. A
 * picked entry is saved to the database if it is new, then sent back as address, latitude and
 * longitude with result code 11 or 22, depending on the addressType extra. The edit icons open
 * SearchNearActivity3 to set the home or company address.
 */
package com.tt.travel_and_xin_zhi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiSearch;
import com.tt.travel_and_xin_zhi.R;
import com.tt.travel_and_xin_zhi.adapter.CityD;
import com.tt.travel_and_xin_zhi.bean.AddressInfo;
import com.tt.travel_and_xin_zhi.global.Constant;
import com.tt.travel_and_xin_zhi.util.DBHelper;
import com.tt.travel_and_xin_zhi.util.PrefUtils;
import com.tt.travel_and_xin_zhi.view.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从主页点击跳转到搜索页面
 */
public class SearchNearActivity extends Activity implements View.OnClickListener {
    private AutoCompleteTextView searchAddress;// 输入搜索关键字
    private PoiSearch poiSearch;// POI搜索
    private CustomTextView tv_cancel;
    private CustomTextView ctv_show_home;
    private CustomTextView ctv_show_company;
    private CustomTextView tv_current_location;// 当前城市
    private ListView searchPois;// POI列表对象

    private RelativeLayout rl_route_home;
    private RelativeLayout rl_route_company;
    /**
     * initView fills these from preferences according to clickFlag, and sets only the start pair
     * or the end pair on each visit.
     */
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;
    private String homeaddress;//家地址信息

    private CityD aAdapter;
    /**
     * Backs aAdapter and is the list the item click reads. Each map holds address, city, latitude
     * and longitude as strings. It is replaced on every history load or suggestion reply, and
     * cleared in place when the search box empties.
     */
    private List<Map<String, String>> citylist;
    private ImageView iv_edit_home;
    private ImageView iv_edit_company;
    private String city;
    private String companyaddress;
    private String addressType;//地址标识：1上车地址 2下车地址


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_near);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isFirstAdd decides whether DBHelper.createTable runs before the query; any value other
        // than 0 skips it.
        int isFirstAdd = PrefUtils.getInt("isFirstAdd", 0);
        if (isFirstAdd == 0) {
            //创建数据库
            DBHelper.createTable(this);
        }
        //查询表
        List<AddressInfo> mAddress = DBHelper.queryAllData(this);
        // With no saved rows the list keeps whatever it held before, so an empty history leaves
        // the adapter untouched.
        if (mAddress.size() > 0) {
            citylist = new ArrayList<Map<String, String>>();
            for (int i = 0; i < mAddress.size(); ++i) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("address", mAddress.get(i).getAddress().toString());
                map.put("city", mAddress.get(i).getCity().toString());
                map.put("latitude", mAddress.get(i).getAdd_lat().toString());
                map.put("longitude", mAddress.get(i).getAdd_lon().toString());
                // Inserting at index 0 reverses the query order: rows A, B, C become C, B, A, so
                // the last row returned is shown first.
                citylist.add(0, map);
            }
            // A new adapter is built each time because citylist is now a new list object.
            aAdapter = new CityD(getApplicationContext(), citylist);

            searchPois.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();//通知更新

        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Read first because the item click and the search hint both branch on it; a missing
        // extras bundle or a missing addressType key throws here.
        addressType = getIntent().getExtras().get("addressType").toString();
        searchPois = (ListView) findViewById(R.id.main_search_pois);
        searchPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据点击的位置取得该地址，未保存过则存入数据库
                List<AddressInfo> mAddress = DBHelper.queryDatabyAddress(SearchNearActivity.this, citylist.get(position).get("address").toString());
                if (!(mAddress.size() > 0)) {
                    DBHelper.insertData(SearchNearActivity.this, citylist.get(position).get("address").toString(), citylist.get(position).get("city").toString(), citylist.get(position).get("longitude").toString(), citylist.get(position).get("latitude").toString());
                }

                Intent intent = new Intent();
                intent.putExtra("address", citylist.get(position).get("address").toString());
                intent.putExtra("latitude", citylist.get(position).get("latitude").toString());
                intent.putExtra("longitude", citylist.get(position).get("longitude").toString());
                // Result code 11 goes with addressType "1" (pick-up) and 22 with "2" (drop-off);
                // any other value finishes without setting a result.
                if (addressType.equals("1")) {
                    setResult(11, intent);
                } else if (addressType.equals("2")) {
                    setResult(22, intent);
                }
                finish();
            }


        });


        searchAddress = (AutoCompleteTextView) findViewById(R.id.main_search_address);
        // The hint follows addressType: "1" shows the start-address text and "2" the end-address
        // text.
        if (addressType.equals("1")) {
            searchAddress.setHint(getResources().getString(R.string.address_start));
        } else if (addressType.equals("2")) {
            searchAddress.setHint(getResources().getString(R.string.address_end));
        }
        searchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();

                // A new Inputtips object is created on every text change, so each keystroke sends
                // its own request. Every successful reply replaces the list, so the list shows
                // whichever reply arrived last.
                final Inputtips inputTips = new Inputtips(SearchNearActivity.this, new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> list, int rcode) {
                        if (rcode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                            citylist = new ArrayList<Map<String, String>>();
                            for (int i = 0; i < list.size(); ++i) {
                                // Tips without a point are dropped because each row needs
                                // coordinates; three tips where one lacks a point give a two-row
                                // list.
                                if (list.get(i).getPoint() == null) continue;
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("address", list.get(i).getName());
                                map.put("city", list.get(i).getDistrict());
                                // Coordinates are turned into strings by concatenation, so 30.5
                                // becomes "30.5", which matches the string extras sent back on
                                // click.
                                map.put("latitude", list.get(i).getPoint().getLatitude() + "");
                                map.put("longitude", list.get(i).getPoint().getLongitude() + "");
                                citylist.add(map);
                            }

                            aAdapter = new CityD(getApplicationContext(), citylist);

                            searchPois.setAdapter(aAdapter);
                            aAdapter.notifyDataSetChanged();//通知更新
                        }
                    }
                });


                try {
                    // The request is limited to Constant.CurrentCity. The placeholder "- -" means
                    // no city is known, so an empty city string is passed in its place.
                    if (Constant.CurrentCity != null && !Constant.CurrentCity.isEmpty() && !Constant.CurrentCity.equals("- -")) {
                        inputTips.requestInputtips(newText, Constant.CurrentCity);

                    } else if (Constant.CurrentCity.equals("- -")) {
                        inputTips.requestInputtips(newText, "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the shared list in place lets the existing adapter show an empty list
                // once the box is emptied.
                if (searchAddress.getText().toString().isEmpty() && citylist != null && aAdapter != null) {
                    citylist.clear();
                    aAdapter.notifyDataSetChanged();//通知更新
                }


            }
        });
        searchAddress.setCursorVisible(true);

        searchPois = (ListView) findViewById(R.id.main_search_pois);

        iv_edit_home = (ImageView) findViewById(R.id.iv_edit_home);
        iv_edit_company = (ImageView) findViewById(R.id.iv_edit_company);
        ctv_show_home = (CustomTextView) findViewById(R.id.ctv_show_home);
        ctv_show_company = (CustomTextView) findViewById(R.id.ctv_show_company);
        tv_current_location = (CustomTextView) findViewById(R.id.tv_current_location);
        tv_current_location.setText(Constant.CurrentCity);
        rl_route_home = (RelativeLayout) findViewById(R.id.rl_route_home);
        rl_route_company = (RelativeLayout) findViewById(R.id.rl_route_company);

        tv_cancel = (CustomTextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        PrefUtils.getString(this, "address", "");
        //取得首页选择的地址
        String clickFlag = PrefUtils.getString(this, "clickFlag", "");
        if (!TextUtils.isEmpty(clickFlag) && clickFlag.equals("1")) {
            start_latitude = PrefUtils.getString(this, "s_lati", "");
            start_longitude = PrefUtils.getString(this, "s_long", "");
        } else if (!TextUtils.isEmpty(clickFlag) && clickFlag.equals("2")) {
            end_latitude = PrefUtils.getString(this, "s_lati_2", "");
            end_longitude = PrefUtils.getString(this, "s_long_2", "");
        }
        Log.d("gggggggbbbbb", clickFlag + "--" + start_latitude + "---" + start_longitude + "--" + end_latitude + "--" + end_longitude);

        // The home and company addresses are read only here in initView, so an address saved in
        // SearchNearActivity3 appears the next time this activity is created.
        homeaddress =  PrefUtils.getString(this, "homeaddress", "");
        companyaddress = PrefUtils.getString(this, "companyaddress", "");
        if (!TextUtils.isEmpty(homeaddress)) {
            ctv_show_home.setText(homeaddress);
        }
        if (!TextUtils.isEmpty(companyaddress)) {
            ctv_show_company.setText(companyaddress);
        }

    }


    /**
     * 隐藏软键盘
     */
    public boolean dismissSoftKeyboard() {
        boolean isResult = false;
        try {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, the decor view's window token is used. The method returns what
            // hideSoftInputFromWindow returned, or false if an exception was caught.
            if (SearchNearActivity.this.getCurrentFocus() == null) {
                isResult = imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } else {// 隐藏软键盘
                isResult = imm.hideSoftInputFromWindow(SearchNearActivity.this.getCurrentFocus().getWindowToken(), 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isResult;
    }


    public void initListener() {

        rl_route_home.setOnClickListener(this);
        rl_route_company.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);
        ctv_show_home.setOnClickListener(this);
        ctv_show_company.setOnClickListener(this);
        iv_edit_home.setOnClickListener(this);
        iv_edit_company.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Cancel finishes without setResult, so the caller receives the default cancelled result. The
     * edit icons open SearchNearActivity3 with addressType "1" for home and "2" for company.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_edit_home:
                startActivity(new Intent(this, SearchNearActivity3.class).putExtra("addressType", "1"));
                break;
            case R.id.iv_edit_company:
                startActivity(new Intent(this, SearchNearActivity3.class).putExtra("addressType", "2"));
                break;
        }
    }

}
