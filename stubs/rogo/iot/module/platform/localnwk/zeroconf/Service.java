// SDK stand-in (see README).
package rogo.iot.module.platform.localnwk.zeroconf;

import java.io.IOException;

import javax.jmdns.ServiceInfo;

public class Service {
    private final Zeroconf zeroconf;
    private final ServiceInfo info;

    private Service(Zeroconf zeroconf, ServiceInfo info) {
        this.zeroconf = zeroconf;
        this.info = info;
    }

    public void announce() throws IOException {
        zeroconf.jmdns().registerService(info);
    }

    public void cancel() {
        try {
            zeroconf.jmdns().unregisterService(info);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private String name;
        private String type;
        private int port;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        // type: "_cat._tcp", registered in the domain local.
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Service build(Zeroconf zeroconf) {
            return new Service(zeroconf, ServiceInfo.create(type + ".local.", name, port, ""));
        }
    }
}
