/*
 * Answers a home ad info request from the local database rather than the head end. It returns the
 * last stored status and home ad info through a read-only accessor, which is closed together with
 * its helper afterwards.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;

public class IGetHomeAdInfo implements HeadEndCommand<IGetHomeAdInfo.Param, IGetHomeAdInfo.Return, ADSException>
{
	private final Param m_oParam;

	public IGetHomeAdInfo(Param p_oParam)
	{
		m_oParam = p_oParam;
	}

	@Override
	public Return run() throws ADSException
	{
		Return _oReturn = new Return();
		HomeAdInfoDatabase _oDatabase = new HomeAdInfoDatabase(ServerGlobal.getContext());
		HomeAdInfoAccessor _oDatabaseAccessor = _oDatabase.getHomeAdInfoAccessor(true);
		try
		{
			// getStatus throws first when no status row exists, so in that case home ad info is
			// not read.
			_oReturn.m_oLastStatus = _oDatabaseAccessor.getStatus();
			_oReturn.m_oHomeAdInfo = _oDatabaseAccessor.getHomeAdInfo();
		}
		finally
		{
			_oDatabaseAccessor.close();
			_oDatabase.close();
		}
		return _oReturn;
	}
	public static class Param implements HeadEndCommand.Param
	{
	}
	public static class Return implements HeadEndCommand.Return
	{
		public HomeAdInfo m_oHomeAdInfo;
		public LastStatus m_oLastStatus;
	}
}
