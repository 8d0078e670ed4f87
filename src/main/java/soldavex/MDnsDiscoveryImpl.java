package soldavex;

import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;

public class MDnsDiscoveryImpl implements IoTMDnsDiscoveryHandler {

    private IoTMDnsDiscoveryCallback callback;
    private String serviceName;

    @Override
    public void addCallback(IoTMDnsDiscoveryCallback discoveryCallback) {
        callback=discoveryCallback;
    }

    @Override
    public void discoverService(String cat) {
    }

    @Override
    public void stopDiscovery() {
    }
}
