/*
 * Stand-in for the BTV framework's marker interface of its service managers (UpgradeManager implements it).
 */
package com.evtavik.btv.framework.edmp;

public interface IBtvService {
}
