/*
 * Holds home-screen ad metadata as a Serializable object: a list of per-item Hint entries together
 * with version, count and timestamp values, all in public fields and without logic.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.config.SSMEnumData;

import java.io.Serializable;
import java.util.LinkedList;

public class HomeAdInfo implements Serializable {

	private static final long serialVersionUID = -2080915253429299049L;

	/**
	 * Hint is Serializable as well, so the whole hint list serializes along with the outer object.
	 */
	public static class Hint implements Serializable {
		private static final long serialVersionUID = 6642558695744019593L;
		
		public String m_oItemIDString;
		public String m_oItemNoString;
		public String m_oAdLinkType;
		public String m_oAdLinkInfoString;
		public ADSEnum.PlayType m_oPlayType;
		public Boolean m_oDoNotPlayBoolean;
		public Boolean m_oLogFlagBoolean;
		public String m_oFileNameString;
		public SSMEnumData.eRATING_CODE m_oAdRatingCode;
	}

	public LinkedList<Hint> m_oHomeHintList;
	public String m_oHomeMetaVersionString;
	public String m_oHomeMetaCountString;
	public Long m_oTimestampLong;
}
