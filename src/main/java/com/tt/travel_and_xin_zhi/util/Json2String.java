/*
 * Serializes any object with a default Gson, which leaves out null fields.
 */
package com.tt.travel_and_xin_zhi.util;

import com.google.gson.Gson;

public class Json2String {

    /** 将参数转成JSON格式字符串 */
    public static String buildRequestParams(Object params) {
        return new Gson().toJson(params);
    }
}
