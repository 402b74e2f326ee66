/*
 * Serializes a string-keyed map into a JSON object string with a default Gson.
 */
package com.wd.yiyangyun.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON 工具
 */
public class JSONUtil {

    public static String parseMapToJson(Map<String, Object> map) {
        return new Gson().toJson(map);
    }
}
