// SDK stand-in (see README).
package rogo.iot.module.platform;

public interface IoTAppService {
    void run();
}
