/*
 * Backs the platform's DAO layer with a SQLite file reached through JDBC. connectDb must run
 * first, because it builds the JDBC URL and leaves the connection closed. Each later operation
 * reopens the connection from that URL whenever it finds it closed. Queries hand back live
 * ResultSets for the caller to read. Insert, update and delete each run in their own transaction,
 * which commits on success and rolls back on an exception, returning -1 or 0 instead of throwing.
 * Entity fields are read by reflection and bound according to their DaoData type.
 */
package soldavex;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.sqlite.IoTDaoSqliteConnection;

public class SqliteAppConnection implements IoTDaoSqliteConnection<ResultSet> {

    private final String tag="ZDaoSqliteAppConnection";
    /**
     * Shared by every method and closed at the end of connectDb, then reopened by whichever call
     * next finds it closed.
     */
    private Connection connection;
    private String dbName;
    private int version;
    private String jdbcUrl;

    public SqliteAppConnection(String dbName, int version){
        this.dbName=dbName;
        this.version=version;
    }

    @Override
    public String databaseName() {
        return this.dbName;
    }

    // Opens the database once to check it, then closes it; later calls reopen it on demand.
    @Override
    public void connectDb(SuccessStatus statusCallback) {

        try {
            ILogR.D(tag, "Connection to SQLite : "+this.dbName+".db");
            // The resources directory is used as a path prefix. If the property is missing or
            // points into a temporary build folder, the prefix is dropped and the file resolves
            // against the working directory. The prefix is joined without a separator, so dir
            // "/res/" and name "iot" give jdbc:sqlite:/res/iot.db.
            String sourcePath = System.getProperty("compose.application.resources.dir");
            if (sourcePath == null || sourcePath.contains("build/compose/tmp")){
                sourcePath="";
            }
            jdbcUrl = "jdbc:sqlite:"+sourcePath+this.dbName+".db";
            connection = DriverManager.getConnection(jdbcUrl);
            // Counting the tables shows that the file opens and can be read; the count is only
            // logged.
            ResultSet rs=connection.createStatement().executeQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table'");
            ILogR.D(tag, "Connection to SQLite has been established "+rs.getInt(1));
            statusCallback.onStatus(true);
        } catch (SQLException e) {
            System.out.println(e.getMessage());
            ILogR.D(tag, "connect db error 1", e.getMessage());
            statusCallback.onStatus(false);
        } finally {
            try {
                // Null here only when getConnection itself failed.
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException ex) {
                ILogR.D(tag, "connect db error 2", ex.getMessage());
            }
        }
    }

    @Override
    public void execSQL(String cmd) {
        ILogR.D(tag, "execSQL");
        try {
            if (connection.isClosed()){
                connection = DriverManager.getConnection(jdbcUrl);
            }
            Statement stmt = connection.createStatement();
            stmt.execute(cmd);
            stmt.close();
        } catch (Exception e) {
            ILogR.E(tag, "execSQL", cmd, e.getMessage());
        }
    }

    /**
     * Builds a SELECT from the optional parts, leaving out each one that is null. Only
     * conditionArgs are bound as parameters; every other part goes into the SQL text as given.
     * Example: table "dev", columns {"id","name"}, condition "id=?" and args {"5"} give SELECT id,
     * name FROM dev WHERE id=?, with "5" bound at index 1. Returns null after any error.
     */
    public ResultSet doQuery(String table, String[] columns, String condition, String[] conditionArgs, String groupBy, String having, String sortOrder) {
        ILogR.D(tag, "query", table);
        try {
            if (connection.isClosed()){
                connection = DriverManager.getConnection(jdbcUrl);
            }
            PreparedStatement stmt = connection.prepareStatement("SELECT " + (columns == null ? "*" : String.join(", ", columns)) + " FROM " + table
                    + (condition == null ? "" : " WHERE " + condition) + (groupBy == null ? "" : " GROUP BY " + groupBy)
                    + (having == null ? "" : " HAVING " + having) + (sortOrder == null ? "" : " ORDER BY " + sortOrder));
            bindArgs(stmt, 1, conditionArgs);
            return stmt.executeQuery();
        } catch (Exception e) {
            ILogR.E(tag, "query", table, e.getMessage());
        }
        return null;
    }

    public ResultSet doRawQuery(String cmd) {
        ILogR.D(tag, "rawQuery");
        try {
            if (connection.isClosed()){
                connection = DriverManager.getConnection(jdbcUrl);
            }
            // The statement is left open, because closing it would also close the ResultSet
            // returned to the caller.
            Statement stmt = connection.createStatement();
            return stmt.executeQuery(cmd);
        } catch (Exception e) {
            ILogR.E(tag, "rawQuery", cmd, e.getMessage());
        }
        return null;
    }

