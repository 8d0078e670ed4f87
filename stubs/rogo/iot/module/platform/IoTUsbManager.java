// SDK stand-in (see README).
package rogo.iot.module.platform;

import java.util.ArrayList;

import rogo.iot.module.platform.entity.IoTUsbInfo;

public abstract class IoTUsbManager {
    public enum ConnectType { CDC }

    public interface IoTUsbAttachedListener {
        void onUsbAttached(IoTUsbInfo iotUsbInfo);
    }

    public abstract void setUsbAttachedListener(IoTUsbAttachedListener ioTUsbAttachedListener);

    public abstract boolean isPermissionGranted(IoTUsbInfo iotUsbInfo, boolean auto);

    public abstract void checkCurrentUsbAttached();

    public abstract ArrayList<IoTUsbInfo> getCurrentUsbAttached();

    public abstract IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo iotUsbInfo, ConnectType connectType, int bulkInterfaceNo, int interruptIfaceNo);
}
