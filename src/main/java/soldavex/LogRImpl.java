/*
 * Sends every log level to standard output through one shared formatter, so each message appears
 * on the console.
 */
package soldavex;

import rogo.iot.module.platform.ILogR;

public class LogRImpl extends ILogR {

/**
 * The pieces are joined without spaces, so log("D", "Net", "up") prints "LOGRD_Net:up".
 */
private void log(String level, String tag, String msg){
    System.out.println("LOGR"+level+"_"+tag+":"+msg);
}
    @Override
    public void logE(String tag, String msg) {
        log("E", tag, msg);
    }

    @Override
    public void logE(String tag, String msg, Exception e) {
        log("E", tag, msg);
    }

    @Override
    public void logD(String tag, String msg) {
        log("D", tag, msg);
    }
    @Override
    public void logV(String tag, String msg) {
        log("V", tag, msg);
    }

    @Override
    public void logI(String tag, String msg) {
        log("I", tag, msg);
    }
}
