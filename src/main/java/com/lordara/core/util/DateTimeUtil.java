package com.lordara.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 날짜 및 시간 정보를 다루는 유틸리티 클래스
 *
 */
public class DateTimeUtil {

    /**
     * The last/current pairs hold the state of the change checks; they are static and
     * unsynchronized, so all callers share them.
     */
    private static String lastDate;
    private static String currentDate;
    private static String lastHour;
    private static String currentHour;
	private static String lastTenMinute;
	private static String currentTenMinute;

    public static int TYPE_DAY = 2;
    public static int TYPE_MONTH = 1;
    public static int TYPE_YEAR = 0;

    /**
     * Expects at least "yyyyMMdd"; only the first eight chars are read. The month is decremented
     * because Calendar months are zero-based.
     */
    private static GregorianCalendar toCalendar(String sdate) {
        int y = Integer.parseInt(sdate.substring(0, 4));
        int m = Integer.parseInt(sdate.substring(4, 6));
        m--;
        int d = Integer.parseInt(sdate.substring(6, 8));
        return new GregorianCalendar(y, m, d, 0, 0, 0);
    }


	/**
	 * Date 및 Time을 리턴
	 *
	 * @return String (yyyyMMddHHmmss)
	 */
	public static String getDateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		String stringTime;
		stringTime = formatter.format(new java.util.Date());
		return stringTime;
	}

	/**
	 * Date 및 Time을 리턴
	 *
	 * @return String (yyyyMMddHHmmss)
	 * @param Date
	 */
	public static String getDateTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(date);
	}


	/**
	 * 오늘 날짜를 리턴
	 *
	 * @return String (yyyyMMdd)
	 */
	public static String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		String stringTime;
		stringTime = formatter.format(new java.util.Date());
		return stringTime;
	}

	/**
	 * 특정 형식의 날짜(java.util.Date)을 String 형식의 날짜로 (yyyyMMdd형식)로 변환
	 *
	 * @return String (yyyyMMdd)
	 * @param java.util.Date
	 */
	public static String getDate(java.util.Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return formatter.format(date);
	}

	/**
	 * 주어진 날짜 값으로 지정된 날짜 형식으로 변환한다.
	 *
	 * @param String 원하는 날짜 값 ( format : yyyyMMdd )
	 * @param String 변환하고자 하는 포맷
	 *
	 * @return 변환 결과 날짜
	 *
	 */
	public static String getDate(String cal, String format) {
		if (cal == null)
			return "";
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String date = formatter.format(toCalendar(cal).getTime());
		return date;
	}

	/**
	 * 주어진 날짜 값으로 지정된 날짜 형식으로 변환한다.
	 *
	 * @param Date 원하는 날짜 값
	 * @param String 변환하고자 하는 포맷
	 *
	 * @return 변환 결과 날짜
	 *
	 */
	public static String getDate(Date cal, String format) {
		if (cal == null)
			return "";
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String date = formatter.format(cal);
		return date;
	}

	/**
	 * 이번 달을 리턴
	 *
	 * @return String (yyyyMM)
	 */
	public static String getMonth() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");

		String stringTime;
		stringTime = formatter.format(new java.util.Date());
		return stringTime;
	}


	/**
	 * 시간을 리턴
	 *
	 * @return String (HHmmss)
	 */
	public static String getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");

		String stringTime;
		stringTime = formatter.format(new java.util.Date());
		return stringTime;
	}

	/**
	 * Calendar의 날짜를 String 형식의 날짜 (yyyyMMdd형식)로 변환
	 *
	 * @return String (yyyyMMdd)
	 * @param in 변환할 Calendar
	 */
	public static String getDate(Calendar in) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return formatter.format(in.getTime());
	}

	/**
	 * 해당날짜의 요일을 구하는 메소드
	 *
	 * @param SDate
	 *            (" yyyyMMdd")
	 * @return int (1 - 일요일, 2-월요일, 3-화요일 , 4-수요일, 5-목요일, 6-금요일, 7-토요일)
	 */
	public static int getWeek(String SDate) {
		java.util.GregorianCalendar cal = toCalendar(SDate);
		int dow = cal.get(java.util.Calendar.DAY_OF_WEEK);
		return dow;
	}

	/**
	 * 마지막 호출 이후 시(yyyyMMddHH)가 바뀌었는지 확인하는 메소드
	 *
	 * @return 바뀌었으면 true
	 */
	public static boolean changeHour() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH");
		boolean change = false;

		currentHour = formatter.format(new java.util.Date());
		// lastHour starts null, so the first call always returns true.
		if( !currentHour.equals( lastHour ) ) {
			lastHour = currentHour;
			change = true;
		}
		return change;
	}

	/**
	 * 마지막 호출 이후 시각(yyyyMMddHHm)이 바뀌었는지 확인하는 메소드
	 *
	 * @return 바뀌었으면 true
	 */
	public static boolean change10Minute() {
		// The single "m" gives minutes without padding, so this string changes every minute, not
		// every ten.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHm");
		boolean change = false;

		currentTenMinute = formatter.format(new java.util.Date());
		if( !currentTenMinute.equals( lastTenMinute ) ) {
			lastTenMinute = currentTenMinute;
			change = true;
		}
		return change;
	}

	/**
	 * As with changeHour, the first call returns true because lastDate starts null.
	 */
	public static boolean changeDate() {
		boolean change = false;

		currentDate = getDate();
		if( !currentDate.equals( lastDate ) ) {
			lastDate = currentDate;
			change = true;
		}
		return change;
	}

	//이번 달 말일 가져오기 (yyyy-MM-dd)
	public static String getLastDate(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		// Example: in February of a leap year this gives "yyyy-02-29". The day is not zero-padded,
		// but the last day of a month is always at least 28.
		return formatter.format(new java.util.Date()) + "-" + toCalendar(getDate()).getActualMaximum(Calendar.DATE);
	}

	//시작날짜 가저오기
	public static String getStartDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");

		String stringTime;
		stringTime = formatter.format(new java.util.Date()) + "-" + "01";
		return stringTime;
	}

    /**
     * Both bounds are inclusive, and only the day part of each string is compared.
     */
    public static boolean compareDuring(String start, String end, String target)
    {
        GregorianCalendar date_s = toCalendar(start);
        GregorianCalendar date_e = toCalendar(end);
        GregorianCalendar date_t = toCalendar(target);
        if(date_s.getTime().getTime() <= date_t.getTime().getTime() && date_t.getTime().getTime() <= date_e.getTime().getTime())
            return true;
        else
            return false;
    }

    public static boolean compareDateInWeek(String target)
    {
        GregorianCalendar target_t = toCalendar(target);
        GregorianCalendar today_t = toCalendar(getDate());
        // Field 5 is Calendar.DATE, so this moves back seven days; the target must be strictly
        // later than that.
        today_t.add(5, -7);
        return target_t.getTime().getTime() > today_t.getTime().getTime();
    }

    /**
     * Returns true when s is on or after d.
     */
    public static boolean equalSmallCompareDate(String s, String d)
    {
        boolean isEqualSmall = false;
        GregorianCalendar date_s = toCalendar(s);
        GregorianCalendar date_d = toCalendar(d);
        long ds = date_s.getTime().getTime();
        long dd = date_d.getTime().getTime();
        if(ds>=dd)
            isEqualSmall = true;
        else
            isEqualSmall =  false;
        return isEqualSmall;
    }
    /**
     * Returns true only when s is strictly after d.
     */
    public static boolean smallCompareDate(String s, String d)
    {
        boolean issmall = false;
        GregorianCalendar date_s = toCalendar(s);
        GregorianCalendar date_d = toCalendar(d);
        long ds = date_s.getTime().getTime();
        long dd = date_d.getTime().getTime();
        if(ds>dd)
            issmall = true;
        else
            issmall = false;
        return issmall;
    }
    /**
     * 두날자사이의 시간차이를 날자차이로... 일을 계산한다.
     * 3월 12일부터 4월9일 구하면 29일로 계산된다.
     *
    */
    public static long duringDate(String startDate,String endDate) {
        GregorianCalendar calA = toCalendar(startDate);
        GregorianCalendar calB = toCalendar(endDate);

        long secondA = calA.getTime().getTime();
        long secondB = calB.getTime().getTime();
        // Counts inclusively, so the same date gives 1. Integer division truncates any hour lost
        // at a daylight-saving change, so such a span can come out one day short.
        long dalta = (secondB - secondA)/(24*60*60*1000) +1;
        return dalta;
    }

    /**
     * 해당날짜에 일수를 더하거나 뺀 날짜의 일(dd)을 리턴한다.
     *
     * @param sDate 변경전 날자 (yyyyMMdd)
     * @param day_interval  더하거나 빼고 싶은 일수
     * @return int  변경된 날자의 일
     */
    public static int getAccountsDay (String sDate, int day_interval) {
        GregorianCalendar target_t = toCalendar(sDate);
        target_t.add(Calendar.DATE, day_interval);

        SimpleDateFormat sdf = new SimpleDateFormat("dd");
    	return Integer.parseInt(sdf.format(target_t.getTime()));
    }


    /**
     * 해당날짜에 일수를 더하거나 뺀 날짜의 일(dd)을 String으로 리턴한다.
     *
     * @param sDate 변경전 날자 (yyyyMMdd)
     * @param day_interval  더하거나 빼고 싶은 일수
     * @return String  변경된 날자의 일 (dd)
     */
    public static String getAccountsDayString (String sDate, int day_interval) {
        GregorianCalendar target_t = toCalendar(sDate);
        target_t.add(Calendar.DATE, day_interval);

        SimpleDateFormat sdf = new SimpleDateFormat("dd");
    	return sdf.format(target_t.getTime());
    }


    /**
     * 해당날짜에 일수를 더하거나 빼고나서 날자형식의 String 을 만들어낸다
     *
     * @param sDate 변경전 날자 (yyyyMMdd)
     * @param day_interval  더하거나 빼고 싶은 일수
     * @return String  변경된 날자 (yyyyMMdd)
     */
    public static String getAccountsDate(String sDate, int day_interval) {
        GregorianCalendar target_t = toCalendar(sDate);
        target_t.add(Calendar.DATE, day_interval);
        return getDate(target_t);
    }

    /**
     * type matches the TYPE_* constants: 2 for day, 1 for month, 0 for year. Any other value
     * leaves today unchanged. The result is in "yyyy-MM-dd" format, not yyyyMMdd.
     */
    public static String getAccountsDate(int type, int interval) {
        GregorianCalendar today_t = toCalendar(getDate());
        switch(type)
        {
        case 2:
            today_t.add(Calendar.DATE, interval);
            break;

        case 1:
            // Calendar clamps the day to the end of the month, e.g. Jan 31 plus one month gives
            // the last day of February.
            today_t.add(Calendar.MONTH, interval);
            break;

        case 0:
            today_t.add(Calendar.YEAR, interval);
            break;
        }
        return getCalendarDate(today_t);
    }



	public static String getCalendarDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new java.util.Date());
	}

	public static String getCalendarDate(Calendar calendar) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(calendar.getTime());
	}


	public static String getYear() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		return formatter.format(new java.util.Date());
	}



    public static void main(String args[]) {
        getLastDate();
    }
}
