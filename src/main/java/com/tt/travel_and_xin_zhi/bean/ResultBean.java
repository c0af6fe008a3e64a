/*
 * Generic reply envelope. Each subclass fixes T to its payload type, so the parser knows the shape
 * of data.
 */
package com.tt.travel_and_xin_zhi.bean;

/**
 * 服务器的应答：code、httpCode（401 未登录）和 data
 */
public class ResultBean<T> {
    private int code;
    private int httpCode;
    private T data;

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public T getData() {
        return data;
    }
}
