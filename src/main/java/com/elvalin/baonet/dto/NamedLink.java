/*
 * Pairs a display name with a URL string.
 */
package com.elvalin.baonet.dto;

public class NamedLink {
    public String name;
    public String url;
}
