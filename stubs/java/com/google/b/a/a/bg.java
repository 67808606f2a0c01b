// Stand-in for the analytics tracker (obfuscated name). It sends nothing anywhere: each hit, with
// the fields set before it, is written to the log under the tag "Analytics".
package com.google.b.a.a;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class bg {
    private final Map<String, String> fields = new HashMap<String, String>();

    /** Sets a field sent with every later hit. */
    public void a(String key, String value) { fields.put(key, value); }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        sent.putAll(hit);
        Log.i("Analytics", sent.toString());
    }
}
