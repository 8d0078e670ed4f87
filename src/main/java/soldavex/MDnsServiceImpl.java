/*
 * Publishes one mDNS service over IPv4 through Zeroconf and withdraws it on request. The service
 * from the last registration is held in a field between those two calls.
 */
package soldavex;

import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platform.localnwk.zeroconf.Service;
import rogo.iot.module.platform.localnwk.zeroconf.Zeroconf;

public class MDnsServiceImpl implements IoTMDnsServiceHandler {
    private final String tag="CommonMDnsServiceHandler";
    private Zeroconf zeroconf;
    Service service;
    public MDnsServiceImpl(){
        // Zeroconf is configured once, IPv4 only, and every service built here uses it.
        zeroconf = new Zeroconf().setIPv4(true).setIPv6(false);
    }



    @Override
    public void registerService(String cat, String name, int port) {
        System.out.println("registerService for MDNS:"+cat+":"+name+":"+"port ="+port);
        try{
            // The type becomes "_<cat>._tcp", so cat "http" gives "_http._tcp". A later call
            // replaces the field without cancelling the earlier service.
            service = new Service.Builder()
                    .setName(name)
                    .setType("_" + cat + "._tcp")
                    .setPort(port)
                    .build(zeroconf);

            // announce service
            service.announce();
        }catch (Exception ex){
            System.out.println(ex.getMessage());
        }

    }

    @Override
    public void unregisterService() {
        // The null check makes a repeated or premature call do nothing, and clearing the field
        // lets a later registration start fresh.
        if (service !=null) {
            service.cancel();
            service=null;
        }
    }




}
