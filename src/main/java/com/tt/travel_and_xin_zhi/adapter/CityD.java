/*
 * Turns a list of string maps into item_city rows, showing each map's "address" value and "city"
 * value. Each item is the map itself, and its id is its position.
 */
package com.tt.travel_and_xin_zhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.travel_and_xin_zhi.R;

import java.util.List;
import java.util.Map;

/**
 * 地址列表：地址和所在城区
 */
public class CityD extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;

    public CityD(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id can point to a different row after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both TextViews are always overwritten below, so
        // no text from the old row remains. A new row is inflated with attachToRoot false because
        // the list view attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(list.get(position).get("address"));
        ((TextView) convertView.findViewById(R.id.tv_city)).setText(list.get(position).get("city"));
        return convertView;
    }
}
