// SDK stand-in (see README).
package rogo.iot.module.platform;

public class IoTContext {}
