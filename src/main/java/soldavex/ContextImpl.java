/*
 * Supplies a concrete IoTContext subclass that adds nothing to the inherited behavior.
 */
package soldavex;

import rogo.iot.module.platform.IoTContext;

public class ContextImpl extends IoTContext{}
