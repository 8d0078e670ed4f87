/*
 * Maps one preference row in table CommonPrefEntity. The primary-key column "pref" holds the
 * store's key, and "json" holds the whole store as JSON text.
 */
package soldavex;

import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoField;
import rogo.iot.module.platform.dao.DaoPrimary;

@DaoEntity(tableName = "CommonPrefEntity")
public class PrefEntity {
    @DaoField("pref")
    @DaoPrimary
    private String key;

    @DaoField("json")
    private String json;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
