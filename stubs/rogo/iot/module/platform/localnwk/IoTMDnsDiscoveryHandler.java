// SDK stand-in (see README).
package rogo.iot.module.platform.localnwk;

import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;

public interface IoTMDnsDiscoveryHandler {
    void addCallback(IoTMDnsDiscoveryCallback discoveryCallback);

    void discoverService(String cat);

    void stopDiscovery();
}
