package com.fentenix.ui.common;

import android.view.View;

public final class ViewTag {
    public View view;
    public String text;
    public int type = -1;
    private Refreshable listener = null;
    public ViewTag() {
    }
    public ViewTag(View view) {
        this.view = view;
    }

    public ViewTag(View view, String text) {
        this.view = view;
        this.text = text;
        type = 1;
    }
    
    public final void setListener(Refreshable listener) {
        this.listener=listener;
    }
    public final void fire(){
        if (listener!=null){
            listener.onComplete();
        }
    }
}
