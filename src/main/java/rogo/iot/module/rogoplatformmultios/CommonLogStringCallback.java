/*
 * Receives each fully formatted log line that CommonLogString produces.
 */
package rogo.iot.module.rogoplatformmultios;

public interface CommonLogStringCallback {
    void onLog(String text);
}
