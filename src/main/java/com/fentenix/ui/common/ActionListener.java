package com.fentenix.ui.common;

public interface ActionListener {
    public void run();
}
