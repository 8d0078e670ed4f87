/*
 * Keeps one keyed preference store as an in-memory JSONObject backed by a single PrefEntity row.
 * The constructor loads that row once, and the getters read only the in-memory object. Every
 * setter or remover changes the object and then calls save, which writes the whole JSON text back
 * through the DAO. Nothing is re-read from the database after construction.
 */
package soldavex;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.dao.IDao;

public class PrefImpl implements IoTPreferenceUtil {
    JSONObject json;
    PrefEntity entity;
    IDao dao;
    boolean dirty=false;

    /**
     * The lookup uses column "pref", which is PrefEntity's primary key. With no row, or a null
     * json column, an empty store is built instead; it is first written on the first setter,
     * remove or clear.
     */
    public PrefImpl(String key, IDao dao){
        this.dao=dao;
        entity=(PrefEntity)dao.getItem(PrefEntity.class, "pref", key);
        if (entity == null || entity.getJson() == null) {
            json = new JSONObject();
            entity=new PrefEntity();
            entity.setKey(key);
            entity.setJson(json.toString());
        } else {
            // Stored text that is not valid JSON makes the JSONObject constructor throw, so
            // construction fails.
            json=new JSONObject(entity.getJson());
        }
    }
    @Override
    public Map<String, ?> getAllItems() {
        return json.toMap();
    }

    @Override
    public Set<String> getAllKey() {
        return json.keySet();
    }

    @Override
    public void clearPref() {
        // After clearing, save stores the text "{}" for this key.
        json.clear();
        save();
    }

    @Override
    public void removePropertie(String key) {
        json.remove(key);
        save();
    }

    /**
     * A missing key returns null. A present value that org.json cannot read as a string makes
     * getString throw JSONException.
     */
    @Override
    public String getString(String key) {
        if (json.has(key)) {
            return json.getString(key);
        }
        return null;
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (json.has(key)) {
            return json.getString(key);
        }
        return defaultValue;
    }

    @Override
    public void setString(String key, String setValue) {
        json.put(key, setValue);
        save();
    }

    /**
     * A missing key yields -1, so a stored -1 and an absent key look the same; the two-argument
     * form can tell them apart. getLong and getFloat follow the same rule.
     */
    @Override
    public int getInt(String key) {
        if (json.has(key)) {
            return json.getInt(key);
        }
        return -1;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (json.has(key)) {
            return json.getInt(key);
        }
        return defaultValue;
    }

    @Override
    public void setInt(String key, int setValue) {
        json.put(key, setValue);
        save();
    }

    @Override
    public long getLong(String key) {
        if (json.has(key)) {
            return json.getLong(key);
        }
        return -1;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (json.has(key)) {
            return json.getLong(key);
        }
        return defaultValue;
    }

    @Override
    public void setLong(String key, long setValue) {
        json.put(key, setValue);
        save();
    }

    @Override
    public float getFloat(String key) {
        if (json.has(key)) {
            return json.getFloat(key);
        }
        return -1;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        if (json.has(key)) {
            return json.getFloat(key);
        }
        return defaultValue;
    }

    @Override
    public void setFloat(String key, float setValue) {
        json.put(key, setValue);
        save();
    }

    /**
     * org.json stores the Set as a JSONArray, for example ["a","b"], which is the shape
     * getStringList reads back.
     */
    @Override
    public void setStringList(String key, Set<String> setValue) {
        json.put(key, setValue);
        save();
    }

    /**
     * Each call builds a new HashSet, so order is not kept. A missing key returns null, and a
     * non-string element makes the cast throw ClassCastException.
     */
    @Override
    public Set<String> getStringList(String key) {
        if (json.has(key)) {
            Set<String> set = new HashSet<>();
            for (Object value : json.getJSONArray(key)) {
                set.add((String) value);
            }
            return set;
        }
        return null;
    }

    /**
     * A missing key reads as false.
     */
    @Override
    public boolean getBoolean(String key) {
        if (json.has(key)) {
            return json.getBoolean(key);
        }
        return false;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (json.has(key)) {
            return json.getBoolean(key);
        }
        return defaultValue;
    }

    /**
     * The full JSON text is rewritten on every change, so the cost of a save grows with the size
     * of the store rather than the size of the change.
     */
    private void save(){
        entity.setJson(json.toString());
        dao.insertOrReplace(entity);
    }

    @Override
    public void setBoolean(String key, boolean setValue) {
        json.put(key, setValue);
        save();
    }
}
