/*
 * Supplies the services IoTPlatform builds through its factory methods, using the soldavex
 * implementations for SQLite storage, preferences, logging, networking, mDNS, USB and runnables.
 * The constructor opens a SQLite store named "prefdaoplatform" that holds PrefEntity rows. When
 * the connection finishes, it reports the platform through ConstructorPlatformCallback, or null if
 * the connection failed. Every preference util created afterwards shares that store through the
 * static prefDao.
 */
package rogo.iot.module.rogoplatformmultios;

import java.io.File;
import java.util.HashMap;

import soldavex.LogRImpl;
import soldavex.PrefImpl;
import soldavex.SqliteAppConnection;
import soldavex.SqliteAppHandler;
import soldavex.PrefEntity;
import soldavex.MDnsDiscoveryImpl;
import soldavex.MDnsServiceImpl;
import soldavex.NetworkManagerImpl;
import soldavex.RunnableHandlerImpl;
import soldavex.UsbManagerImpl;
import soldavex.ContextImpl;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTAppService;
import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.IoTPlatform;
import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.IoTRunnableHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;

public abstract class CommonIoTPlatform extends IoTPlatform {
    private final String TAG = "CommonIoTPlatform";
    /**
     * This field is static, so a later construction replaces the store that factoryPreferenceUtil
     * hands out for every instance.
     */
    private static IDao prefDao;
    CommonLogStringCallback logCallback;

    public interface ConstructorPlatformCallback {
        void onSuccess(CommonIoTPlatform iotPlatform);
    }

    /**
     * logCallback is stored first because factoryLogR reads it, and a null value selects LogRImpl.
     */
    public CommonIoTPlatform(ConstructorPlatformCallback constructorCallback, CommonLogStringCallback logCallback) {
        this.logCallback = logCallback;
        // No context, converter callback or indexes are passed, so getConverter in the returned
        // handler yields null for every entity class.
        prefDao = factoryDao(null, "prefdaoplatform", 1, new Class[]{PrefEntity.class}, null, new HashMap<>());
        ILogR.D(TAG, "connectDb");
        prefDao.connectDb(isSuccess -> {
            ILogR.D(TAG, "connectDb:" + isSuccess);
            if(isSuccess){
                // The global logger is replaced only on success, so the connectDb messages above
                // go to whichever ILogR instance was already current.
                ILogR.setInstance(IoTPlatform.facLogR());
                constructorCallback.onSuccess(CommonIoTPlatform.this);
            }else{
                // Failure still goes through onSuccess, with null, so callers must null-check the
                // platform they receive.
                constructorCallback.onSuccess(null);
            }
        });
    }

    @Override
    protected void startIoTAppService(IoTAppService service, IoTAppServiceConnectCallback callback){
        service.run();
        callback.onConnected();
    }

    @Override
    protected void resetIoTAppData(){
    }

    @Override
    protected IoTContext factoryContext() {
        return new ContextImpl();
    }

    @Override
    protected IDao factoryDao(IoTContext ctx, String name, int version, Class entities[], DaoEntityHandler.DaoEntityHandlerCallback entityCallback, HashMap<String, Integer> indexes){
        return new SqliteAppHandler(new SqliteAppConnection(name, version)) {
            @Override
            protected Class[] classEntities() {
                return entities;
            }

            @Override
            public DaoColumnConverter getConverter(Class clz)
            {
                if(entityCallback != null){
                    return entityCallback.getConverter(clz);
                }
                return null;
            }
        };
    }

    @Override
    protected IoTRunnableHandler factoryRunnableHandler(){
        return new RunnableHandlerImpl();
    }

    @Override
    protected IoTPreferenceUtil factoryPreferenceUtil(String name){
        // Every preference util, whatever its name, is backed by the shared static prefDao, so a
        // constructor must have run first.
        return new PrefImpl(name, prefDao);
    }

    @Override
    protected ILogR factoryLogR(){
        if(logCallback != null) {
            return new CommonLogString(logCallback);
        }else{
            return new LogRImpl();
        }
    }

    @Override
    protected IoTUsbManager factoryUsbManager(){
        return new UsbManagerImpl();
    }

    @Override
    protected IoTNetworkManager factoryNetworkManager() {
        return new NetworkManagerImpl();
    }
    
    @Override
    protected IoTMDnsServiceHandler factoryMDnsServiceHandler(){
        return new MDnsServiceImpl();
    }

    @Override
    protected IoTMDnsDiscoveryHandler factoryMDnsDiscoveryHandler(){
        return new MDnsDiscoveryImpl();
    }

    @Override
    protected File factoryTemperatureFile(String name){
        // The name is used as the path as given, which is relative to the working directory unless
        // it is absolute; getTemperatureFileDir is not consulted here.
        return new File(name);
    }

    protected File getTemperatureFileDir(){
        // Resolves to the directory in the JVM's java.io.tmpdir system property.
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
