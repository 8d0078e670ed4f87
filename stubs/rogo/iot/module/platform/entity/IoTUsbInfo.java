// SDK stand-in (see README).
package rogo.iot.module.platform.entity;

public class IoTUsbInfo {
    private final String usbPath;
    private final int vendorId;
    private final int productId;

    public IoTUsbInfo(String usbPath, int vendorId, int productId) {
        this.usbPath = usbPath;
        this.vendorId = vendorId;
        this.productId = productId;
    }

    public String getUsbPath() {
        return usbPath;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }
}
