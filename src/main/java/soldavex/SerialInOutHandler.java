/*
 * Moves raw bytes between a named serial port and an IoTDataInOutCallback using jssc. connect
 * opens the port with fixed settings and registers rxListener, which passes each received chunk to
 * the callback. write sends bytes only while the port is open, and disconnect closes it. Set the
 * callback before connect, because data that arrives while the callback is null is dropped.
 */
package soldavex;

import jssc.SerialPort;
import jssc.SerialPortEventListener;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.callback.SuccessStatus;

public class SerialInOutHandler extends IoTDataInOutHandler {
    private final String TAG = "GwInOutAndroidTelinkZbCdc";

    private IoTDataInOutHelper helper;
    private IoTDataInOutCallback callback;
    private int counter;

    private int mode;
    private int flags;
    private String portName;
    private SerialPort serialPort;

    /**
     * Only RXCHAR events are handled, even though connect also subscribes to CTS and DSR.
     * readBytes takes everything buffered at that moment, so chunk boundaries follow arrival
     * timing rather than message boundaries.
     */
    private SerialPortEventListener rxListener = event -> {
        if(callback != null && event.isRXCHAR()){
            try {
                byte[] data = serialPort.readBytes();
                callback.onData(data);
            }catch (Exception ex){}
        }
    };

    public SerialInOutHandler(String portName, int mode, int flags){
        this.portName = portName;
        this.mode = mode;
        this.flags = flags;
    }

    @Override
    public void setDataInOutHelper(IoTDataInOutHelper helper){
        this.helper = helper;
    }

    @Override
    public void setDataInOutCallback(IoTDataInOutCallback callback){
        this.callback = callback;
    }

    @Override
    public void connect(SuccessStatus status){
        try {
            // The field is assigned before openPort, so after a failed open it holds an unopened
            // port, which write and disconnect skip through isOpened.
            serialPort = new SerialPort(portName);
            serialPort.openPort();
            serialPort.setParams(SerialPort.BAUDRATE_115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            serialPort.setEventsMask(SerialPort.MASK_RXCHAR | SerialPort.MASK_CTS | SerialPort.MASK_DSR);
            serialPort.addEventListener(rxListener);
            status.onStatus(true);
        } catch (Exception e) {
            ILogR.E(TAG, "connect", e);
            status.onStatus(false);
        }
    }

    @Override
    public void write(byte[] data){
        write(data, 0);
    }

    @Override
    public void write(byte[] value, long delayMs) {
        try {
            // Writes made before connect or after disconnect are skipped without any log.
            if(serialPort != null && serialPort.isOpened()){
                serialPort.writeBytes(value);
            }
        } catch (Exception e) {
            ILogR.E(TAG, "write", e);
        }
    }

    @Override
    public void disconnect(SuccessStatus status){
        ILogR.D(TAG, "disconnect");
        if(serialPort != null && serialPort.isOpened()){
            try {
                serialPort.closePort();
            } catch (Exception e) {
            }
        }
        // Reports success even when no port was open or closing threw; status may be null.
        if(status != null){
            status.onStatus(true);
        }
    }
}
