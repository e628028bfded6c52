/*
 * Callback contract for reporting a VOD playback's start, stop, completion and error code.
 */
package com.evtavik.google.tv.player;

/**
 * @interface 설명 : TCommerceVODListener
 */
public interface TCommerceVODListener {

	public void onStart();

	public void onStop();

	public void onCompletion();

	public void onError(int errorCode);

}
