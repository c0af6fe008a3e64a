/*
 * Inflates the home screen's side menu with attachToRoot false, because the fragment framework
 * attaches the view itself. The host passes in its DrawerLayout through setDrawerLayout.
 * mDrawerLayout stays null until that call.
 */
package com.tt.travel_and_xin_zhi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tt.travel_and_xin_zhi.R;

/**
 * 首页侧滑菜单
 */
public class DrawerMenuFragment extends Fragment {
    private DrawerLayout mDrawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer_menu, container, false);
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }
}
