// SDK stand-in (see README).
package rogo.iot.module.platform.localnwk;

public interface IoTMDnsServiceHandler {
    void registerService(String cat, String name, int port);

    void unregisterService();
}
