// Stand-in for the analytics hit builder (obfuscated name).
package com.google.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class at {
    private final Map<String, String> hit = new HashMap<String, String>();

    private at(String type) { hit.put("&t", type); }

    /** An app view. */
    public static at b() { return new at("appview"); }

    /** An event. */
    public static at a(String category, String action, String label, Long value) {
        at builder = new at("event");
        builder.hit.put("&ec", category);
        builder.hit.put("&ea", action);
        builder.hit.put("&el", label);
        if (value != null) {
            builder.hit.put("&ev", value.toString());
        }
        return builder;
    }

    /** Builds the hit. */
    public Map<String, String> a() { return new HashMap<String, String>(hit); }
}
