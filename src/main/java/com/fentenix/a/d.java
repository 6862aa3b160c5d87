/*
 * Registers each new instance through c.a.a and ignores network-state changes.
 */
package com.fentenix.a;

public class d implements i {
	public d() {
		c.a.a(this);
	}

	private static final d a_3 = new d();
	private String b = null;

	@Override
	public void onNetworkStateChanged(h oldState, h newState) {
	}

}
