/*
 * Turns JDBC ResultSet rows into entity objects for the platform's SQLite DAO layer. The cursor
 * overrides cast the cursor to ResultSet and hand it to readItem or readItems. Those create one
 * instance per row by reflection and fill each field through loadField, using the column name,
 * data type and optional converter that the DaoEntityHandler supplies. Each overload pair differs
 * only in taking the fields as an array or as a collection.
 */
package soldavex;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.sqlite.IoTDaoSqliteHandler;
import rogo.iot.module.platform.utils.StringUtil;

public abstract class SqliteAppHandler extends IoTDaoSqliteHandler<ResultSet> {
    private final String tag="ZDaoSqliteAppHandler";

    public SqliteAppHandler(SqliteAppConnection con) {
        super(con, null);
    }

    /**
     * Resolves the field name to a column. A field with no column is logged and keeps its default
     * value.
     */
    private <E> void loadField(ResultSet cur, Field field, E item, DaoEntityHandler daoEntityHandler){
        String column=daoEntityHandler.getColumn(field.getName());
        if (column == null){
            ILogR.D(tag, "getItemFromCursor2 column null", field.getName());
            return;
        }
        // Entity fields such as PrefEntity's are private, and without this call field.set would
        // throw IllegalAccessException.
        field.setAccessible(true);
        DaoData type=daoEntityHandler.getDataType(column);
        try {
            // A wrong column type, a missing column or a null type throws inside the try. It is
            // logged and only this field stays unset, so the other fields still load. A type value
            // with no matching case leaves the field untouched.
            switch (type){
                case INT -> field.set(item, cur.getInt(column));
                case LONG -> field.set(item, cur.getLong(column));
                // Booleans are stored as integers: 1 reads as true, and 0 or any other value reads
                // as false.
                case BOOLEAN -> field.set(item, cur.getInt(column)==1);
                case STRING -> {
                    // A registered converter turns the stored text into the field's object type.
                    // Without one, the text is set as is, as with PrefEntity's json.
                    DaoColumnConverter converter=daoEntityHandler.getConverter(column);
                    if (converter!=null){
                        field.set(item,converter.fromStringToOBj(cur.getString(column)));
                    }else {
                        field.set(item, cur.getString(column));
                    }
                }
                case INTARRAY -> field.set(item, StringUtil.convertToIntArray(cur.getString(column)));
                case STRINGARRAY -> field.set(item, StringUtil.convertToStringArray(cur.getString(column)));
                case BYTEARRAY -> field.set(item, StringUtil.convertToByteArray(cur.getString(column)));
            }
        }catch (Exception ex){
            ILogR.D(tag,"loadDataToItem:error", ex.getMessage());
        }
    }

    /**
     * Reads the current row only and never calls next, so the caller must already have positioned
     * the cursor. Closing the statement also closes its ResultSet under the JDBC rules, so the
     * cursor cannot be reused. Any failure, such as a class without an accessible no-argument
     * constructor, is logged and returns null.
     */
    protected <E> E readItem(ResultSet cur, Class<E> eclass, Field[] fields, DaoEntityHandler daoEntityHandler) {
        try {
            E item = eclass.newInstance();
            for (Field field: fields) {
                loadField(cur, field, item, daoEntityHandler);
            }
            cur.getStatement().close();
            return item;
        }catch (Exception ex){
            ILogR.E(tag, "getItemByCursor");
            return null;
        }
    }

    protected <E> E readItem(ResultSet cur, Class<E> eclass, Collection<Field> fields, DaoEntityHandler daoEntityHandler) {
        try {
            E item = eclass.newInstance();
            for (Field field: fields) {
                loadField(cur, field, item, daoEntityHandler);
            }
            cur.getStatement().close();
            return item;
        }catch (Exception ex){
            ILogR.E(tag, "getItemByCursor");
            return null;
        }
    }

    /**
     * A null handler returns an empty list without touching the cursor. Each row reached by next
     * becomes one item. If an exception stops the loop, the items read so far are returned and the
     * statement is left open.
     */
    protected <E> Collection<E> readItems(ResultSet cur, Class<E> eclass, Field[] fields, DaoEntityHandler daoEntityHandler) {
        if (daoEntityHandler != null) {
            Collection<E> list = new ArrayList<>();
            try {
                while (cur.next()) {
                    E item = eclass.newInstance();
                    for (Field field: fields) {
                        loadField(cur, field, item, daoEntityHandler);
                    }
                    list.add(item);
                }
                cur.getStatement().close();
                return list;
            }catch (Exception ex){
                return list;
            }
        }
        return new ArrayList<>();
    }
    protected <E> Collection<E> readItems(ResultSet cur, Class<E> eclass, Collection<Field> fields, DaoEntityHandler daoEntityHandler) {

        if (daoEntityHandler != null) {
            Collection<E> list = new ArrayList<>();
            try {

                while (cur.next()) {
                    E item = eclass.newInstance();
                    for (Field field: fields) {
                        loadField(cur, field, item, daoEntityHandler);
                    }
                    list.add(item);
                }
                cur.getStatement().close();
                return list;
            }catch (Exception ex){
                return list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * The cursor is cast to ResultSet, so passing any other cursor type throws ClassCastException.
     */
    @Override
    protected Collection getListItemFromCursor(Object cur, Class daoClass, Collection<Field> fields, DaoEntityHandler daoEntityHandler) {
        return readItems((ResultSet)cur, daoClass, fields, daoEntityHandler);
    }

    @Override
    protected Collection getListItemFromCursor(Object cur, Class daoClass, Field[] fields, DaoEntityHandler daoEntityHandler) {
        return readItems((ResultSet)cur, daoClass, fields, daoEntityHandler);
    }

    @Override
    protected Object getItemFromCursor(Object cur, Class eclass, Collection<Field> fields, DaoEntityHandler daoEntityHandler) {
        return readItem((ResultSet)cur, eclass, fields, daoEntityHandler);
    }

    @Override
    protected Object getItemFromCursor(Object cur, Class eclass, Field[] fields, DaoEntityHandler daoEntityHandler) {
        return readItem((ResultSet)cur, eclass, fields, daoEntityHandler);
    }
}
