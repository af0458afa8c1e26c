/*
 * Reads SDK settings from the application's manifest meta-data through the context SdkManager
 * holds, and turns them into typed values. A missing key gives null from getConfig, an empty list
 * for server URLs and 0 for the channel id.
 */
package com.dratalix.union.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dratalix.union.core.SdkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 联运Sdk配置，读取AndroidManifest中application的meta-data
 */
public class ServerConfig {

    /**
     * 联运服务器地址（SQ_SERVER_URLS，多个用逗号分隔），未配置时为空列表
     */
    public static List<String> getServerUrls() {
        String urls = getConfig("SQ_SERVER_URLS");
        // Split keeps spaces around commas, so "a, b" gives "a" and " b".
        return urls == null ? new ArrayList<String>() : Arrays.asList(urls.split(","));
    }

    public static int getChannelId() {
        String channelId = getConfig("SQ_CHANNEL_ID");
        return channelId == null ? 0 : Integer.parseInt(channelId);
    }

    /**
     * 读取一项配置，未配置时返回null
     */
    public static String getConfig(String name) {
        try {
            // Needs SdkManager.attachBaseContext to have run first; before that the context is
            // null and this line throws NullPointerException.
            Context context = SdkManager.getInstance().getContext();
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
