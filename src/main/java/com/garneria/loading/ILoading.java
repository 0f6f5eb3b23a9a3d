/*
 * Two-method contract for showing and hiding a loading indicator.
 */
package com.garneria.loading;

/**
 * 加载中对话框
 */
public interface ILoading {

    void show();

    void dismiss();
}
