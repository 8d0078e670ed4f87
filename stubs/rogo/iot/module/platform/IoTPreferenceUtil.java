// SDK stand-in (see README).
package rogo.iot.module.platform;

import java.util.Map;
import java.util.Set;

public interface IoTPreferenceUtil {
    Map<String, ?> getAllItems();

    Set<String> getAllKey();

    void clearPref();

    void removePropertie(String key);

    String getString(String key);

    String getString(String key, String defaultValue);

    void setString(String key, String setValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    void setInt(String key, int setValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    void setLong(String key, long setValue);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    void setFloat(String key, float setValue);

    void setStringList(String key, Set<String> setValue);

    Set<String> getStringList(String key);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean setValue);
}
