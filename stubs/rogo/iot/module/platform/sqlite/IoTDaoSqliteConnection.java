// SDK stand-in (see README).
package rogo.iot.module.platform.sqlite;

import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;

// C: the cursor type that query and rawQuery hand back.
public interface IoTDaoSqliteConnection<C> {
    String databaseName();

    void connectDb(SuccessStatus statusCallback);

    void execSQL(String cmd);

    long insert(String table, DaoEntityHandler daoEntityHandler, Object item);

    int update(String table, String whereColumn, Object whereValue, DaoData whereDataType, String clause, String[] whereArgs, DaoEntityHandler daoEntityHandler);

    boolean isTableExist(String tableName);

    int delete(String tableName, String where, String[] whereArgs);

    Object rawQuery(String query);

    Object query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder);
}
