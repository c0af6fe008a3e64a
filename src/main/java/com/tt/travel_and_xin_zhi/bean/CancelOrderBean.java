/*
 * Server reply with no fixed data shape; code and httpCode come from ResultBean.
 */
package com.tt.travel_and_xin_zhi.bean;

public class CancelOrderBean extends ResultBean<Object> {
}
