/*
 * Thread subclass that records when it was constructed and when start() was called. It also
 * registers itself with SafeThreadManager so the threads can be tracked and stopped as a group.
 * Every constructor except the no-argument one adds the new thread to that list. SafeThreadManager
 * and SocketManager are built through the no-argument form, so they are not registered themselves.
 */
package com.lordara.cpv.util;

public class SafeThread extends Thread {
    private long creationTime = -1;
	/**
	 * Stays -1 until start() is called.
	 */
	private long startTime = -1;

    /**
     * Unlike the other constructors, this one does not register with SafeThreadManager, so
     * allStop() never reaches such threads.
     */
    public SafeThread() {
        this.creationTime = System.currentTimeMillis();
    }

    public SafeThread(Runnable runnable) {
        super(runnable);
        this.creationTime = System.currentTimeMillis();
        SafeThreadManager.addThread(this);
    }

    public SafeThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
        this.creationTime = System.currentTimeMillis();
        SafeThreadManager.addThread(this);
    }

    public SafeThread(String threadName) {
        super(threadName);
        this.creationTime = System.currentTimeMillis();
        SafeThreadManager.addThread(this);
    }

    public SafeThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
        this.creationTime = System.currentTimeMillis();
        SafeThreadManager.addThread(this);
    }

    public SafeThread(ThreadGroup group, Runnable runnable, String threadName) {
        super(group, runnable, threadName);
        this.creationTime = System.currentTimeMillis();
        SafeThreadManager.addThread(this);
    }

    public SafeThread(ThreadGroup group, String threadName) {
        super(group, threadName);
        this.creationTime = System.currentTimeMillis();
        SafeThreadManager.addThread(this);
    }

    public long getCreationTime() {
        return this.creationTime;
    }

	public long getStartTime() {
		return this.startTime;
	}
	
	@Override
	public void start() {
		// Stamped before super.start(), so the value is set even if the new thread finishes at
		// once.
		this.startTime = System.currentTimeMillis();
		super.start();
	}
}
