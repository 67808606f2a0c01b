// Stand-in for the analytics entry point (obfuscated name): one tracker for the app. Sends nothing.
package com.google.b.a.a;

import android.content.Context;

public class p extends bg {
    private static p instance;

    public static synchronized p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }
}
