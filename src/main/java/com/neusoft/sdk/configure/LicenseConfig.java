package com.neusoft.sdk.configure;

/**
 * The face SDK licence that the app uses when a caller names none.
 */
public class LicenseConfig {

    public static String licenseID = "yb-shandong-linyi-face-android";

    public static String licenseFileName = "idl-license.face-android";
}
