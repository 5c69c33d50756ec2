package net.galtenex.yanbaba.opto.util;

import org.json.JSONObject;

/**
 * JSON 取值工具
 */
public class JsonUtils {

    /**
     * 取 key 对应的字符串；没有这个 key 或值为 null 时返回 defaultValue
     */
    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }
}
