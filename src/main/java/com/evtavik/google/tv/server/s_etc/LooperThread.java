/*
 * Runs an Android Looper on its own thread and turns quit, interrogate and command requests into
 * messages, so the subclass's handler code runs one message at a time on that thread. run prepares
 * the looper, creates the handler through newCommandHandler and wakes any caller blocked in
 * waitStable. The request methods go through that handler, which stays null until run creates it,
 * so callers wait in waitStable before sending. Results travel back through reply to the handler
 * the caller supplied.
 */
package com.evtavik.google.tv.server.s_etc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class LooperThread extends Thread {
	public static abstract class CommandHandler extends Handler {
		public static final int CODE_NOTHING = 0;
		
		private static final int MESSAGE_QUIT = 1;
		private static final int MESSAGE_INTERROGATE = 2;
		private static final int MESSAGE_COMMAND = 3;
		
		private static class Pack {
			protected final int m_iCode;
			protected final Object m_oParamObject;
			protected final Handler m_oReplyHandler;
			
			protected Pack(
				int code, Object paramObject,
				Handler replyHandler
			) {
				m_iCode = code;
				m_oParamObject = paramObject;
				m_oReplyHandler = replyHandler;
			}
		}
				
		/**
		 * The no-argument Handler constructor binds to the current thread's Looper, which is why
		 * run creates the handler only after Looper.prepare.
		 */
		protected CommandHandler() {
			super();
		}
		
		protected boolean quit() {
			return sendMessage(obtainMessage(MESSAGE_QUIT, null));
		}
		
		protected boolean interrogate(Handler replyHandler) {
			return sendMessage(obtainMessage(MESSAGE_INTERROGATE,
				new Pack(CODE_NOTHING, null, replyHandler)
			));
		}
		
		protected boolean command(
			int code, Object paramObject,
			Handler replyHandler
		) {
			return sendMessage(obtainMessage(MESSAGE_COMMAND,
				new Pack(code, paramObject, replyHandler)
			));
		}
		
		protected abstract void handleCommand(
			int code, Object paramObject,
			Handler setupHandler
		);
		
		protected abstract void handleInterrogate(Handler replyHandler);
		
		/**
		 * A quit message has a null obj, and casting null succeeds, so pack is only read in the
		 * other two cases; quitting the looper ends Looper.loop and with it run.
		 */
		public final void handleMessage(Message message) {
			Pack pack = (Pack)message.obj;
			switch (message.what) {
			case MESSAGE_QUIT:
				Looper myLooper = Looper.myLooper();
				myLooper.quit();
				break;
			case MESSAGE_INTERROGATE:
				handleInterrogate(pack.m_oReplyHandler);
				break;
			case MESSAGE_COMMAND:
				handleCommand(
					pack.m_iCode, pack.m_oParamObject,
					pack.m_oReplyHandler
				);
				break;
			}
		}
	}
	
	private CommandHandler m_oCommandHandler;
	
	protected abstract CommandHandler newCommandHandler();
	
	protected boolean quit() {
		return m_oCommandHandler.quit();
	}
	
	protected boolean interrogate(Handler replyHandler) {
		return m_oCommandHandler.interrogate(replyHandler);
	}
	
	protected boolean command(
		int code, Object paramObject,
		Handler replyHandler
	) {
		return m_oCommandHandler.command(code, paramObject, replyHandler);
	}
	
	/**
	 * Posts a message whose what is the result code and whose obj is the result object.
	 */
	protected void reply(
		Handler replyHandler, int resultCode, Object resultObject
	) {
		replyHandler.sendMessage(replyHandler.obtainMessage(
			resultCode, resultObject
		));
	}

	/**
	 * Waits only once for run to create the handler, so the handler can still be null when the
	 * timeout ends.
	 */
	protected void waitStable(long timeout) throws InterruptedException {
		try {
			synchronized (this) {
				if (m_oCommandHandler == null) {
					this.wait(timeout);
				}
			}
		} catch (InterruptedException exception) {
			quit();
			throw exception;
	   }
	}
	
	public final void run() {
		Looper.prepare();
		synchronized (this) {
			m_oCommandHandler = newCommandHandler();
			this.notify();
		}
		Looper.loop();
	}
}
