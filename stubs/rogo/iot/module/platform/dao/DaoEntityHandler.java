// SDK stand-in (see README).
package rogo.iot.module.platform.dao;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

// Reads an entity class: its table, and a column for each @DaoField field, in declaration order.
public class DaoEntityHandler {
    public interface DaoEntityHandlerCallback {
        DaoColumnConverter getConverter(Class clz);
    }

    private final String tableName;
    private final LinkedHashMap<String, Field> mapFields = new LinkedHashMap<>();
    private final DaoEntityHandlerCallback callback;

    public DaoEntityHandler(Class entityClass, DaoEntityHandlerCallback callback) {
        this.tableName = ((DaoEntity) entityClass.getAnnotation(DaoEntity.class)).tableName();
        this.callback = callback;
        for (Field field : entityClass.getDeclaredFields()) {
            DaoField daoField = field.getAnnotation(DaoField.class);
            if (daoField != null) {
                mapFields.put(daoField.value(), field);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, Field> getMapFields() {
        return mapFields;
    }

    public String getColumn(String fieldName) {
        for (Map.Entry<String, Field> entry : mapFields.entrySet()) {
            if (entry.getValue().getName().equals(fieldName)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public DaoData getDataType(String column) {
        Class type = mapFields.get(column).getType();
        if (type == int.class || type == Integer.class) {
            return DaoData.INT;
        } else if (type == long.class || type == Long.class) {
            return DaoData.LONG;
        } else if (type == boolean.class || type == Boolean.class) {
            return DaoData.BOOLEAN;
        } else if (type == int[].class) {
            return DaoData.INTARRAY;
        } else if (type == String[].class) {
            return DaoData.STRINGARRAY;
        } else if (type == byte[].class) {
            return DaoData.BYTEARRAY;
        }
        return DaoData.STRING;
    }

    public DaoColumnConverter getConverter(String column) {
        return callback == null ? null : callback.getConverter(mapFields.get(column).getType());
    }

    public String getPreSqlInsert() {
        return "INSERT OR REPLACE INTO " + tableName + " (" + String.join(", ", mapFields.keySet()) + ") VALUES ("
                + mapFields.keySet().stream().map(c -> "?").collect(Collectors.joining(", ")) + ")";
    }

    public String getSqlCreateTable() {
        StringBuilder columns = new StringBuilder();
        for (Map.Entry<String, Field> entry : mapFields.entrySet()) {
            DaoData type = getDataType(entry.getKey());
            boolean integer = type == DaoData.INT || type == DaoData.LONG || type == DaoData.BOOLEAN;
            columns.append(columns.length() == 0 ? "" : ", ").append(entry.getKey()).append(integer ? " INTEGER" : " TEXT")
                    .append(entry.getValue().isAnnotationPresent(DaoPrimary.class) ? " PRIMARY KEY" : "");
        }
        return "CREATE TABLE " + tableName + " (" + columns + ")";
    }
}
