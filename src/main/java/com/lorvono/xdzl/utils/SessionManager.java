package com.lorvono.xdzl.utils;

import com.alibaba.fastjson.JSON;
import com.lorvono.xdzl.model.Context;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The session and the user live in model.Context (the store every request and screen reads); one
 * static map holds the other transient context entries.
 */
public class SessionManager {
    private static Map<String, Object> _SESSION = new HashMap<>();

    public static void setSession(String session) {
        if (StringUtils.isNotBlank(session)) {
            Context.setSession(session);
        }
    }

    public static void setUser(String user) {
        Context.setUser(user);
    }

    /**
     * 获取用户信息
     */
    public static Map getUser() {
        // Returns null when no user is set or the string is blank.
        String user = Context.getUser();
        if (StringUtils.isNotBlank(user)) {
            return JSON.parseObject(user);
        }
        return null;
    }

    /**
     * 获取会话
     */
    public static String getSession() {
        return Context.getSession();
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
