/*
 * Each run of the task built here reads the stored meta version and asks the head end for home ad
 * info against it. It then records the outcome as the last status and, on success, replaces the
 * stored home ad info. The outcome goes to the report callback, which receives the exception when
 * a database write fails and null otherwise.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.s_etc.DroppableTimer;

public final class HomeAdInfoPoller extends DroppableTimer
{
	private HomeAdInfoPoller(ReportCallback p_oReportCallback)
	{
		super(p_oReportCallback);
	}
	public static HomeAdInfoPoller newInstance(ReportCallback p_oReportCallback)
	{
		return new HomeAdInfoPoller(p_oReportCallback);
	}

	@Override
	protected DroppableTimerTask getDroppableTimerTask()
	{
		return new DroppableTimerTask()
		{
			@Override
			public void run2()
			{
				IGetHomeAdInfo_Internal.Return _oReturn;
				int _oError;
				boolean _blSuccess;
				HomeAdInfoDatabase _oDatabase = new HomeAdInfoDatabase(ServerGlobal.getContext());
				try
				{
					HomeAdInfoAccessor _oDatabaseAccessor = _oDatabase.getHomeAdInfoAccessor(true);
					try
					{
						// get home ad info from head-end
						IGetHomeAdInfo_Internal.Param _oParam = new IGetHomeAdInfo_Internal.Param();
						_oParam.m_oHomeMetaVersionString = _oDatabaseAccessor.getMetaVersion();
						IGetHomeAdInfo_Internal _oGetHomeAdInfo = new IGetHomeAdInfo_Internal(_oParam);
						_oReturn = _oGetHomeAdInfo.run();
						_oError = 0;
					}
					catch(ADSException e)
					{
						_oError = e.getError();
						_oReturn = null;
					}
					finally
					{
						_oDatabaseAccessor.close();
					}

					// Result "0000" is success. "6001" is neither success nor an error: error
					// stays 0, and the status is stored without touching the home ad info. Any
					// other code becomes ERR_REPORTED_BY_SERVER, and a missing code becomes
					// ERR_RESULT_NOT_FOUND.
					_blSuccess = false;
					if(_oReturn != null)
					{
						if(_oReturn.m_oResultString != null)
						{
							if(_oReturn.m_oResultString.equalsIgnoreCase("0000"))
								_blSuccess = true;
							else if(_oReturn.m_oResultString.equalsIgnoreCase("6001"))
								;
							else
								_oError = ADSException.ERR_REPORTED_BY_SERVER;
						}
						else
							_oError = ADSException.ERR_RESULT_NOT_FOUND;
					}

					// The read-only handle was closed above, so a separate writable accessor is
					// opened for the writes.
					HomeAdInfoAccessor _oDatabaseAccessor2 = _oDatabase.getHomeAdInfoAccessor(false);
					try
					{
						long _oNow = System.currentTimeMillis();
						{	// set last status 'forcely'
							LastStatus _oLastStatus = new LastStatus();
							_oLastStatus.m_oTimestampLong = _oNow;
							_oLastStatus.m_oErrorInteger = _oError;
							if(_oReturn != null)
							{
								_oLastStatus.m_oInterfaceIdString = _oReturn.m_oInterfaceIdString;
								_oLastStatus.m_oInterfaceVersionString = _oReturn.m_oInterfaceVersionString;
								_oLastStatus.m_oResultString = _oReturn.m_oResultString;
								_oLastStatus.m_oReasonString = _oReturn.m_oReasonString;
							}
							_oDatabaseAccessor2.setStatus(_oLastStatus);
						}
						if(_blSuccess)
							if(_oReturn.m_oHomeAdInfo != null)
							{
								// update home ad info
								_oReturn.m_oHomeAdInfo.m_oTimestampLong = _oNow;
								_oDatabaseAccessor2.setHomeAdInfo(_oReturn.m_oHomeAdInfo);
							}
					}
					catch(ADSException e)
					{
						HomeAdInfoPoller.this.report(e);
						// The outer finally still closes the database and resets DB access before
						// returning, but report(null) below is skipped.
						return;
					}
					finally
					{
						_oDatabaseAccessor2.close();
					}
				}
				finally
				{
					_oDatabase.close();
					SSMDataManager.getInstance().setDBAccess(true);
				}
				HomeAdInfoPoller.this.report(null);
			}
		};
	}
}
