package com.fentenix.ui.base;

/**
 * 数据（如充值列表）就绪时的回调.
 */
public interface LoadCallback {
    public void onLoaded();
}
