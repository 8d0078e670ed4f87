// SDK stand-in (see README).
package rogo.iot.module.platform;

import rogo.iot.module.platform.callback.SuccessStatus;

public abstract class IoTDataInOutHandler {
    public interface IoTDataInOutHelper {}

    public interface IoTDataInOutCallback {
        void onData(byte[] data);
    }

    public abstract void setDataInOutHelper(IoTDataInOutHelper helper);

    public abstract void setDataInOutCallback(IoTDataInOutCallback callback);

    public abstract void connect(SuccessStatus status);

    public abstract void write(byte[] data);

    public abstract void write(byte[] value, long delayMs);

    public abstract void disconnect(SuccessStatus status);
}
