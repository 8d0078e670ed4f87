// SDK stand-in (see README).
package rogo.iot.module.platform.dao;

import java.util.Collection;

import rogo.iot.module.platform.callback.SuccessStatus;

public interface IDao {
    void connectDb(SuccessStatus statusCallback);

    Object getItem(Class daoClass, String column, Object value);

    // With a null column: every row.
    Collection getList(Class daoClass, String column, Object value);

    long insertOrReplace(Object item);

    int update(Class daoClass, String column, Object value, String clause, String[] args);

    int delete(Class daoClass, String clause, String[] args);
}
