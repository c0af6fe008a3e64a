package com.tt.travel_and_xin_zhi.activity;

/**
 * 评价
 */
public class EvaluateActivity extends TitleActivity {
}
