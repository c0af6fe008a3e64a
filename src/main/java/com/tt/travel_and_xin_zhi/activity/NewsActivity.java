package com.tt.travel_and_xin_zhi.activity;

/**
 * 消息
 */
public class NewsActivity extends TitleActivity {
}
