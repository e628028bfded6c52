/*
 * Runs HeadEndCommand objects through LooperThread's command path and sends each outcome back to a
 * caller-supplied reply Handler. The post methods only forward to the inherited quit, interrogate
 * and command calls. The CommandHandler from newCommandHandler then runs the command and replies
 * with either its Return value or the exception it threw, so callers must inspect the type of the
 * replied object.
 */
package com.evtavik.google.tv.server.s_etc.headend;

import android.os.Handler;

import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.s_etc.LooperThread;

public class HeadEndManager<ThrowT extends HeadEndException> extends LooperThread
{
	public boolean postQuit()
	{
		return quit();
	}
	
	public boolean postInterrogate(Handler oReplyHandler)
	{
		return interrogate(oReplyHandler);
	}

	public <HeadEndCommandT extends HeadEndCommand<ParamT, ReturnT, ThrowT>, ParamT extends HeadEndCommand.Param, ReturnT extends HeadEndCommand.Return> boolean post(final HeadEndCommandT oCommand, Handler oReplyHandler)
	{
		// Every command is posted with id 0, so the reply id cannot tell commands apart; the reply
		// Handler or the replied object must.
		return command(0, oCommand, oReplyHandler);
	}

	/**
	 * DB 준비 여부 확인 후 설정 값 업데이트
	 * 
	 * @param iCheckCount 확인 회수
	 */
	private void checkDB(final int iCheckCount) 
	{
		Handler oDBCheckHandler = new Handler();
	    oDBCheckHandler.postDelayed(new Runnable() {
	        public void run() {
	            if (SSMDataManager.getInstance().getDBAccess() == false && iCheckCount < 60) 
	            {
	                checkDB(iCheckCount + 1);
	            }
	            else if(iCheckCount >= 60)
	            {
	                SSMDataManager.getInstance().setDBAccess(true);
	            }
	                
	        }
	    }, 100);
	}
	
	@Override
	protected final CommandHandler newCommandHandler()
	{
		return new CommandHandler()
		{
			@Override
			protected void handleInterrogate(Handler oReplyHandler)
			{
				// An interrogation always answers true with id 0.
				reply(oReplyHandler, 0, true);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void handleCommand(final int iCommandId, final Object oCommandObject, final Handler oReplyHandler)
			{
				// This cast sits outside the try below, so an object that is not a HeadEndCommand
				// fails here with ClassCastException instead of being replied.
				HeadEndCommand<HeadEndCommand.Param, HeadEndCommand.Return, ThrowT> oCommand = (HeadEndCommand<HeadEndCommand.Param, HeadEndCommand.Return, ThrowT>)oCommandObject;
				
				try
				{
					HeadEndCommand.Return oResult = oCommand.run();
					
					reply(oReplyHandler, iCommandId, oResult);
				}
				catch (HeadEndException oException)
				{
					reply(oReplyHandler, iCommandId, oException);
				}
				catch (Exception oException)
				{
					reply(oReplyHandler, iCommandId, oException);
				}
			}
		};
	}
}
