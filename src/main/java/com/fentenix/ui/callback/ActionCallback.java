package com.fentenix.ui.callback;

public interface ActionCallback {
    public void onAction();
}
