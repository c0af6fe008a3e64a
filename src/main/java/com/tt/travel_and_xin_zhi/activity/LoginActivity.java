package com.tt.travel_and_xin_zhi.activity;

/**
 * 登录
 */
public class LoginActivity extends TitleActivity {
}
