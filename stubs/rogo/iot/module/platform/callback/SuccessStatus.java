// SDK stand-in (see README).
package rogo.iot.module.platform.callback;

public interface SuccessStatus {
    void onStatus(boolean isSuccess);
}
