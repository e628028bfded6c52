/*
 * A Queue2 that forwards every call to its own SynchronizedQueue.
 */
package com.sk.csplayer.impl.utils;

import com.sk.csplayer.Environment;

import java.util.Iterator;
import java.util.List;

public class ScreenQueue implements Queue2 {
	
	private Queue2 queue = new SynchronizedQueue();
	/**
	 * Left and top start at the screen size with zero width and height, the same empty state
	 * SurfaceOverlap.refresh resets its rectangle to.
	 */
	private Rectangle screenRect = new Rectangle(Environment.screenWidth, Environment.screenHeight, 0, 0); 
		
	public Object poll(){
		return queue.poll();
	}
	
	public boolean offer(Object data){
		return queue.offer(data);
	}
	
	public boolean isEmpty(){
		return queue.isEmpty();
	}
	
	public List asList(){
		return queue.asList();
	}
	
	public Iterator iterator(){
		return queue.iterator();
	}

}
