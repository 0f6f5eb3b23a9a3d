package com.garneria.common.interf;

/**
 * @Description 设备唯一id获取流程结束
 */
public interface OaidListener {
    /**
     * Callback that receives the oaid (may be empty when none was obtained).
     */
    void OnGet(String oaid);
}
