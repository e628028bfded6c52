/*
 * Stand-in for Realtek's BLE firmware update (DFU) SDK (com.realsil.sdk; no registry serves it): the throughput of an update.
 */
package com.realsil.sdk.dfu.model;

public class Throughput {
}
