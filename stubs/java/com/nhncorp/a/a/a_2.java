// Stand-in for the ACE analytics SDK's tracker under its scrambled name: a(config) starts it,
// a() hands it out, a(screen) records a screen view, b() flushes. Nothing is sent anywhere.
package com.nhncorp.a.a;

import com.nhncorp.a.c_2;

public class a_2 {

    private static final a_2 instance = new a_2();

    private c_2 config;

    public static void a(c_2 config) {
        instance.config = config;
    }

    public static a_2 a() {
        return instance;
    }

    public void a(String screenName) {
    }

    public void b() {
    }
}
