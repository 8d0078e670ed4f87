// SDK stand-in (see README).
package rogo.iot.module.platform;

import java.util.Collection;

import rogo.iot.module.platform.callback.RequestCallback;
import rogo.iot.module.platform.entity.IoTOsNwkInterface;
import rogo.iot.module.platform.entity.IoTWifiInfo;

public interface IoTNetworkManager {
    String getMacWifi();

    String getMacEthenet();

    Collection<IoTOsNwkInterface> getOsNetworkInterfaces();

    boolean enableScanWifi(int infNumber, int frequency, RequestCallback<Collection<IoTWifiInfo>> networkCallback);

    boolean disableScanWifi(int infNumber);

    void connectWifi(int infNumber, String ssid, String password, RequestCallback<IoTOsNwkInterface> networkCallback);

    void startSoftApWifi(int infNumber, String ssid, String password, int channel, int countConnections, RequestCallback<IoTOsNwkInterface> networkCallback);

    void stopSoftApWifi(int infNumber);
}
