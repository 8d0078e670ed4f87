package soldavex;

import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbServices;

import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class UsbManagerImpl extends IoTUsbManager {

    private IoTUsbAttachedListener attachedListener;

    @Override
    public void setUsbAttachedListener(IoTUsbAttachedListener ioTUsbAttachedListener) {
        this.attachedListener=ioTUsbAttachedListener;
    }

    @Override
    public boolean isPermissionGranted(IoTUsbInfo iotUsbInfo, boolean auto) {
        return true;
    }

    @Override
    public void checkCurrentUsbAttached() {

    }

    @Override
    public ArrayList<IoTUsbInfo> getCurrentUsbAttached() {
        try {
            UsbServices services = UsbHostManager.getUsbServices();
            UsbHub rooHub = services.getRootUsbHub();
            List<UsbDevice> attachedDevices = rooHub.getAttachedUsbDevices();
            for (UsbDevice dev : attachedDevices){
                System.out.println(dev);
                if (dev.isUsbHub()){

                }
            }
        }catch (Exception ex){}

        return null;
    }

    @Override
    public IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo iotUsbInfo, ConnectType connectType, int bulkInterfaceNo, int interruptIfaceNo) {
        return new SerialInOutHandler(iotUsbInfo.getUsbPath(), bulkInterfaceNo, interruptIfaceNo);
    }
}
