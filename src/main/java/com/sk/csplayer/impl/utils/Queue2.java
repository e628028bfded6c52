package com.sk.csplayer.impl.utils;

import java.util.Iterator;
import java.util.List;

/**
 * A simple untyped queue; poll, offer and isEmpty follow the rules of each implementation.
 */
public interface Queue2 {

	Object poll();
	
	boolean offer(Object data);
	
	boolean isEmpty();
	
	List asList();
	
	Iterator iterator();
}
