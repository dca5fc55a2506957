/*
 * Holds the server domain as a scheme and host, with no trailing slash.
 */
package com.privano.infrastructure;

public class Constant {

    public static final String DORFAK_DOMAIN = "https://company.example";
}
