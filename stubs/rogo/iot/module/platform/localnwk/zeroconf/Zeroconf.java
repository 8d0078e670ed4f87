// SDK stand-in (see README).
package rogo.iot.module.platform.localnwk.zeroconf;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;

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

    // Reports each service of this type ("_cat._tcp", in the domain local.) that mDNS finds, until stopDiscovery.
    public void discoverServices(String type, IoTMDnsDiscoveryCallback callback) throws IOException {
        jmdns().addServiceListener(type + ".local.", new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                event.getDNS().requestServiceInfo(event.getType(), event.getName(), 1);
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
                ServiceInfo info = event.getInfo();
                callback.onServiceFound(info.getName(), info.getHostAddresses()[0], info.getPort());
            }
        });
    }

    public synchronized void stopDiscovery() throws IOException {
        if (jmdns != null) {
            jmdns.close();
            jmdns = null;
        }
    }
}
