// SDK stand-in (see README).
package rogo.iot.module.platform.dao;

public interface DaoColumnConverter {
    Object fromStringToOBj(String value);

    String fromOBjToString(Object value);
}
