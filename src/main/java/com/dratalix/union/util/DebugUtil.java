/*
 * log writes at info level and logDebug at debug level, both under Logger's tag.
 */
package com.dratalix.union.util;

import com.dratalix.union.log.Logger;

/**
 * 调试日志，写入联运Sdk日志
 */
public class DebugUtil {

    public static void log(String message) {
        Logger.info(message);
    }

    public static void logDebug(String message) {
        Logger.debug(message);
    }
}
