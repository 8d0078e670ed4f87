/*
 * Discovers mDNS services of one TCP category over IPv4 only, through a single Zeroconf instance,
 * and passes each found service's name, host and port to the registered callback. The listener
 * reads the callback field each time a service is reported, so addCallback must have run by then.
 * Errors from starting or stopping discovery are printed, not thrown.
 */
package soldavex;

import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;
import rogo.iot.module.platform.localnwk.zeroconf.Zeroconf;

public class MDnsDiscoveryImpl implements IoTMDnsDiscoveryHandler {

    private IoTMDnsDiscoveryCallback callback;
    private String serviceType;
    private final Zeroconf zeroconf = new Zeroconf().setIPv4(true).setIPv6(false);

    @Override
    public void addCallback(IoTMDnsDiscoveryCallback discoveryCallback) {
        callback=discoveryCallback;
    }

    @Override
    public void discoverService(String cat) {
        // For cat "http" this gives "_http._tcp".
        serviceType = "_" + cat + "._tcp";
        try {
            zeroconf.discoverServices(serviceType, (name, host, port) -> callback.onServiceFound(name, host, port));
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    @Override
    public void stopDiscovery() {
        try {
            zeroconf.stopDiscovery();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
}
