/*
 * The order of the constants carries the ranking, so a new rank must be placed by its priority.
 */
package com.evtavik.google.tv.common.util;

/**
 * What ToastUtil shows, in rising priority (declaration order): a toast is refused while
 * something of higher priority, the home loading, is up.
 */
public enum ToastPriority {
    NONE,
    NORMAL,
    HOME_LOADING
}
