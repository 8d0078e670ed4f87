/*
 * Exercises the desktop platform's device-facing parts: the background runnable handler, a serial
 * link run over a socat pseudo-terminal pair, and USB enumeration through AttachableUsbServices.
 * setUp gives each test a fresh platform from start(). Only the serial test launches socat, and
 * tearDown ends that process if it was started. The serial test needs a socat executable on the
 * PATH, since ProcessBuilder.start() throws when the command cannot be found.
 */
package rogo.iot.module.rogoplatformmultios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.IoTRunnableHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.entity.IoTUsbInfo;
import usbstandin.AttachableUsbServices;

public class DevicesTest extends PlatformTestBase {
    private CommonIoTPlatform platform;
    /**
     * Set only by the serial test and null in the others, which is why tearDown checks it.
     */
    private Process socat;

    @Before
    public void setUp() {
        platform = start();
    }

    @After
    public void tearDown() {
        if (socat != null) {
            // Ends socat so its two pty links go away; without this the process would outlive the
            // test.
            socat.destroy();
        }
    }

    @Test
    public void backgroundWorkRunsPostedAndDelayedAndCancelsRemoved() throws Exception {
        IoTRunnableHandler handler = platform.factoryRunnableHandler();
        CountDownLatch posted = new CountDownLatch(1);
        // post must report the runnable as accepted, and the runnable must then run within 2 s.
        assertTrue(handler.post(posted::countDown));
        assertTrue(posted.await(2, TimeUnit.SECONDS));

        CountDownLatch delayed = new CountDownLatch(1);
        long start = System.nanoTime();
        handler.postDelayed(delayed::countDown, 300);
        assertTrue(delayed.await(3, TimeUnit.SECONDS));
        // The delay must be honoured: at least 300 ms of monotonic time passes between posting and
        // the latch release.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));

        CountDownLatch removed = new CountDownLatch(1);
        // Kept in a variable because removeCallbacks needs the same Runnable instance that was
        // posted; writing removed::countDown twice would create two distinct objects.
        Runnable cancelled = removed::countDown;
        handler.postDelayed(cancelled, 300);
        // Removed long before its 300 ms delay is up; the 800 ms wait leaves room for a late run
        // to show up and fail the test.
        handler.removeCallbacks(cancelled);
        assertFalse(removed.await(800, TimeUnit.MILLISECONDS));
    }

    @Test(timeout = 10000)
    public void serialLinkWritesBothFormsAndReceivesData() throws Exception {
        File port = new File(folder.getRoot(), "port");
        File other = new File(folder.getRoot(), "other");
        // socat joins two raw pseudo-terminals with echo off, exposed as the links port and other,
        // so bytes written to one end come out of the other unchanged and are not echoed back.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + other).start();
        // socat creates the links after the process starts, so poll until both exist; the 10 s
        // test timeout bounds this loop.
        while (!port.exists() || !other.exists()) {
            Thread.sleep(50);
        }
        // The pty path is opened as if it were a CDC device; the vendor id, product id and both
        // interface numbers are zero.
        IoTDataInOutHandler serial = platform.factoryUsbManager()
                .getUsbDataInOutHandler(new IoTUsbInfo(port.getPath(), 0, 0), IoTUsbManager.ConnectType.CDC, 0, 0);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        serial.setDataInOutCallback(received::writeBytes);
        List<Boolean> status = new ArrayList<>();
        // status collects the connect and disconnect results in call order, checked as true, true
        // further down.
        serial.connect(status::add);

        try (FileInputStream in = new FileInputStream(other); FileOutputStream out = new FileOutputStream(other)) {
            serial.write(new byte[]{1, 2, 3});
            // The delayed write form, with 10 ms, must still deliver its bytes after the first
            // write's, so the far end reads 1 to 5 in order.
            serial.write(new byte[]{4, 5}, 10);
            byte[] arrived = new byte[5];
            // read may return fewer bytes than asked for, so keep reading into the rest of the
            // array until all 5 bytes are in; n counts the bytes read so far.
            for (int n = 0; n < arrived.length; ) {
                n += in.read(arrived, n, arrived.length - n);
            }
            assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, arrived);
            out.write(new byte[]{9, 8, 7});
            // received fills in from the data callback, so poll until the 3 bytes written to the
            // far end have arrived.
            while (received.size() < 3) {
                Thread.sleep(20);
            }
            assertArrayEquals(new byte[]{9, 8, 7}, received.toByteArray());
        }
        serial.disconnect(status::add);
        assertEquals(List.of(true, true), status);

        // A path that does not exist in the temporary folder: connecting must report false,
        // appended after the earlier two results.
        IoTDataInOutHandler missing = platform.factoryUsbManager()
                .getUsbDataInOutHandler(new IoTUsbInfo(new File(folder.getRoot(), "none").getPath(), 0, 0), IoTUsbManager.ConnectType.CDC, 0, 0);
        missing.connect(status::add);
        assertEquals(List.of(true, true, false), status);
    }

    @Test
    public void usbDevicesAreListedThroughHubsAndReportedToTheListener() {
        // One device attached directly and one behind a hub; the listing must show the direct
        // device first, then the hub's child, and not the hub itself.
        AttachableUsbServices.attach(AttachableUsbServices.device(0x1a86, 0x7523));
        AttachableUsbServices.attach(AttachableUsbServices.hub(List.of(AttachableUsbServices.device(0x10c4, 0xea60))));
        IoTUsbManager usb = platform.factoryUsbManager();
        List<String> listed = new ArrayList<>();
        // Integer.toHexString gives lower-case hex without leading zeros, e.g. 0x1a86 becomes
        // "1a86".
        usb.getCurrentUsbAttached().forEach(info -> listed.add(Integer.toHexString(info.getVendorId()) + ":" + Integer.toHexString(info.getProductId())));
        assertEquals(List.of("1a86:7523", "10c4:ea60"), listed);

        List<String> reported = new ArrayList<>();
        usb.setUsbAttachedListener(info -> reported.add(Integer.toHexString(info.getVendorId()) + ":" + Integer.toHexString(info.getProductId())));
        // checkCurrentUsbAttached must pass each currently attached device to the listener, in the
        // same order getCurrentUsbAttached lists them.
        usb.checkCurrentUsbAttached();
        assertEquals(listed, reported);
    }
}
