/*
 * Reports the host's MAC addresses and its wlan0, wlan1 and eth0 interfaces to the IoT platform,
 * using java.net.NetworkInterface. The MACs are read once in the constructor and cached in fields.
 * getOsNetworkInterfaces enumerates the interfaces again on every call. The Wi-Fi scan, connect
 * and soft-AP methods do nothing, and the two scan methods return false.
 */
package soldavex;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.callback.RequestCallback;
import rogo.iot.module.platform.entity.IoTOsNwkInterface;
import rogo.iot.module.platform.entity.IoTWifiInfo;
import rogo.iot.module.platform.utils.ByteUtil;

public class NetworkManagerImpl implements IoTNetworkManager {

    private final String tag="PiNetworkManager";
    String wifiMac;
    String ethMac;

    /**
     * Walks the OS interfaces once and records only those named exactly wlan0 or eth0 that report
     * a hardware address.
     */
    public NetworkManagerImpl() {
        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while(networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();
                byte[] mac = network.getHardwareAddress();
                if (mac !=null) {
                    if ("wlan0".equals(network.getName())) {
                        wifiMac = ByteUtil.bytesToHex(mac);
                    } else if ("eth0".equals(network.getName())) {
                        ethMac = ByteUtil.bytesToHex(mac);
                    }
                }
            }
            // Each missing MAC falls back to the other. With only eth0 found, both fields hold the
            // eth0 value; with only wlan0, both hold wlan0; with neither, both stay null.
            if (this.ethMac!=null) {
                if (this.wifiMac==null) {
                    this.wifiMac = this.ethMac;
                }
            }else{
                this.ethMac=this.wifiMac;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public String getMacWifi() {
        return wifiMac;
    }

    @Override
    public String getMacEthenet() {
        return ethMac;
    }

    /**
     * Builds one entry for each interface named wlan0, wlan1 or eth0, compared case-insensitively;
     * all other interfaces are skipped. Any exception ends the walk, and the entries collected so
     * far are returned.
     */
    public Collection<IoTOsNwkInterface> getOsNetworkInterfaces() {
        ArrayList<IoTOsNwkInterface> interfacesList=new  ArrayList<>();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                System.out.println("Hello world! = "+networkInterface.getName());
                int infNo=-1;
                int infType=-1;
                // infType: 2 = wireless, 1 = ethernet
                if (networkInterface.getName().equalsIgnoreCase("wlan0")){
                    infNo=0;
                    infType=2;
                }else if (networkInterface.getName().equalsIgnoreCase("wlan1")){
                    infNo=1;
                    infType=2;
                }else if (networkInterface.getName().equalsIgnoreCase("eth0")){
                    infNo=0;
                    infType=1;
                }else{
                    continue;
                }
                Enumeration<InetAddress> nwLstInet=networkInterface.getInetAddresses();
                IoTOsNwkInterface localInterf=new  IoTOsNwkInterface();
                localInterf.setInfNo(infNo);
                localInterf.setInfType(infType);
                boolean hasInet4=false;
                // Every address that is not IPv6 counts as IPv4 here. setIpV4 runs once per such
                // address, so when there are several, the last one enumerated is kept; getAddress
                // gives the raw bytes, for example 4 bytes for 192.168.1.5.
                while(nwLstInet.hasMoreElements()) {
                    InetAddress inetAddress=nwLstInet.nextElement();
                    if (inetAddress instanceof Inet6Address) continue;
                    if (inetAddress instanceof InetAddress ){
                        hasInet4=true;
                        localInterf.setIpV4(inetAddress.getAddress());
                    }
                }
                // Status is 2 when at least one IPv4 address was seen and 0 otherwise.
                localInterf.setStatus(hasInet4 ? 2: 0);
                interfacesList.add(localInterf);
            }
        } catch (Exception ex) {

        }
        return interfacesList;
    }


    /**
     * Scanning returns false without ever invoking the callback.
     */
    @Override
    public boolean enableScanWifi(int infNumber, int frequency, RequestCallback<Collection<IoTWifiInfo>> networkCallback) {
        return false;
    }

    @Override
    public boolean disableScanWifi(int infNumber) {
        return false;
    }

    /**
     * Connecting and the soft-AP calls do nothing and never invoke their callbacks.
     */
    @Override
    public void connectWifi(int infNumber, String ssid, String password, RequestCallback<IoTOsNwkInterface> networkCallback) {

    }

    @Override
    public void startSoftApWifi(int infNumber, String ssid, String password, int channel, int countConnections, RequestCallback<IoTOsNwkInterface> networkCallback) {

    }

    @Override
    public void stopSoftApWifi(int infNumber) {

    }

}
