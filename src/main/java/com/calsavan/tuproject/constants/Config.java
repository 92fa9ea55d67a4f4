/*
 * Version code appended to the ServerUrls ad URLs, plus an enabled switch.
 */
package com.calsavan.tuproject.constants;

public class Config {

    public static String versionCode = "110";

    public static boolean enabled = true;

}
