/*
 * Builds endpoint URLs by plain concatenation of path onto one fixed base address.
 */
package com.example.zxwfz.config;

public class InterfaceUrl {

    private static final String BASE_URL = "https://api.newsapp.example/service/";

    public static String getInterfaceUrl(String path) {
        return BASE_URL + path;
    }
}
