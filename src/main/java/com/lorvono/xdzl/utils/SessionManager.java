package com.lorvono.xdzl.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * One static map holds the session, the user and every context entry, so a context key of
 * "session" or "user" replaces those values.
 */
public class SessionManager {
    private static Map<String, Object> _SESSION = new HashMap<>();

    public static void setSession(String session) {
        _SESSION.put("session", session);
    }

    public static void setUser(String user) {
        _SESSION.put("user", user);
    }

    /**
     * 获取用户信息
     */
    public static Map getUser() {
        // Returns null when no user is set or the string is blank. A non-String stored under
        // "user" throws ClassCastException here.
        String map = (String) _SESSION.get("user");
        if (StringUtils.isNotBlank(map)) {
            return JSON.parseObject(map);
        }
        return null;
    }

    /**
     * 获取会话
     */
    public static String getSession() {
        return (String) _SESSION.get("session");
    }

    /**
     * 保持会话一些瞬态数据
     *
     * @param key
     * @param value
     */
    public static void setContext(String key, Object value) {
        _SESSION.put(key, value);
    }

    /**
     * 获取会话中的瞬态数据
     *
     * @param key
     */
    public static Object getContext(String key) {
        return _SESSION.get(key);
    }

    /**
     * 清除会话
     */
    public static void clearSession() {
        // Also removes everything stored through setContext.
        _SESSION.clear();
    }
}
