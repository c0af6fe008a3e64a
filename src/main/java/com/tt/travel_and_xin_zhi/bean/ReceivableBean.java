package com.tt.travel_and_xin_zhi.bean;

/**
 * 订单详情：与订单列表中的一条订单相同
 */
public class ReceivableBean extends ResultBean<OrderListBean.DataBean.ListBean> {
}
