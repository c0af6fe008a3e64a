package com.tt.travel_and_xin_zhi.activity;

/**
 * 待支付
 */
public class WaitPayActivity extends TitleActivity {
}
