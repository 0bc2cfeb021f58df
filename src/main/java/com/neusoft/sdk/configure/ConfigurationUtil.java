/*
 * Writes all four values of a face run into the one shared Configuration. Each call replaces the
 * values of the one before, so Configuration's getters return whatever the latest call stored.
 */
package com.neusoft.sdk.configure;

/**
 * Stores a face run's values in Configuration.
 */
public class ConfigurationUtil {

    public static void injectCommSiFaceConf(String scope, String token, String licenseID, String licenseFileName) {
        Configuration conf = Configuration.getInstance();
        conf.scope = scope;
        conf.token = token;
        conf.licenseID = licenseID;
        conf.licenseFileName = licenseFileName;
    }
}
