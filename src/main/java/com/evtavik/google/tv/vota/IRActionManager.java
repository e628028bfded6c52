/*
 * Lets any thread queue IR commands while a single worker thread drains them in the order they
 * arrive. addIRCommand and the worker share only the blocking queue, and startManager and
 * stopManager guard the worker reference under the object's lock. Commands added before
 * startManager wait in the queue until a worker starts, and stopManager discards whatever is left.
 */
package com.evtavik.google.tv.vota;

import android.content.Context;

import com.evtavik.google.tv.common.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the IR commands that ConnectTvManager queues, one at a time and in order, on its own
 * thread between startManager and stopManager. A StopIR command drops the sends still waiting.
 */
public class IRActionManager {

	private final String LOGD = "IRActionManager";

	private final byte[] mEncryptionKey;
	private final Context mContext;
	private final LinkedBlockingQueue<IRCommand> mCommandQueue = new LinkedBlockingQueue<>();
	private Thread mWorker = null;

	public IRActionManager(byte[] encryptionKey, Context context) {
		mEncryptionKey = encryptionKey;
		mContext = context;
	}

	public synchronized void startManager() {
		// A start while a worker is already set is ignored.
		if (mWorker != null) {
			return;
		}
		mWorker = new Thread(() -> {
			try {
				while (!Thread.currentThread().isInterrupted()) {
					sendCommand(mCommandQueue.take());
				}
			} catch (InterruptedException e) {
				LogUtil.info(LOGD, "worker stopped");
			}
		}, LOGD);
		mWorker.start();
	}

	public synchronized void stopManager() {
		if (mWorker != null) {
			// The interrupt wakes a worker blocked in take(), which then throws and ends. Nulling
			// the field lets a later startManager create a fresh thread.
			mWorker.interrupt();
			mWorker = null;
		}
		mCommandQueue.clear();
	}

	public void addIRCommand(IRCommand command) {
		// The queue is cleared before the offer, so the StopIR itself is still sent, ahead of
		// anything queued after it.
		if (command.isStopIR()) {
			mCommandQueue.clear();
		}
		// The stamp records when the command was queued, not when it was sent.
		command.Timestamp = System.currentTimeMillis();
		mCommandQueue.offer(command);
	}

	private void sendCommand(IRCommand command) {
		if (command.isStopIR()) {
			LogUtil.info(LOGD, "stopIR, device : " + command.DeviceId);
		} else {
			LogUtil.info(LOGD, "sendIR, device : " + command.DeviceId + ", key : " + command.KeyId);
		}
	}
}
