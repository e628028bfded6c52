package com.sk.csplayer;

import com.sk.csplayer.data.DeviceData;
import com.sk.csplayer.data.SystemInfo;
import com.sk.csplayer.impl.common.CsManagerImpl;

import java.util.ArrayList;

/**
 * Manager CsPlayer class
 */
abstract public class CsManager {

	/**
	 * Get CsPlayerManager instance
	 *
	 * @return CsPlayerManager
	 */
	public static CsManager getInstance() {
		// Returns the instance supplied by CsManagerImpl. Callers use only this abstract type,
		// creating players with createPlayer and ending them with destroyPlayer or
		// destroyAllPlayer.
		return CsManagerImpl.getInstanceImpl();
	}

	/**
	 * CS Player를 생성하고 반환한다.
	 *
	 * @param type CSPalyer type
	 * @return CSPlayer
	 */
	abstract public CsPlayer createPlayer(int type);

	/**
	 * CS  Player를 종료한다.
	 *
	 * @param csPlayer Player
	 */
	abstract public void destroyPlayer(CsPlayer csPlayer);

	/**
	 * 설치된 CS  Player수 반환.
	 *
	 * @return Count cs player
	 */
	abstract public int getCsPlayerCount();

	/**
	 * 설치된 CS  Player list 반환.
	 *
	 * @return cs player list
	 */
	abstract public ArrayList getCsPlayerList();

	/**
	 * return system info.
	 *
	 * @return SystemInfo system information
	 */
	abstract public SystemInfo getSystemInfo();

	/**
	 * 생성된 player 종료한다. player 전체 종료한다.
	 */
	abstract public void destroyAllPlayer();

	/**
	 * vod api에서 생성된 component 인스턴스
	 *
	 * @param component Boot Activity or Services
	 */
	abstract public void setComponent(Object component);

	/**
	 * VOD Data를 set한다.
	 *
	 * @param deviceData device data
	 */
	abstract public void setDeviceData(DeviceData deviceData);
}
