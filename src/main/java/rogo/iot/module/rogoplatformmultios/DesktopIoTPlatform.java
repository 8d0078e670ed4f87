/*
 * Desktop form of CommonIoTPlatform. Its two constructors differ only in whether a log callback is
 * supplied; without one, the base class logs through LogRImpl.
 */
package rogo.iot.module.rogoplatformmultios;

import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;

//Desktop platform doesn't BLE supported
public class DesktopIoTPlatform extends CommonIoTPlatform {
    public DesktopIoTPlatform(ConstructorPlatformCallback constructorCallback, CommonLogStringCallback logCallback) {
        super(constructorCallback, logCallback);
    }

    public DesktopIoTPlatform(ConstructorPlatformCallback constructorCallback) {
        super(constructorCallback, null);
    }

    @Override
    protected void simulatorPlatformKeyPress(int keyCommand){}

    @Override
    protected IoTBleScanHandler factoryBleScanHandler(IoTContext ctx) {
        // Each BLE factory here returns null, so callers must check the result before using a
        // scan, server or connection handler.
        return null;
    }

    @Override
    protected IoTBleServerHandler factoryBleServerHandler(IoTContext ctx) {
        return null;
    }

    @Override
    protected IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext ctx){
        return null;
    }
}
