/*
 * Keeps process-wide static request parameters (app id, device id, game channel) and copies them
 * into maps the caller supplies. The setters must run before the fill methods, or the old or null
 * values are written.
 */
package com.dratalix.union.config;

import java.util.Map;

/**
 * 联运Sdk公共参数
 */
public class CommonParams {
	// 设备唯一标识
	private static String deviceId = "000000000000000000000000000000000000";
	private static String appId;
	private static String gameChannel;
	
	/**
	 * 获取当前游戏渠道
	 */
	public static String getGameChannel() {
		return gameChannel;
	}

	public static void setAppId(String _appId) {
		appId = _appId;
	}

	/**
	 * 填充相关的公共参数(基础)
	 */
	public static void fillBaseParams(Map<String, String> params) {		
		// Existing appId and channelId entries in the map are overwritten; the channel id comes
		// from ServerConfig as text.
		params.put("appId", appId);
		params.put("channelId", String.valueOf(ServerConfig.getChannelId()));
	}

	/**
	 * 设置当前游戏渠道
	 */
	public static void setGameChannel(String _gameChannel) {
		gameChannel = _gameChannel;
	}

	/**
	 * 填充相关的公共参数(通用)
	 */
	public static void fillDeviceParams(Map<String, String> params) {
		params.put("appId", appId);
		params.put("deviceId", deviceId);
		params.put("deviceType", "1");
		params.put("sdkVersion", "2.2");
		params.put("channelId", String.valueOf(ServerConfig.getChannelId()));
		params.put("deviceModel", "1");
		// apiVersion is the only key that keeps a value the caller already put; every other key is
		// overwritten.
		if (!params.containsKey("apiVersion")) {
			params.put("apiVersion", "1.0");
		}		
	}

	/**
	 * 设置设备唯一标识
	 */
	public static void setDeviceId(String _deviceId) {
		deviceId = _deviceId;
	}

}
