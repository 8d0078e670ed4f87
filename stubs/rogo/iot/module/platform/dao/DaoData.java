// SDK stand-in (see README).
package rogo.iot.module.platform.dao;

public enum DaoData {
    INT, LONG, BOOLEAN, STRING, INTARRAY, STRINGARRAY, BYTEARRAY
}
