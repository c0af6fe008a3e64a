/*
 * Lazily creates one MQTT client shared by the whole app. The method is synchronized, so
 * concurrent callers get the same instance.
 */
package com.tt.travel_and_xin_zhi.util;

import android.content.Context;
import android.util.Log;

import com.tt.travel_and_xin_zhi.R;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.UUID;

/**
 * 全应用共用一个 MQTT 客户端，客户端 ID 在安装后保持不变
 */
public class MqttClientUtils {
    private static MqttClient client;

    public static synchronized MqttClient getMqtt(Context context) {
        if (client == null) {
            // The client id is read from preferences. On first use it is made from "passenger_"
            // and the first 12 hex characters of a random UUID with its dashes removed, then
            // stored so later launches reuse it.
            String clientId = PrefUtils.getString(context, "mqttClientId", "");
            if (clientId.isEmpty()) {
                clientId = "passenger_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                PrefUtils.putString(context, "mqttClientId", clientId);
            }
            try {
                // MemoryPersistence keeps in-flight messages only while the process lives.
                client = new MqttClient(context.getString(R.string.mqtt_broker), clientId, new MemoryPersistence());
            } catch (MqttException e) {
                Log.e("MqttClientUtils", e.getMessage() + "------");
            }
        }
        return client;
    }
}
