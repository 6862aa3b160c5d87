/*
 * Single-method callback that Page.fire invokes to report completion.
 */
package com.fentenix.ui.common;

public interface Refreshable {
    public void onComplete();
}
