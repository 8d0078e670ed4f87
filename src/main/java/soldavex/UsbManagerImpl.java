/*
 * Reports USB devices to the platform through the javax.usb API. The device tree is walked from
 * the root hub, descending into each hub, and every non-hub device becomes an IoTUsbInfo holding
 * its string form and unsigned vendor and product ids. checkCurrentUsbAttached pushes each device
 * it finds to the listener set earlier. Data I/O for a device goes through a SerialInOutHandler
 * built from its path, and every permission check returns true.
 */
package soldavex;

import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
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
        // The listener must be set before this runs; devices are delivered in walk order.
        for (IoTUsbInfo info : getCurrentUsbAttached()){
            attachedListener.onUsbAttached(info);
        }
    }

    @Override
    public ArrayList<IoTUsbInfo> getCurrentUsbAttached() {
        ArrayList<IoTUsbInfo> infos = new ArrayList<>();
        try {
            UsbServices services = UsbHostManager.getUsbServices();
            UsbHub rootHub = services.getRootUsbHub();
            addAttached(rootHub, infos);
        }catch (Exception ex){}

        return infos;
    }

    // Adds the devices on this hub and, looking inside each hub on it, the devices behind it.
    private void addAttached(UsbHub hub, ArrayList<IoTUsbInfo> infos) {
        List<UsbDevice> attachedDevices = hub.getAttachedUsbDevices();
        for (UsbDevice dev : attachedDevices){
            System.out.println(dev);
            if (dev.isUsbHub()){
                addAttached((UsbHub) dev, infos);
            } else {
                UsbDeviceDescriptor descriptor = dev.getUsbDeviceDescriptor();
                // Descriptor ids are Java shorts, and masking with 0xffff makes them unsigned, so
                // 0x8087 reads as 32903 rather than a negative number.
                infos.add(new IoTUsbInfo(dev.toString(), descriptor.idVendor() & 0xffff, descriptor.idProduct() & 0xffff));
            }
        }
    }

    @Override
    public IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo iotUsbInfo, ConnectType connectType, int bulkInterfaceNo, int interruptIfaceNo) {
        return new SerialInOutHandler(iotUsbInfo.getUsbPath(), bulkInterfaceNo, interruptIfaceNo);
    }
}
