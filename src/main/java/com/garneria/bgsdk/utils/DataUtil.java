/*
 * Holds a shared static map of config strings; get dereferences it without a check, so it throws
 * NullPointerException while noData is still true.
 */
package com.garneria.bgsdk.utils;

import java.util.Map;

/**
 *
 * sdk 配置缓存类，游戏配置数据处理
 */
public class DataUtil {

      public static Map<String, String> dataMap;

    public static  String get(String key) {
        return dataMap.get(key);
    }
    public static boolean noData() {
        return dataMap == null;
    }

  
}
