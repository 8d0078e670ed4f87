// SDK stand-in (see README).
package rogo.iot.module.platform;

public interface IoTRunnableHandler {
    void removeCallbacks(Runnable runnable);

    boolean post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void removeCallbacksAndMessages(Runnable runnable);
}
