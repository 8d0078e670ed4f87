// SDK stand-in (see README).
package rogo.iot.module.platform.entity;

public class IoTWifiInfo {}
