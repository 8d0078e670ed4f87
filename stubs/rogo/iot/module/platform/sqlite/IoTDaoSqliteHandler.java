// SDK stand-in (see README).
package rogo.iot.module.platform.sqlite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;

// The DAO engine: one DaoEntityHandler per entity class, each call handed to the connection.
public abstract class IoTDaoSqliteHandler<C> implements IDao, DaoEntityHandler.DaoEntityHandlerCallback {
    private final IoTDaoSqliteConnection<C> connection;
    private final HashMap<Class, DaoEntityHandler> handlers = new HashMap<>();

    public IoTDaoSqliteHandler(IoTDaoSqliteConnection<C> connection, IoTContext context) {
        this.connection = connection;
    }

    protected abstract Class[] classEntities();

    protected abstract Object getItemFromCursor(Object cur, Class eclass, Collection<Field> fields, DaoEntityHandler daoEntityHandler);

    protected abstract Object getItemFromCursor(Object cur, Class eclass, Field[] fields, DaoEntityHandler daoEntityHandler);

    protected abstract Collection getListItemFromCursor(Object cur, Class daoClass, Collection<Field> fields, DaoEntityHandler daoEntityHandler);

    protected abstract Collection getListItemFromCursor(Object cur, Class daoClass, Field[] fields, DaoEntityHandler daoEntityHandler);

    private DaoEntityHandler handler(Class entityClass) {
        return handlers.computeIfAbsent(entityClass, c -> new DaoEntityHandler(c, this));
    }

    private Object query(DaoEntityHandler handler, String column, Object value) {
        if (column == null) {
            return connection.query(handler.getTableName(), null, null, null, null, null, null);
        }
        return connection.query(handler.getTableName(), null, column + "=?", new String[]{String.valueOf(value)}, null, null, null);
    }

    @Override
    public void connectDb(SuccessStatus statusCallback) {
        connection.connectDb(isSuccess -> {
            if (isSuccess) {
                for (Class entityClass : classEntities()) {
                    DaoEntityHandler handler = handler(entityClass);
                    if (!connection.isTableExist(handler.getTableName())) {
                        connection.execSQL(handler.getSqlCreateTable());
                    }
                }
            }
            statusCallback.onStatus(isSuccess);
        });
    }

    @Override
    public Object getItem(Class daoClass, String column, Object value) {
        DaoEntityHandler handler = handler(daoClass);
        Object cur = query(handler, column, value);
        return cur == null ? null : getItemFromCursor(cur, daoClass, handler.getMapFields().values(), handler);
    }

    @Override
    public Collection getList(Class daoClass, String column, Object value) {
        DaoEntityHandler handler = handler(daoClass);
        Object cur = query(handler, column, value);
        return cur == null ? new ArrayList() : getListItemFromCursor(cur, daoClass, handler.getMapFields().values(), handler);
    }

    @Override
    public long insertOrReplace(Object item) {
        DaoEntityHandler handler = handler(item.getClass());
        return connection.insert(handler.getTableName(), handler, item);
    }

    @Override
    public int update(Class daoClass, String column, Object value, String clause, String[] args) {
        DaoEntityHandler handler = handler(daoClass);
        return connection.update(handler.getTableName(), column, value, handler.getDataType(column), clause, args, handler);
    }

    @Override
    public int delete(Class daoClass, String clause, String[] args) {
        return connection.delete(handler(daoClass).getTableName(), clause, args);
    }
}
