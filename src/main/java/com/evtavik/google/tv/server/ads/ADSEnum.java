/*
 * Groups the coded enums exchanged with the ad server. Each constant stores a short code string
 * returned by getCode. Each enum's static block registers every constant with its code in a shared
 * CodeEnumMap.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.s_etc.CodeEnumMap;
import com.evtavik.google.tv.server.s_etc.CodedEnum;

public class ADSEnum {
	public enum MediaType implements CodedEnum {
		_2D("10"),
		_3D("20");

		public static final CodeEnumMap<MediaType> m_oCodeEnumMap;

		static {	 // ClassLoader가 보장해줌.
			// Only MediaType and MediaPauseAdType give the map's constructor a constant (_2D here,
			// RTSP below); the other enums use the no-argument form.
			m_oCodeEnumMap = new CodeEnumMap<MediaType>(MediaType._2D);
			// Enum constants are created before this block runs because they are declared first,
			// so values() already holds every constant.
			for (MediaType oMediaType : MediaType.values()) {
				m_oCodeEnumMap.put(oMediaType, oMediaType.m_oCodeString);
			}
		}

		private final String m_oCodeString;

		private MediaType(String oCodeString) {
			m_oCodeString = oCodeString;
		}

		@Override
		public String getCode() {
			return m_oCodeString;
		}
	}

	public enum SlotType implements CodedEnum {
		/**
		 * Slot codes are single letters. ENDING maps to T, not E.
		 */
		LOADING("L"),
		RATING("R"),
		ENDING("T"),
		HOME("H"),
		MID("M"),
		PAUSE("P");

		public static final CodeEnumMap<SlotType> m_oCodeEnumMap;

		static {	 // ClassLoader가 보장해줌.
			m_oCodeEnumMap = new CodeEnumMap<SlotType>();
			for (SlotType oSlotType : SlotType.values()) {
				m_oCodeEnumMap.put(oSlotType, oSlotType.m_oCodeString);
			}
		}

		private final String m_oCodeString;

		private SlotType(String oCodeString) {
			m_oCodeString = oCodeString;
		}

		@Override
		public String getCode() {
			return m_oCodeString;
		}
	}

	public enum AdLinkTypeVOD implements CodedEnum {

		/**
		 * The codes are not contiguous: 0, 1, 6 and 8.
		 */
		NOTHING           ("0"),
		SYNOPSIS_JUMP     ("1"),
		CHANNEL_JUMPING   ("6"),
		STOA_JUMP         ("8");

		public static final CodeEnumMap<AdLinkTypeVOD> m_oCodeEnumMap;

		static {	 // ClassLoader가 보장해줌.
			m_oCodeEnumMap = new CodeEnumMap<AdLinkTypeVOD>();
			for (AdLinkTypeVOD oAdLinkTypeVOD : AdLinkTypeVOD.values()) {
				m_oCodeEnumMap.put(oAdLinkTypeVOD, oAdLinkTypeVOD.m_oCodeString);
			}
		}

		private final String m_oCodeString;

		private AdLinkTypeVOD(String oCodeString) {
			m_oCodeString = oCodeString;
		}

		@Override
		public String getCode() {
			return m_oCodeString;
		}
	}
	public enum PlayType implements CodedEnum {
		DOWNLOAD_AND_PLAY ("1"),
		STREAMING			("2");

		public static final CodeEnumMap<PlayType> m_oCodeEnumMap;

		static {	 // ClassLoader가 보장해줌.
			m_oCodeEnumMap = new CodeEnumMap<PlayType>();
			for (PlayType ePlayType : PlayType.values()) {
				m_oCodeEnumMap.put(ePlayType, ePlayType.m_oCodeString);
			}
		}

		private final String m_oCodeString;

		private PlayType(String oCodeString) {
			m_oCodeString = oCodeString;
		}

		@Override
		public String getCode() {
			return m_oCodeString;
		}
	}

	public enum MediaPauseAdType implements CodedEnum {
		RTSP ("rtsp"),
		WEBP ("webp");

		/**
		 * This field is named codeEnumMap, unlike m_oCodeEnumMap in the other enums, so callers
		 * must use this name.
		 */
		public static final CodeEnumMap<MediaPauseAdType> codeEnumMap;

		static {	 // ClassLoader가 보장해줌.
			codeEnumMap = new CodeEnumMap<MediaPauseAdType>(MediaPauseAdType.RTSP);
			for (MediaPauseAdType type : MediaPauseAdType.values()) {
				codeEnumMap.put(type, type.codeString);
			}
		}

		private final String codeString;

		private MediaPauseAdType(String codeString) {
			this.codeString = codeString;
		}

		@Override
		public String getCode() {
			return this.codeString;
		}
	}
}
