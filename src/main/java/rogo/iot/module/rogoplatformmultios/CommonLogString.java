/*
 * Adapts the ILogR interface to a single string callback, turning each call into one formatted
 * line that carries a level letter and a tag.
 */
package rogo.iot.module.rogoplatformmultios;

import rogo.iot.module.platform.ILogR;

public class CommonLogString extends ILogR {
    CommonLogStringCallback callback;

    public CommonLogString(CommonLogStringCallback callback) {
        this.callback = callback;
    }

    private void printLog(String mode, String tag, String text) {
        // For example, logD("Net", "up") produces "LOGRD_Net:up".
        callback.onLog("LOGR" + mode + "_" + tag + ":" + text);
    }

    @Override
    public void logE(String tag, String msg) {
        printLog("E", tag, msg);
    }

    @Override
    public void logE(String tag, String msg, Exception e){
        // Only the message reaches the callback; the exception's details are not added to the
        // text.
        printLog("E", tag, msg);
    }

    @Override
    public void logD(String tag, String msg){
        printLog("D", tag, msg);
    }

    @Override
    public void logV(String tag, String msg){
        printLog("V", tag, msg);
    }

    @Override
    public void logI(String tag, String msg){
        printLog("I", tag, msg);
    }
}
