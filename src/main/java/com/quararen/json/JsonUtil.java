package com.quararen.json;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * JSON through fastjson, which honours the @JSONField marks on the IM message classes. The Type
 * overload takes any ParameterizedType, fastjson's ParameterizedTypeImpl or a Gson TypeToken's.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
