/*
 * All work runs in the callback given to the DesktopIoTPlatform constructor: after a null check it
 * writes the arguments through the preferences factory, then prints addresses and interfaces from
 * the network manager factory.
 */
package rogo.iot.module.rogoplatformmultios;

import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.entity.IoTOsNwkInterface;

// Does the SDK's part: builds the desktop platform and reaches it through its factories.
// Arguments: key=value pairs, kept in the preferences named "example".
public class Example {
    public static void main(String[] args) {
        new DesktopIoTPlatform(platform -> {
            if (platform == null) {
                System.out.println("The preferences database could not be opened");
                return;
            }
            IoTPreferenceUtil pref = platform.factoryPreferenceUtil("example");
            for (String arg : args) {
                // A limit of 2 keeps any later '=' in the value, so "a=b=c" stores key "a" with
                // value "b=c"; an argument without '=' gives one part and is skipped.
                String[] keyValue = arg.split("=", 2);
                if (keyValue.length == 2) {
                    pref.setString(keyValue[0], keyValue[1]);
                }
            }
            System.out.println("Preferences: " + pref.getAllItems());

            IoTNetworkManager network = platform.factoryNetworkManager();
            System.out.println("Wi-Fi MAC: " + network.getMacWifi() + ", Ethernet MAC: " + network.getMacEthenet());
            for (IoTOsNwkInterface inf : network.getOsNetworkInterfaces()) {
                byte[] ip = inf.getIpV4();
                // Masking with 0xFF turns each signed byte into 0 to 255, so byte -64 prints as
                // 192; only the first four bytes are read.
                String address = ip == null ? "none" : (ip[0] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[2] & 0xFF) + "." + (ip[3] & 0xFF);
                System.out.println("Interface type " + inf.getInfType() + " no " + inf.getInfNo() + ": IPv4 " + address + ", status " + inf.getStatus());
            }
        }, System.out::println);
    }
}
