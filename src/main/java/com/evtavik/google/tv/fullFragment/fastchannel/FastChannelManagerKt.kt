/*
 * Declares an empty class with no members or behavior.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

class FastChannelManagerKt {
}
