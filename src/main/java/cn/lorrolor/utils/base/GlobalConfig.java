package cn.lorrolor.utils.base;

/**
 * What the SDK is initialised with: the site it serves and the base URL of its gate.
 */
public class GlobalConfig {
    public String siteId;
    public String serverHeader;

    public GlobalConfig(String siteId, String serverHeader) {
        this.siteId = siteId;
        this.serverHeader = serverHeader;
    }
}
