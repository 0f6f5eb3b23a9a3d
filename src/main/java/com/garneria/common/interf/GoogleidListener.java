/*
 * Callback through which one string id is handed to the implementer via OnGet.
 */
package com.garneria.common.interf;

/**
 * @Description 获取谷歌id
 */
public interface GoogleidListener {
    void OnGet(String googleid);
}
