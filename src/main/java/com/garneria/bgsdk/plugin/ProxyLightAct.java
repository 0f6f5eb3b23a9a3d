/*
 * ProxyAct that keeps the default window instead of dialog styling.
 */
package com.garneria.bgsdk.plugin;

public class ProxyLightAct extends ProxyAct {
    @Override
    public void helpDialogAct() {
        // 不做对话框样式的窗口设置
    }
}
