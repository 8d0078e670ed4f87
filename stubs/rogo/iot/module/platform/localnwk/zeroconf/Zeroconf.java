// SDK stand-in (see README).
package rogo.iot.module.platform.localnwk.zeroconf;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;

// Hands on to JmDNS, bound to the address of the system property zeroconf.address when it is set.
public class Zeroconf {
    private JmDNS jmdns;

    // JmDNS takes the address family from the address it binds to.
    public Zeroconf setIPv4(boolean enabled) {
        return this;
    }

    public Zeroconf setIPv6(boolean enabled) {
        return this;
    }

    synchronized JmDNS jmdns() throws IOException {
        if (jmdns == null) {
            String address = System.getProperty("zeroconf.address");
            jmdns = address == null ? JmDNS.create() : JmDNS.create(InetAddress.getByName(address));
        }
        return jmdns;
    }
}
