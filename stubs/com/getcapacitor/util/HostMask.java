// Part of the Capacitor stand-in (see com.getcapacitor.BridgeActivity): the hosts the config's
// "allowNavigation" names, exactly or as "*.domain" for its subdomains.
package com.getcapacitor.util;

import java.util.List;
import java.util.Locale;

public class HostMask {

    private final List<String> hosts;

    public HostMask(List<String> hosts) {
        this.hosts = hosts;
    }

    public boolean matches(String host) {
        if (host == null) return false;
        String lower = host.toLowerCase(Locale.ROOT);
        for (String mask : hosts) {
            String m = mask.toLowerCase(Locale.ROOT);
            if (m.equals(lower) || (m.startsWith("*.") && lower.endsWith(m.substring(1)))) return true;
        }
        return false;
    }
}
