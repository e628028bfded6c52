/*
 * Holds two integer result codes, 1 and 2, for connection outcomes.
 */
package com.skt.aidev.nugu.proxy;

public interface INuguConnectionResult {
    public static final int NOT_AUTHORIZED_CLIENT = 2;
    public static final int NUGU_CONNECT_SERVICE_NOT_FOUND = 1;
}
