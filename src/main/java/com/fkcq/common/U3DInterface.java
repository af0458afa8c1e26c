/*
 * Sends text to a named method of a Unity GameObject. SendMessage always targets GAME_OBJECT and
 * replaces a null message with an empty string.
 */
package com.fkcq.common;

import com.unity3d.player.UnityPlayer;

/**
 * 向Unity发送消息
 */
public class U3DInterface {
    /** Unity中接收SendMessage消息的GameObject */
    public static final String GAME_OBJECT = "SDKManager";

    public static void Call(String object, String method, String message) {
        UnityPlayer.UnitySendMessage(object, method, message);
    }

    /**
     * 以消息类型为方法名发给GAME_OBJECT，message为null时发送空串
     */
    public static void SendMessage(String type, String message) {
        Call(GAME_OBJECT, type, message == null ? "" : message);
    }
}
