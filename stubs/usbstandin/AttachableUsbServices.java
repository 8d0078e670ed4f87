// Device stand-in (see README): javax.usb services whose root hub holds the devices that a caller attaches.
package usbstandin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbHub;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesListener;

public class AttachableUsbServices implements UsbServices {
    private static final List<UsbDevice> rootDevices = new ArrayList<>();
    private static final UsbHub rootHub = hub(rootDevices);

    // Answers each named method with its value; any other method is not supported.
    private static <T> T answering(Class<T> type, Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (!answers.containsKey(method.getName())) {
                throw new UnsupportedOperationException(method.getName());
            }
            return answers.get(method.getName());
        }));
    }

    public static UsbDevice device(int vendorId, int productId) {
        UsbDeviceDescriptor descriptor = answering(UsbDeviceDescriptor.class, Map.of("idVendor", (short) vendorId, "idProduct", (short) productId));
        return answering(UsbDevice.class, Map.of("isUsbHub", false, "getUsbDeviceDescriptor", descriptor,
                "toString", String.format("ID %04x:%04x", vendorId, productId)));
    }

    public static UsbHub hub(List<UsbDevice> devices) {
        return answering(UsbHub.class, Map.of("isUsbHub", true, "getAttachedUsbDevices", devices, "toString", "hub"));
    }

    public static void attach(UsbDevice device) {
        rootDevices.add(device);
    }

    @Override
    public UsbHub getRootUsbHub() {
        return rootHub;
    }

    /**
     * Listeners are dropped here and attach fires no event, whereas javax.usb services report
     * device attach and detach to registered listeners.
     */
    @Override
    public void addUsbServicesListener(UsbServicesListener listener) {
    }

    @Override
    public void removeUsbServicesListener(UsbServicesListener listener) {
    }

    @Override
    public String getApiVersion() {
        return "1.0.2";
    }

    @Override
    public String getImpVersion() {
        return "stand-in";
    }

    @Override
    public String getImpDescription() {
        return "Root hub holding the devices a caller attaches";
    }
}
