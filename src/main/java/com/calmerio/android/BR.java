/*
 * Assigns the fixed integer ids 0, 1 and 2 to _all, handler and vm.
 */
package com.calmerio.android;

public class BR {
    public static final int _all = 0;
    public static final int handler = 1;
    public static final int vm = 2;
}
