/*
 * Fixed-size ring of byte-array slots whose read and write indices wrap modulo size and start at
 * -1, so a new or reset buffer is empty. put and take each advance their own index under the lock.
 */
package com.sk.csplayer.impl.vcs.android.packet;

import android.os.SystemClock;

public class ByteRingBuffer {

	private byte[][] slots;
	private int size;
	private int readIndex, writeIndex;
	private final Object lock = new Object();
	private boolean blocked = false;

	public ByteRingBuffer(int size, int bytesLen) {
		slots = new byte[size][bytesLen];
		this.size = size;
		readIndex = -1;
		writeIndex = -1;
	}
	
	public void reset(){
		synchronized(lock){
			readIndex = -1;
			writeIndex = -1;
		}
	}

	/**
	 * Waits while blocked, then stores the bytes in the next write slot,
	 * overwriting what was there before.
	 */
	public void put(byte[] user) {
		while (blocked) {
			SystemClock.sleep(1);
		}
		synchronized (lock) {
			writeIndex = (writeIndex + 1) % size;
			// The caller's array replaces the preallocated slot; it is stored, not copied.
			slots[writeIndex] = user;
		}
	}

	public void unblock() {
		blocked = false;
	}

	public boolean isEmpty() {
		synchronized (lock) {
			return readIndex == writeIndex;
		}
	}

	public boolean isFull() {
		synchronized (lock) {
			// With size 4 after reset (read -1), three puts move write to 2, which equals read +
			// size - 1, so the buffer reports full.
			return writeIndex == readIndex - 1
					|| writeIndex == readIndex + size - 1;
		}
	}

	public byte[] peekNext() {
		return slots[(writeIndex + 1) % size];
	}
	public byte[] take() {
			synchronized (lock) {
				readIndex = (readIndex + 1) % size;
				return slots[readIndex];
			}
	}
}
