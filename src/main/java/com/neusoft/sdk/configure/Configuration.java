package com.neusoft.sdk.configure;

/**
 * The current face run's values, stored by ConfigurationUtil.
 */
public class Configuration {

    private static final Configuration INSTANCE = new Configuration();

    String scope;
    String token;
    String licenseID;
    String licenseFileName;

    public static Configuration getInstance() {
        return INSTANCE;
    }

    /**
     * The token that the face API requests carry.
     */
    public String getTokenParam() {
        return token;
    }

    public String getLicenseID() {
        return licenseID;
    }

    public String getLicenseFileName() {
        return licenseFileName;
    }
}
