/*
 * Declares two accessors: k returns a String and l returns an int.
 */
package com.google.android.gms.ads.p;

public interface b_2 {

    String k();

    int l();

}
