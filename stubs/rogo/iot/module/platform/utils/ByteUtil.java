// SDK stand-in (see README).
package rogo.iot.module.platform.utils;

public class ByteUtil {
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
