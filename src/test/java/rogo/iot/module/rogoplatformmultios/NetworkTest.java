/*
 * Checks mDNS announcing and discovery, and the platform's report of network interfaces, against
 * the real machine. setUp sets the zeroconf.address property to loopback before the platform is
 * built, and the discovery test expects every service host to be 127.0.0.1. tearDown clears the
 * property because system properties are JVM-wide and would otherwise carry into later tests. The
 * interface test derives its expected values from java.net.NetworkInterface, so results depend on
 * the host's eth0, wlan0 and wlan1.
 */
package rogo.iot.module.rogoplatformmultios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.entity.IoTOsNwkInterface;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;

public class NetworkTest extends PlatformTestBase {
    private CommonIoTPlatform platform;

    @Before
    public void setUp() {
        System.setProperty("zeroconf.address", "127.0.0.1");
        platform = start();
    }

    @After
    public void tearDown() {
        System.clearProperty("zeroconf.address");
    }

    // Discovers _rogotest._tcp until `until` is found, then 2 s more, and returns name -> host:port.
    private Map<String, String> discover(String until) throws InterruptedException {
        // Concurrent because the callback can add entries while the test thread is polling
        // containsKey.
        Map<String, String> found = new ConcurrentHashMap<>();
        IoTMDnsDiscoveryHandler discovery = platform.factoryMDnsDiscoveryHandler();
        discovery.addCallback((name, host, port) -> found.put(name, host + ":" + port));
        discovery.discoverService("rogotest");
        // Polls at most 300 times 100 ms, about 30 s, before giving up on `until`.
        for (int i = 0; i < 300 && !found.containsKey(until); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(2000);
        // Each call uses a new handler and a new map, so results from an earlier round do not
        // carry into the next.
        discovery.stopDiscovery();
        return found;
    }

    /**
     * The 90 s limit covers two discovery rounds of up to about 32 s each, plus registration.
     */
    @Test(timeout = 90000)
    public void announcedServicesAreDiscoveredUntilWithdrawn() throws Exception {
        IoTMDnsServiceHandler lamp = platform.factoryMDnsServiceHandler();
        // A separate handler for each service, because unregisterService takes no name and
        // withdraws only its own handler's service.
        IoTMDnsServiceHandler fan = platform.factoryMDnsServiceHandler();
        lamp.registerService("rogotest", "lamp", 8101);
        fan.registerService("rogotest", "fan", 8102);
        try {
            Map<String, String> found = discover("fan");
            // Map equality is exact, so any extra rogotest service seen on the network also fails
            // the test.
            assertEquals(Map.of("lamp", "127.0.0.1:8101", "fan", "127.0.0.1:8102"), found);

            fan.unregisterService();
            // A fresh round after fan withdraws must find lamp alone; the 2 s after lamp appears
            // gives a lingering fan entry time to show.
            assertEquals(Map.of("lamp", "127.0.0.1:8101"), discover("lamp"));
        } finally {
            lamp.unregisterService();
            // On the success path fan is unregistered a second time here, so a repeated unregister
            // must be harmless.
            fan.unregisterService();
        }
    }

    @Test
    public void interfacesAndMacsAreTheOnesTheOsGives() throws Exception {
        IoTNetworkManager network = platform.factoryNetworkManager();
        List<String> expected = new ArrayList<>();
        String eth = null;
        String wifi = null;
        for (NetworkInterface os : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            String name = os.getName();
            // Only these three names count; every other OS interface is left out of the expected
            // list.
            if (!List.of("eth0", "wlan0", "wlan1").contains(name)) {
                continue;
            }
            // Upper-case hex with no separators: the bytes 0x0a, 0x1b, 0x2c, 0x3d, 0x4e, 0x5f give
            // "0A1B2C3D4E5F". The value is null when the OS reports no hardware address.
            String mac = os.getHardwareAddress() == null ? null : HexFormat.of().withUpperCase().formatHex(os.getHardwareAddress());
            eth = name.equals("eth0") ? mac : eth;
            wifi = name.equals("wlan0") ? mac : wifi;
            String ipv4 = null;
            for (InetAddress address : Collections.list(os.getInetAddresses())) {
                // Keeps the last IPv4 address in enumeration order, or null when the interface has
                // none.
                ipv4 = address instanceof Inet4Address ? address.getHostAddress() : ipv4;
            }
            // Each line is type, number, address and status: eth0 is type 1 and wlan interfaces
            // type 2, the number is 1 only for wlan1, and the status is 2 with an IPv4 address,
            // else 0. So eth0 without IPv4 gives "1 0 null 0".
            expected.add((name.equals("eth0") ? 1 : 2) + " " + (name.equals("wlan1") ? 1 : 0) + " " + ipv4 + " " + (ipv4 == null ? 0 : 2));
        }
        List<String> reported = new ArrayList<>();
        for (IoTOsNwkInterface inf : network.getOsNetworkInterfaces()) {
            // getIpV4 holds raw address bytes, turned into dotted text here so both lists compare
            // as strings.
            String ipv4 = inf.getIpV4() == null ? null : InetAddress.getByAddress(inf.getIpV4()).getHostAddress();
            reported.add(inf.getInfType() + " " + inf.getInfNo() + " " + ipv4 + " " + inf.getStatus());
        }
        assertEquals(expected, reported);
        assertEquals(eth != null ? eth : wifi, network.getMacEthenet());
        assertEquals(wifi != null ? wifi : eth, network.getMacWifi());
        // With none of the three interfaces both lists are empty and equal, so this check makes
        // the test fail rather than pass with nothing compared.
        assertTrue("no eth0, wlan0 or wlan1 on this machine", !expected.isEmpty());
    }
}
