/*
 * Each constant is passed as the type argument of U3DInterface.SendMessage.
 */
package com.fkcq.common;

/**
 * 发给Unity的消息类型，即GAME_OBJECT上接收的方法名
 */
public class MessageType {
    public static final String ON_LOGIN = "OnLogin";
    public static final String ON_LOGOUT = "OnLogout";
}
