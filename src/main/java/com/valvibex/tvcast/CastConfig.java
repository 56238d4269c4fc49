/*
 * Holds the server base URL, which a JVM system property can override, and a lowercase allow-list
 * of host names.
 */
package com.valvibex.tvcast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** 投屏服务端地址 */
public final class CastConfig {
    private CastConfig() {}

    /** The JVM property tvcast.api.base points a run at another server, such as the stand-in in stubs/. */
    public static final String API_BASE = System.getProperty("tvcast.api.base", "https://screen-host.example");

    public static final Set<String> ALLOWED_HOSTS = new HashSet<String>(Arrays.asList(
            "screen-host.example",
            "www.screen-host.example"
    ));

    /**
     * Matching ignores case and accepts a listed host or any subdomain of it. The leading dot in
     * the suffix test stops a name that only shares trailing letters, with no dot boundary, from
     * matching. Null or empty input gives false.
     */
    public static boolean isHostAllowed(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        if (ALLOWED_HOSTS.contains(h)) {
            return true;
        }
        for (String allow : ALLOWED_HOSTS) {
            if (h.endsWith("." + allow)) {
                return true;
            }
        }
        return false;
    }
}
