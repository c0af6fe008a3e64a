/*
 * Lets the user choose the home or company address from a list of saved history plus suggestions.
 * onResume fills citylist newest-first from DBHelper, and each successful AMap Inputtips reply to
 * typing replaces it. Tapping an entry saves it to the database if it is new. It then stores the
 * entry's name under the homeaddress or companyaddress preference, chosen by the addressType
 * extra, and closes without returning a result. The cancel text just finishes.
 */
package com.tt.travel_and_xin_zhi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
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
 * 搜索附近地址
 */
public class SearchNearActivity3 extends Activity {
    private CustomTextView tv_cancel;
    private CustomTextView tv_current_location;
    private AutoCompleteTextView main_search_address;
    private ListView main_search_pois;

    /**
     * Shared by the adapter and the item click. Rows are maps of address, city, latitude and
     * longitude strings, and the whole list is replaced on each history load or suggestion reply.
     */
    private List<Map<String, String>> citylist;
    private CityD aAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_near3);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When isFirstAdd is 0 the table is created before the query; otherwise only the query
        // runs.
        int isFirstAdd = PrefUtils.getInt("isFirstAdd", 0);
        if (isFirstAdd == 0) {
            //创建数据库
            DBHelper.createTable(this);
        }
        //查询表
        List<AddressInfo> mAddress = DBHelper.queryAllData(this);
        if (mAddress.size() > 0) {
            citylist = new ArrayList<Map<String, String>>();
            for (int i = 0; i < mAddress.size(); ++i) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("address", mAddress.get(i).getAddress().toString());
                map.put("city", mAddress.get(i).getCity().toString());
                map.put("latitude", mAddress.get(i).getAdd_lat().toString());
                map.put("longitude", mAddress.get(i).getAdd_lon().toString());
                // add(0, …) reverses the query order, so rows A, B, C are listed as C, B, A.
                citylist.add(0, map);
            }
            aAdapter = new CityD(getApplicationContext(), citylist);

            main_search_pois.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();//通知更新
        }
    }
    /**
     * Runs from onCreate, before onResume, so main_search_pois is already set when onResume
     * attaches an adapter to it.
     */
    private void initView() {
        main_search_address = (AutoCompleteTextView) findViewById(R.id.main_search_address);
        // A missing extras bundle throws here. A missing key gives null, which makes the equals
        // call below throw.
        String addressType = getIntent().getExtras().getString("addressType");
        // "1" means home; every other value, not only "2", is treated as company for both the hint
        // and the preference key.
        if (addressType.equals("1")) {
            main_search_address.setHint(getResources().getString(R.string.edit_home_address));
        }else {
            main_search_address.setHint(getResources().getString(R.string.edit_company_address));
        }
        tv_current_location = (CustomTextView) findViewById(R.id.tv_current_location);
        // The placeholder "- -" means no city is known, so the label keeps its layout text.
        if (!Constant.CurrentCity.equals("- -")) {
            tv_current_location.setText(Constant.CurrentCity);
        }
        main_search_pois = (ListView) findViewById(R.id.main_search_pois);
        main_search_pois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据点击的位置取得该地址，未保存过则存入数据库
                List<AddressInfo> mAddress = DBHelper.queryDatabyAddress(SearchNearActivity3.this, citylist.get(position).get("address").toString());
                if (!(mAddress.size() > 0)) {
                    DBHelper.insertData(SearchNearActivity3.this, citylist.get(position).get("address").toString(), citylist.get(position).get("city").toString(), citylist.get(position).get("longitude").toString(), citylist.get(position).get("latitude").toString());
                }
                // Writes under homeaddress when addressType is "1" and under companyaddress
                // otherwise; SearchNearActivity reads these keys in its initView.
                PrefUtils.putString(SearchNearActivity3.this, addressType.equals("1") ? "homeaddress" : "companyaddress", citylist.get(position).get("address").toString());
                finish();
            }
        });

        main_search_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();

                // A fresh Inputtips is made for each text change, and every successful reply
                // rebuilds citylist and the adapter, so the list shows whichever reply came back
                // last.
                final Inputtips inputTips = new Inputtips(SearchNearActivity3.this, new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> list, int rcode) {
                        if (rcode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                            citylist = new ArrayList<Map<String, String>>();
                            for (int i = 0; i < list.size(); ++i) {
                                // Tips with no point are skipped because each row needs
                                // coordinates.
                                if (list.get(i).getPoint() == null) continue;
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("address", list.get(i).getName());
                                map.put("city", list.get(i).getDistrict());
                                map.put("latitude", list.get(i).getPoint().getLatitude() + "");
                                map.put("longitude", list.get(i).getPoint().getLongitude() + "");
                                citylist.add(map);
                            }

                            aAdapter = new CityD(getApplicationContext(), citylist);

                            main_search_pois.setAdapter(aAdapter);
                            aAdapter.notifyDataSetChanged();//通知更新
                        }
                    }
                });

                try {
                    // Searches within Constant.CurrentCity, or with an empty city when it holds
                    // the placeholder "- -".
                    if (Constant.CurrentCity != null && !Constant.CurrentCity.isEmpty() && !Constant.CurrentCity.equals("- -")) {
                        inputTips.requestInputtips(newText, Constant.CurrentCity);
                    } else if (Constant.CurrentCity.equals("- -")) {
                        inputTips.requestInputtips(newText, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Unlike SearchNearActivity, emptying the box does not clear the list, so the last
            // suggestions stay visible.
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_cancel = (CustomTextView) findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
