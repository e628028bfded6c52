/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the parameters of a connection to a remote.
 */
package com.realsil.sdk.dfu.utils;

public class ConnectParams {
    final String address;
    final int reconnectTimes;

    ConnectParams(String address, int reconnectTimes) {
        this.address = address;
        this.reconnectTimes = reconnectTimes;
    }

    public static class Builder {
        private String address;
        private int reconnectTimes;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder reconnectTimes(int times) {
            reconnectTimes = times;
            return this;
        }

        public ConnectParams build() { return new ConnectParams(address, reconnectTimes); }
    }
}
