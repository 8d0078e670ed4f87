// SDK stand-in (see README).
package rogo.iot.module.platform.localnwk.callback;

public interface IoTMDnsDiscoveryCallback {
    void onServiceFound(String name, String host, int port);
}
