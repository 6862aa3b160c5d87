/*
 * Holds the preload progress shared by Preloader and LoginCallback, starting at OFF.
 */
package com.fentenix.pay.mobile.iapppaysecservice.prelogin;

public final class PreloadState {

    public static volatile State state = State.OFF;

    /**
     * 预加载状态
     */
    public enum State {
        OFF, INIT, DEALING, SUCCESS, FAIL;
    }
}
