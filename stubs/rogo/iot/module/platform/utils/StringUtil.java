// SDK stand-in (see README).
package rogo.iot.module.platform.utils;

// Reads back the Arrays.toString text ("[1, 2, 3]") that the DAO stores for array columns.
public class StringUtil {
    public static String[] convertToStringArray(String value) {
        if (value == null) {
            return null;
        }
        String inner = value.substring(1, value.length() - 1);
        return inner.isEmpty() ? new String[0] : inner.split(", ", -1);
    }

    public static int[] convertToIntArray(String value) {
        String[] items = convertToStringArray(value);
        if (items == null) {
            return null;
        }
        int[] result = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = Integer.parseInt(items[i]);
        }
        return result;
    }

    public static byte[] convertToByteArray(String value) {
        int[] items = convertToIntArray(value);
        if (items == null) {
            return null;
        }
        byte[] result = new byte[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = (byte) items[i];
        }
        return result;
    }
}
