// SDK stand-in (see README).
package rogo.iot.module.platform.ble.handler;

public interface IoTBleServerHandler {}
