package com.garneria.bgsdk.interf;

import android.content.Intent;
import android.view.View;

/**
 * SDK页面（在 ProxyAct 中显示的 Fragment）的接口
 */
public interface IKWActFgmt {

    /**
     * 页面布局id
     */
    int getLayoutResId();

    /**
     * 布局加载后初始化控件
     */
    void initView();

    /**
     * 返回键，由宿主 Activity 转发
     */
    void onBackPressed();

    View findViewById(int id);

    /**
     * 宿主 Activity 的 Intent
     */
    Intent getIntent();
}
