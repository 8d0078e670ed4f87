// SDK stand-in (see README).
package rogo.iot.module.platform.callback;

public interface RequestCallback<T> {}
