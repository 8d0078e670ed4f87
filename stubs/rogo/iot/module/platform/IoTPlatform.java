// SDK stand-in (see README).
package rogo.iot.module.platform;

import java.io.File;
import java.util.HashMap;

import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;

// The SDK reaches the platform through these factories; facLogR() asks the platform being built for its logger.
public abstract class IoTPlatform {
    public interface IoTAppServiceConnectCallback {
        void onConnected();
    }

    private static IoTPlatform platform;

    public IoTPlatform() {
        platform = this;
    }

    public static ILogR facLogR() {
        return platform.factoryLogR();
    }

    protected abstract void startIoTAppService(IoTAppService service, IoTAppServiceConnectCallback callback);

    protected abstract void resetIoTAppData();

    protected abstract void simulatorPlatformKeyPress(int keyCommand);

    protected abstract IoTContext factoryContext();

    protected abstract IDao factoryDao(IoTContext ctx, String name, int version, Class entities[], DaoEntityHandler.DaoEntityHandlerCallback entityCallback, HashMap<String, Integer> indexes);

    protected abstract IoTRunnableHandler factoryRunnableHandler();

    protected abstract IoTPreferenceUtil factoryPreferenceUtil(String name);

    protected abstract ILogR factoryLogR();

    protected abstract IoTUsbManager factoryUsbManager();

    protected abstract IoTNetworkManager factoryNetworkManager();

    protected abstract IoTMDnsServiceHandler factoryMDnsServiceHandler();

    protected abstract IoTMDnsDiscoveryHandler factoryMDnsDiscoveryHandler();

    protected abstract File factoryTemperatureFile(String name);

    protected abstract IoTBleScanHandler factoryBleScanHandler(IoTContext ctx);

    protected abstract IoTBleServerHandler factoryBleServerHandler(IoTContext ctx);

    protected abstract IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext ctx);
}
