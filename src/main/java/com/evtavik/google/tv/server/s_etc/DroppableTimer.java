/*
 * Timer that owns exactly one task, supplied by the subclass through getDroppableTimerTask, and
 * schedules it once or repeatedly. drop only raises the task's flag for run2 to poll, while die
 * also cancels the timer and purges its queue.
 */
package com.evtavik.google.tv.server.s_etc;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DroppableTimer extends Timer {
	/**
	 * This initializer runs before the subclass constructor body and before m_oReportCallback is
	 * set, so getDroppableTimerTask must not rely on subclass fields. The task can be scheduled
	 * only once, because java.util.Timer rejects a task that is already scheduled.
	 */
	private final DroppableTimerTask m_oDroppableTimerTask = getDroppableTimerTask();
	private final ReportCallback m_oReportCallback;
	
	public static abstract class DroppableTimerTask extends TimerTask {
		private boolean m_blDoDrop = false; 
		
		protected DroppableTimerTask() {
		}
		
		protected synchronized void drop() {
			m_blDoDrop = true;
		}
		
		protected synchronized boolean isDropRequestPending() {
			boolean result = m_blDoDrop;
			m_blDoDrop = false;
			return result;
		}
		
		public final void run() {
			try {
				run2();
			} catch (Exception exception) {
			}
		}
		
		protected abstract void run2();
	}
	
	public static abstract class ReportCallback {
		public abstract void report(Object report);
	}

	protected abstract DroppableTimerTask getDroppableTimerTask();
	
	protected DroppableTimer(ReportCallback callback) {
		m_oReportCallback = callback;
	}
	
	protected void report(Object report) {
		if (m_oReportCallback != null) {
			m_oReportCallback.report(report);
		}
	}
	
	public void schedule(long delay) {
		super.schedule(m_oDroppableTimerTask, delay);
	}
	
	public void schedule(long delay, long period) {
		super.schedule(m_oDroppableTimerTask, delay, period);
	}
	
	public void drop() {
		m_oDroppableTimerTask.drop();
	}
	
	public void die() {
		m_oDroppableTimerTask.drop();
		cancel();
		purge();
	}
}
