package com.tt.travel_and_xin_zhi.activity;

/**
 * 司机已接单
 */
public class StateActivity_2 extends TitleActivity {
}
