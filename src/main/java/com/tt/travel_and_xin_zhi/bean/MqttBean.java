/*
 * Holds one MQTT push. A push fills only the fields of its kind: a message, an order status, or a
 * driver position. Every other field stays null, or 0.0 for the coordinates. All fields are
 * read-only and are set by deserialization.
 */
package com.tt.travel_and_xin_zhi.bean;

/**
 * MQTT 推送：消息（acceptor）、订单状态（order_status）或司机位置（latitude/longitude）
 */
public class MqttBean {
    private String order_status;
    private String driver_id;
    private String order_id;
    private String message_id;
    private String acceptor;
    private String type;
    private String content;
    /**
     * Latitude and longitude are primitives, so a push without a position reads 0.0 here instead
     * of null. Test the other fields to tell which kind of push arrived.
     */
    private double latitude;
    private double longitude;

    public String getOrder_status() {
        return order_status;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getAcceptor() {
        return acceptor;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Prints every field, the null and 0.0 ones included, so a logged push shows its whole
     * content.
     */
    @Override
    public String toString() {
        return "MqttBean{order_status=" + order_status + ", driver_id=" + driver_id + ", order_id=" + order_id
                + ", message_id=" + message_id + ", acceptor=" + acceptor + ", type=" + type
                + ", content=" + content + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
