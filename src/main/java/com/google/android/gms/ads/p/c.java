/*
 * Declares eight void callbacks, with a overloaded to take either an int code or a b_2.
 */
package com.google.android.gms.ads.p;

public interface c {

    void A();

    void C();

    void E();

    void a(int code);

    void a(b_2 item);

    void q();

    void r();

    void y();
}
