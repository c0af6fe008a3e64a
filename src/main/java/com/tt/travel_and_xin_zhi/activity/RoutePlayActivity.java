package com.tt.travel_and_xin_zhi.activity;

/**
 * 确认行程
 */
public class RoutePlayActivity extends TitleActivity {
}
