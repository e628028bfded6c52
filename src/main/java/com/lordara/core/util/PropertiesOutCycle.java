/*
 * Callback contract with two notifications that take no arguments and return nothing.
 */
package com.lordara.core.util;

/**
 * Told by PropertiesManager at the end of each reload cycle, in two steps.
 */
public interface PropertiesOutCycle {

    void confirmFirst();

    void confirmSecond();
}
