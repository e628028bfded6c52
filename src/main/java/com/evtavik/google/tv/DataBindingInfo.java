/*
 * Empty class with no fields or methods; it holds no data or behavior.
 */
package com.evtavik.google.tv;

public class DataBindingInfo {
}
