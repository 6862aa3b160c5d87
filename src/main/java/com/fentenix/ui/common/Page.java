/*
 * Holds one page's view, an optional caption and a type code, and relays a single completion
 * callback to an optional Refreshable listener.
 */
package com.fentenix.ui.common;

import android.view.View;

public final class Page {
    public View view;
    public String text;
    /**
     * Stays -1 unless the view-and-text constructor sets it to 1.
     */
    public int type = -1;
    private Refreshable listener = null;
    public Page() {
    }
    public Page(View view) {
        this.view = view;
    }

    public Page(View view, String text) {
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
