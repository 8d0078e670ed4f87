// SDK stand-in (see README).
package rogo.iot.module.platform;

import java.util.Arrays;
import java.util.stream.Collectors;

public abstract class ILogR {
    private static ILogR instance;

    public static void setInstance(ILogR logR) {
        instance = logR;
    }

    private static String join(Object... values) {
        return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(" "));
    }

    public static void D(String tag, Object... values) {
        if (instance != null) {
            instance.logD(tag, join(values));
        }
    }

    public static void E(String tag, Object... values) {
        if (instance != null) {
            instance.logE(tag, join(values));
        }
    }

    public abstract void logE(String tag, String msg);

    public abstract void logE(String tag, String msg, Exception e);

    public abstract void logD(String tag, String msg);

    public abstract void logV(String tag, String msg);

    public abstract void logI(String tag, String msg);
}