    /**
     * Binds each entity field, in the iteration order of getMapFields, to placeholders 1, 2, … of
     * the handler's INSERT. That order must therefore match the column order in getPreSqlInsert.
     * Returns 0 after a commit and -1 after a rollback, not a row id.
     */
    @Override
    public long insert(String table, DaoEntityHandler daoEntityHandler, Object item) {
        ILogR.D(tag, "insert", table);
        try {
            if (connection.isClosed()){
                connection = DriverManager.getConnection(jdbcUrl);
            }
            connection.setAutoCommit(false);
            int index=1;
            PreparedStatement stmt = connection.prepareStatement(daoEntityHandler.getPreSqlInsert());
            for (Map.Entry<String,Field> entry : daoEntityHandler.getMapFields().entrySet()){
                Field f=entry.getValue();
                DaoData type=daoEntityHandler.getDataType(entry.getKey());
                // Lets private entity fields be read.
                f.setAccessible(true);
                bind(stmt, index, type, f.get(item), daoEntityHandler.getConverter(entry.getKey()));
                index++;
            }
            stmt.executeUpdate();
            stmt.close();
            connection.commit();
            connection.setAutoCommit(true);
            return 0;
        } catch (Exception e) {
            ILogR.D(tag, "insert error", e.getMessage());
            rollback();
        }
        return -1;
    }

    // Drops what a failed insert, update or delete left in its transaction and turns auto-commit back on.
    private void rollback() {
        try {
            connection.rollback();
            connection.setAutoCommit(true);
        } catch (Exception e) {
            ILogR.D(tag, "rollback error", e.getMessage());
        }
    }

    /**
     * Casts r to the declared type, so a value of another class, or a null for LONG, INT or
     * BOOLEAN (through unboxing), throws and sends the caller to rollback. Arrays are stored as
     * their Arrays.toString text, so int[]{1,2} becomes "[1, 2]". Only STRING values pass through
     * the converter.
     */
    private void bind(PreparedStatement stmt, int index, DaoData type, Object r, DaoColumnConverter converter) throws SQLException {
        switch (type){
            case LONG -> stmt.setLong(index, (Long)r);
            case INT -> stmt.setInt(index, (Integer)r);
            case STRING -> stmt.setString(index, converter != null ? converter.fromOBjToString(r) : (String)r);
            case BOOLEAN -> stmt.setInt(index, (Boolean) r ? 1: 0);
            case INTARRAY -> stmt.setString(index, Arrays.toString((int[])r));
            case STRINGARRAY -> stmt.setString(index, Arrays.toString((String[])r));
            case BYTEARRAY -> stmt.setString(index, Arrays.toString((byte[])r));
        }
    }

    /**
     * A null args binds nothing. With index 2 and {"a","b"}, "a" goes to placeholder 2 and "b" to
     * placeholder 3.
     */
    private void bindArgs(PreparedStatement stmt, int index, String[] args) throws SQLException {
        for (int i = 0; args != null && i < args.length; i++) {
            stmt.setString(index + i, args[i]);
        }
    }

    // Runs an UPDATE or DELETE in its own transaction, as insert does, and returns how many rows it changed.
    private int change(String sql, String[] whereArgs, int argsIndex, DaoData type, Object value, DaoColumnConverter converter) throws SQLException {
        if (connection.isClosed()){
            connection = DriverManager.getConnection(jdbcUrl);
        }
        connection.setAutoCommit(false);
        PreparedStatement stmt = connection.prepareStatement(sql);
        // Delete passes a null type, so only the WHERE args are bound, starting at index 1.
        if (type != null) {
            bind(stmt, 1, type, value, converter);
        }
        bindArgs(stmt, argsIndex, whereArgs);
        int count = stmt.executeUpdate();
        stmt.close();
        connection.commit();
        connection.setAutoCommit(true);
        return count;
    }

    @Override
    public int update(String table, String whereColumn, Object whereValue, DaoData whereDataType, String clause, String[] whereArgs, DaoEntityHandler daoEntityHandler) {
        ILogR.D(tag, "update", table);
        try {
            return change("UPDATE " + table + " SET " + whereColumn + "=?" + (clause == null ? "" : " WHERE " + clause),
                    whereArgs, 2, whereDataType, whereValue, daoEntityHandler.getConverter(whereColumn));
        } catch (Exception e) {
            ILogR.D(tag, "update error", e.getMessage());
            rollback();
        }
        return 0;
    }

    @Override
    public boolean isTableExist(String tableName) {
        try {
            if (connection.isClosed()){
                connection = DriverManager.getConnection(jdbcUrl);
            }
            PreparedStatement stmt = connection.prepareStatement("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name=?");
            stmt.setString(1, tableName);
            ResultSet rs = stmt.executeQuery();
            if(rs.getInt(1) > 0)
                return  true;
        } catch (SQLException e) {
            ILogR.E(tag, "isTableExist error", e.getMessage());
        }
        return false;
    }

    @Override
    public int delete(String tableName, String where, String[] whereArgs) {
        ILogR.D(tag, "delete", tableName);
        try {
            return change("DELETE FROM " + tableName + (where == null ? "" : " WHERE " + where), whereArgs, 1, null, null, null);
        } catch (Exception e) {
            ILogR.D(tag, "delete error", e.getMessage());
            rollback();
        }
        return 0;
    }

    @Override
    public Object rawQuery(String query){
        return doRawQuery(query);
    }

    @Override
    public Object query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder){
        return doQuery(table, columns, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
