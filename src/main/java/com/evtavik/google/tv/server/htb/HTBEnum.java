/*
 * Defines the string-coded enums used by the HTB interfaces: payment method, issuing unit, result
 * popup type, paying time, purchase popup type and membership grade. Each enum stores one wire
 * code per constant and returns it from getCode. A static initializer then registers every
 * constant under that code in the enum's own public CodeEnumMap, so callers can turn a received
 * code back into a constant, as I018ModifyBPointInfo does for result_popup_type.
 */
package com.evtavik.google.tv.server.htb;

import com.evtavik.google.tv.server.s_etc.CodeEnumMap;
import com.evtavik.google.tv.server.s_etc.CodedEnum;

public class HTBEnum
{
	public static enum PayWith implements CodedEnum
	{
		MOBILE_PHONE("10"),
		CREDIT_CARD("20"),
		OK_CASHBAG("40"),
		B_POINT("50"),
		T_MEMBERSHIP("60"),
		POINT_PARK("70"),
		DEFERRED_PAYING("90");

		@Override
		public String getCode()
		{
			return m_oCodeString;
		}

		/**
		 * The map must be declared above the static block: enum statics initialize in source order
		 * after the constants, so otherwise the block would see a null map.
		 */
		public final static CodeEnumMap<PayWith> m_oCodeEnumMap = new CodeEnumMap<PayWith>();
		private final String m_oCodeString;

		static
		{
			// to cache enum values
			for (final PayWith o : values())
			{
				// Registers each constant under its own code, e.g. CREDIT_CARD under "20". The
				// codes in this enum are all distinct, so each key maps to one constant.
				m_oCodeEnumMap.put(o, o.m_oCodeString);
			}
		}

		private PayWith(String oCodeString)
		{
			m_oCodeString = oCodeString;
		}
	}

	public static enum IssueingUnit implements CodedEnum
	{
		SINGLE("10"),
		PACKAGE("20");

		@Override
		public String getCode()
		{
			return m_oCodeString;
		}

		/**
		 * Filled once at class initialization, with SINGLE under "10" and PACKAGE under "20". Its
		 * declaration still comes before the static block that fills it.
		 */
		public final static CodeEnumMap<IssueingUnit> m_oCodeEnumMap = new CodeEnumMap<IssueingUnit>();

		static
		{
			for (final IssueingUnit oIssueingUnit : values())
			{
				m_oCodeEnumMap.put(oIssueingUnit, oIssueingUnit.m_oCodeString);
			}
		}

		private final String m_oCodeString;

		private IssueingUnit(String oCodeString)
		{
			m_oCodeString = oCodeString;
		}
	}

	public static enum ResultPopupType implements CodedEnum
	{
		SINGLE_LINE("1"),
		DOUBLE_LINES("2"),
		TRIPLE_LINES("3");

		private final String m_oCodeString;
		/**
		 * Used to look up result_popup_type in HTB responses; the static block below registers
		 * DOUBLE_LINES under code "2".
		 */
		public final static CodeEnumMap<ResultPopupType> m_oCodeEnumMap = new CodeEnumMap<ResultPopupType>();

		static
		{
			for (final ResultPopupType e : values())
			{
				m_oCodeEnumMap.put(e, e.m_oCodeString);
			}
		}

		private ResultPopupType(String oCodeString)
		{
			m_oCodeString = oCodeString;
		}

		@Override
		public String getCode()
		{
			return m_oCodeString;
		}
	}

	public static enum PayingTime implements CodedEnum
	{
		DEFERRED("1"),
		PRE("2"),
		MIXED("?");

		@Override
		public String getCode()
		{
			return m_oCodeString;
		}

		private final String m_oCodeString;

		private PayingTime(String oCodeString)
		{
			m_oCodeString = oCodeString;
		}

		/**
		 * Declared after the constructor but still before the static block, which is the ordering
		 * the block needs.
		 */
		public final static CodeEnumMap<PayingTime> m_oCodeEnumMap = new CodeEnumMap<PayingTime>();

		static
		{
			// to cache enum values
			for (final PayingTime o : values())
			{
				m_oCodeEnumMap.put(o, o.m_oCodeString);
			}
		}

	}

	public static enum PurchasePopupType implements CodedEnum
	{
		DEFAULT("0"),
		OK_CASHBAG("4"),
		OK_CASHBAG_AND_DEFERRED_PAYING("5");

		@Override
		public String getCode()
		{
			return m_oCodeString;
		}

		public final static CodeEnumMap<PurchasePopupType> m_oCodeEnumMap = new CodeEnumMap<PurchasePopupType>();

		static
		{
			for (final PurchasePopupType oPurchasePopupType : values())
			{
				m_oCodeEnumMap.put(oPurchasePopupType, oPurchasePopupType.m_oCodeString);
			}
		}

		private final String m_oCodeString;

		private PurchasePopupType(String oCodeString)
		{
			m_oCodeString = oCodeString;
		}
	}

	/**
	 * TMembership Type
	 */
	public static enum TMembershipType implements CodedEnum
	{
		/**
		 * Codes here are letters rather than digits, and GENERAL is registered under "A".
		 */
		VIP("V"),
		GOLD("G"),
		SILVER("S"),
		GENERAL("A");

		@Override
		public String getCode()
		{
			return m_oCodeString;
		}

		public final static CodeEnumMap<TMembershipType> m_oCodeEnumMap = new CodeEnumMap<TMembershipType>();

		static
		{
			for (final TMembershipType oTMembershipType : values())
			{
				m_oCodeEnumMap.put(oTMembershipType, oTMembershipType.m_oCodeString);
			}
		}

		private final String m_oCodeString;

		private TMembershipType(String oCodeString)
		{
			m_oCodeString = oCodeString;
		}
	}
}
