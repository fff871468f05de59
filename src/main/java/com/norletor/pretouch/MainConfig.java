/*
 * Holds the remote config JSON as Gson parses it: the netip and fileUpdateUrl strings and a nested
 * vipConfig object, with plain getters and setters.
 */
package com.norletor.pretouch;

public class MainConfig {
    private String netip;
    private String fileUpdateUrl;
    private VipConfig vipConfig;

    public String getFileUpdateUrl() {
        return fileUpdateUrl;
    }

    public String getNetip() {
        return netip;
    }

    public VipConfig getVipConfig() {
        return vipConfig;
    }

    public void setFileUpdateUrl(String fileUpdateUrl) {
        this.fileUpdateUrl = fileUpdateUrl;
    }

    public void setNetip(String netip) {
        this.netip = netip;
    }

    public void setVipConfig(VipConfig vipConfig) {
        this.vipConfig = vipConfig;
    }

    @Override
    public String toString() {
        // Calls vipConfig.toString directly, so vipConfig must be set before this method is
        // called.
        return "MainConfig{" +
                "netip='" + netip + '\'' +
                ", fileUpdateUrl='" + fileUpdateUrl + '\'' +
                ", vipConfig=" + vipConfig.toString() +
                '}';
    }
}
