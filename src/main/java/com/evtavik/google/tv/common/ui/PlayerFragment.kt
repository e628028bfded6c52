package com.evtavik.google.tv.common.ui

/**
 * 각 Player Fragment들의 base Fragment
 */
abstract class PlayerFragment : BaseFragment(){
}
