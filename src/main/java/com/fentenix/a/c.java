/*
 * Declares a final subclass of d holding empty nested subclasses.
 */
package com.fentenix.a;

public final class c extends d {
	public static final class a extends g {
		public static final class a_2 extends m {
		}

	}

}
