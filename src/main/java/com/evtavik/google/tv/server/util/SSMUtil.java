/*
 * Static helpers shared by the server module. They cover Java serialization and Base64, URL and
 * MD5 encoding, mapping server string codes (rating, Y/N, 0/1, O/X, package id) to enums or
 * booleans and back, MAC address normalisation from the set-top API, a storage directory per path
 * type, launcher-app installation checks, and gated debug logging. The class keeps no state of its
 * own; it reads ServerGlobal's context and flags at call time. Most failures are caught and
 * printed, and the method then returns null, an empty array or a default value, so callers must
 * check results instead of catching exceptions.
 */
package com.evtavik.google.tv.server.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.s_etc.CanonicalDate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.net.util.Base64;

public class SSMUtil {

    /**
     * Log tag used by the one-argument print overload.
     */
    private static final String DEFAULT_TAG = "googleTV";
    /**
     * Used as the radix in doMD5Hash, so the digest is written in base 16.
     */
    private static final int DEFAULT_MD5_HASH_LENGTH = 0x10;

    /**
     * Writes obj with standard Java serialization into an in-memory buffer; deserializeObject
     * reverses it. A non-Serializable object or any other failure is printed and yields a
     * zero-length array, never null.
     */
    public static byte[] serializeObject( Object obj )
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try
        {
            ObjectOutput out = new ObjectOutputStream( byteStream );
            out.writeObject( obj );
            // Closing flushes the object stream's buffered block data into byteStream; calling
            // toByteArray before this could miss the tail of the stream.
            out.close();

            return byteStream.toByteArray();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Reads one object back from bytes made by serializeObject. A missing class, a corrupt or
     * truncated stream, or a null array are printed and give null, so a null result can mean
     * either a failure or a serialized null.
     */
    public static Object deserializeObject( byte[] data )
    {
        try
        {
            ObjectInputStream in = new ObjectInputStream( new ByteArrayInputStream( data ) );
            Object obj = in.readObject();
            in.close();

            return obj;
        }
        catch ( ClassNotFoundException e )
        {
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception from the commons-net encoder is printed and null is returned.
     */
    public static String base64Encoding( byte[] target )
    {
        String result = null;
        try
        {
            result = Base64.encodeBase64String( target );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null is returned when decoding throws.
     */
    public static byte[] base64Decoding( String target )
    {
        byte[] resultByte = null;
        try
        {
            resultByte = Base64.decodeBase64( target );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return resultByte;
    }

    /**
     * Decodes a percent-encoded string with the named charset and logs the decoded value under the
     * server-module tag. On failure, such as an unsupported charset name or a malformed escape, it
     * logs and returns null.
     */
    public static String urlDecoding( String target, String charSet )
    {
        String result = null;
        try
        {
            result = URLDecoder.decode( target, charSet );
            print("server-module",  "[DSM] Personal Key Value Decoding Start ("+result+")" );
        }
        catch ( Exception e )
        {
            print("server-module",  "[DSM] Personal Key Value Decoding Fail");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hashes the bytes with MD5 and renders the 128-bit digest as a positive BigInteger in base
     * 16. BigInteger drops leading zeros, so a digest whose first byte is 0x0A gives 31 hex digits
     * rather than 32. Null is returned only if MD5 is unavailable; a null target throws
     * NullPointerException to the caller.
     */
    public static String doMD5Hash( byte[] target )
    {
        try
        {
            MessageDigest md;

            md = MessageDigest.getInstance( "MD5" );

            md.update( target, 0, target.length );
            // Signum 1 keeps the value non-negative even when the digest's top bit is set.
            BigInteger m = new BigInteger( 1, md.digest() );
            return m.toString( DEFAULT_MD5_HASH_LENGTH );

        }
        catch ( NoSuchAlgorithmException e )
        {
           e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses a rating string into the enum. Null, "0" and any unrecognised text all give
     * RATING_CODE_ALL, so RATING_CODE_NONE, the initial value, is never returned. For example "15"
     * becomes RATING_CODE_15, and getRatingCode turns it back into "15".
     */
    public static SSMEnumData.eRATING_CODE setRatingCode(String code)
    {
        SSMEnumData.eRATING_CODE rating = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
        if(code==null){
            rating = SSMEnumData.eRATING_CODE.RATING_CODE_ALL;
        }else if(code.equalsIgnoreCase("0")){
            rating = SSMEnumData.eRATING_CODE.RATING_CODE_ALL;
        }else if(code.equalsIgnoreCase("7")){
            rating = SSMEnumData.eRATING_CODE.RATING_CODE_7;
        }else if(code.equalsIgnoreCase("12")){
            rating = SSMEnumData.eRATING_CODE.RATING_CODE_12;
        }else if(code.equalsIgnoreCase("15")){
            rating = SSMEnumData.eRATING_CODE.RATING_CODE_15;
        }else if(code.equalsIgnoreCase("18")){
            rating = SSMEnumData.eRATING_CODE.RATING_CODE_18;
        }else if(code.equalsIgnoreCase("19")){
            rating = SSMEnumData.eRATING_CODE.RATING_CODE_19;
        }else{
            rating = SSMEnumData.eRATING_CODE.RATING_CODE_ALL;
        }
        return rating;
    }

    /**
     * RATING_CODE_NONE has no branch and comes back as "0".
     */
    public static String getRatingCode( SSMEnumData.eRATING_CODE rating )
    {
        // The default also covers a null rating, so unknown text passed through setRatingCode and
        // back comes out as "0".
        String result = "0";
        if ( rating == SSMEnumData.eRATING_CODE.RATING_CODE_ALL )
        {
            result = "0";
        }
        else if ( rating == SSMEnumData.eRATING_CODE.RATING_CODE_7 )
        {
            result = "7";
        }
        else if ( rating == SSMEnumData.eRATING_CODE.RATING_CODE_12 )
        {
            result = "12";
        }
        else if ( rating == SSMEnumData.eRATING_CODE.RATING_CODE_15 )
        {
            result = "15";
        }
        else if ( rating == SSMEnumData.eRATING_CODE.RATING_CODE_18 )
        {
            result = "18";
        }
        else if ( rating == SSMEnumData.eRATING_CODE.RATING_CODE_19 )
        {
            result = "19";
        }

        return result;
    }

    /**
     * Reads a numeric yes/no flag: "1" or "01" is true, while "0", "00", null and any other text
     * are false.
     */
    public static boolean setYNNumberValue(String value)
    {
        boolean result = false;
        if(value!=null){
            if(value.equalsIgnoreCase("1")||value.equalsIgnoreCase("01")){
                result = true;
            }else if(value.equalsIgnoreCase("0")||value.equalsIgnoreCase("00")){
                result = false;
            }
        }
        return result;
    }

    /**
     * Inverted reading of the same flag: "0" or "00" is true, and everything else, including null
     * and "1", is false.
     */
    public static boolean setYNNumberNegativeValue(String value)
    {
        boolean result = false;
        if(value!=null){
            if(value.equalsIgnoreCase("0")||value.equalsIgnoreCase("00")){
                result = true;
            }
            else if(value.equalsIgnoreCase("1")||value.equalsIgnoreCase("01")){
                result = false;
            }
        }
        return result;
    }

    /**
     * "Y" in any case is true; "N", null and other text keep the false default.
     */
    public static boolean setYNValue(String value)
    {
        boolean result = false;
        if(value!=null){
            if(value.equalsIgnoreCase("Y")){
                result = true;
            }else if(value.equalsIgnoreCase("N")){
                result = false;
            }
        }
        return result;
    }

    /**
     * Unlike setYNValue, the default is true: only "N" in any case gives false, so null, empty or
     * unknown text reads as true.
     */
    public static boolean setPositiveYNValue(String value)
    {
        boolean result = true;
        if(value!=null){
            if(value.equalsIgnoreCase("Y")){
                result = true;
            }
            else if(value.equalsIgnoreCase("N")){
                result = false;
            }
        }
        return result;
    }

    /**
     * The letter "O" in any case is true; everything else is false.
     */
    public static boolean setOXValue(String value)
    {
        boolean result = false;
        if(value!=null){
            if(value.equalsIgnoreCase("O")){
                result = true;
            }else if(value.equalsIgnoreCase("X")){
                result = false;
            }
        }
        return result;
    }

    /**
     * Strips one leading zero from each octet of a colon-separated MAC, so "0A:1B:00:FF:05:C3"
     * becomes "A:1B:0:FF:5:C3". Input that is not exactly six tokens of two characters each comes
     * back unchanged. A null value makes the tokenizer throw; the exception is printed and the
     * empty list yields "".
     */
    public static String getMacAddress( String value ) {
        StringBuilder macAddress = new StringBuilder();
        ArrayList<String> macAddressData = new ArrayList<String>();

        try {
            StringTokenizer st = new StringTokenizer( value, ":" );

            // countTokens skips empty fields, so a value with doubled colons has fewer than six
            // tokens and is returned as is.
            if ( st.countTokens() != 6 ) {
                return value;
            }

            while ( st.hasMoreTokens() ) {
                String str = st.nextToken();

                if ( str.length() != 2 ) {
                    return value;
                }

                // Only the first character is checked, so "00" shrinks to "0" and never to an
                // empty string.
                char c = str.charAt( 0 );

                if ( c == '0' ) {
                    str = str.substring( 1 );
                }
                macAddressData.add( str );
            }

        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        for ( int i = 0; i < macAddressData.size(); i++ ) {
            if ( i != 0 ) {
                macAddress.append( ":" );
            }
            macAddress.append( macAddressData.get( i ) );
        }

        return macAddress.toString();
    }

    /**
     * Reads the MAC from STBAPIManager and normalises it. If that gives an empty string, for
     * example when the API returns null, the raw value is read again, and a null result becomes
     * "", so callers never receive null.
     */
    public static String getMacAddress() {
        String macAddress = getMacAddress( STBAPIManager.getInstance().getMacAddress() );
        if ( TextUtils.isEmpty( macAddress ) ) {
            macAddress = STBAPIManager.getInstance().getMacAddress();
        }

        return ( null == macAddress ) ? "" : macAddress;
    }

    /**
     * Accepts only a brace-wrapped id of five hyphen-separated groups of 8, 4, 4, 4 and 12 letters
     * or digits, e.g. {0123abcd-0000-1111-2222-333344445555}. Letters outside the hex range are
     * allowed, and null returns false.
     */
    public static boolean verifySTBId(String stbId)
    {
        String pattern = "^\\{([0-9a-zA-Z]{8})-([0-9a-zA-Z]{4})-([0-9a-zA-Z]{4})-([0-9a-zA-Z]{4})-([0-9a-zA-Z]{12})\\}$";

        if(stbId == null) return false;

        return Pattern.matches(pattern, stbId);
    }

    /**
     * Maps a path type to a fixed directory. When the ServerGlobal flag tested in each branch is
     * true, an absolute path is used; otherwise the same path is placed under external storage.
     * PATH_TYPE_AMS_APK resolves under external storage in both branches. A null or unmatched type
     * returns null.
     */
    public static String getRootPath( SSMSharedPrefData.ePATH_TYPE file_info ) {
        String pathName = null;

        if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_FIXED_UI_IMAGE ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/skb_data/DATA/epg/menu_image";
            }
            else {
                pathName = Environment.getExternalStorageDirectory().getPath() + "/data/skb_data/DATA/epg/menu_image";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_SERVER_UI_IMAGE ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/skb_data";
            }
            else {
                pathName = Environment.getExternalStorageDirectory().getPath() + "/data/skb_data";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_EPG ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/skb_data/DATA/epg";
            }
            else {
                pathName = Environment.getExternalStorageDirectory().getPath() + "/data/skb_data/DATA/epg";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_ADVERTISEMENT ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/skb_data/DATA/adv";
            }
            else {
                pathName = Environment.getExternalStorageDirectory().getPath() + "/data/skb_data/DATA/adv";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/btv_home/config";
            }
            else {
                pathName = Environment.getExternalStorageDirectory().getPath() + "/data/btv_home/config";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_RUN ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/btv_home/run";
            }
            else {
                pathName = Environment.getExternalStorageDirectory().getPath() + "/data/btv_home/run";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_AMS_APK ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                // Concatenating the File uses its path string, so this gives the same text as the
                // getPath() form used in the other branches.
                pathName = Environment.getExternalStorageDirectory() + "/ams";
            }
            else {
                pathName = Environment.getExternalStorageDirectory() + "/ams";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_SMI ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/skb_data/DATA/vod/new_smi";
            }
            else {
                pathName = Environment.getExternalStorageDirectory() + "/data/skb_data/DATA/vod/new_smi";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_KIDS_GUIDE ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/skb_data/DATA/epg/kids_guide";
            }
            else {
                pathName = Environment.getExternalStorageDirectory() + "/data/skb_data/DATA/epg/kids_guide";
            }
        }
        else if ( file_info == SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_OTA ) {
            if ( ServerGlobal.mIsUseTVStormAPI ) {
                pathName = "/data/btv_home/config/ota";
            }
            else {
                pathName = Environment.getExternalStorageDirectory() + "/data/btv_home/config/ota";
            }
        }

        return pathName;
    }

    /**
     * Maps "10", "15", "20" and "30" to ECONOMY, INTEGRATED, BASIC and PREMIUM; null or any other
     * value gives PACKAGE_ID_NONE.
     */
    public static SSMEnumData.ePACKAGE_ID getPackageId(String value)
    {
        SSMEnumData.ePACKAGE_ID id = SSMEnumData.ePACKAGE_ID.PACKAGE_ID_NONE;
        if(value!=null){
            if(value.equalsIgnoreCase("10")){
                id = SSMEnumData.ePACKAGE_ID.PACKAGE_ID_ECONOMY;
            }else if(value.equalsIgnoreCase("15")){
                id = SSMEnumData.ePACKAGE_ID.PACKAGE_ID_INTEGRATED;
            }else if(value.equalsIgnoreCase("20")){
                id = SSMEnumData.ePACKAGE_ID.PACKAGE_ID_BASIC;
            }else if(value.equalsIgnoreCase("30")){
                id = SSMEnumData.ePACKAGE_ID.PACKAGE_ID_PREMIUM;
            }
        }

        return id;
    }

    /**
     * Returns true when appData matches, ignoring case, the package name of any activity reachable
     * from a standard launcher or a leanback launcher. A missing global context, a null appData or
     * any exception gives false. An installed app with no launcher activity is not found.
     */
    public static boolean checkInstalled(String appData) {
        try {
            Context mContext = ServerGlobal.getContext();
            if (mContext == null) {
                return false;
            }

            if (appData != null) {
                // 핸드폰 용 실행가능 앱 점검
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                final PackageManager pm = mContext.getPackageManager();
                List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
                for (ResolveInfo info : pkgAppsList) {
                    // Only the package name is compared, so any launcher activity of the app is
                    // enough.
                    if (info != null && appData.equalsIgnoreCase(info.activityInfo.applicationInfo.packageName)) {
                        return true;
                    }
                }

                // TV 용 실행가능 앱 점검
                Intent mainIntentForTV = new Intent(Intent.ACTION_MAIN, null);
                // A second query is needed because activities listed only under the leanback
                // category are absent from the first result.
                mainIntentForTV.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
                List<ResolveInfo> pKgAppsListForTV = pm.queryIntentActivities(mainIntentForTV, 0);
                for (ResolveInfo info : pKgAppsListForTV) {
                    if (info != null && appData.equalsIgnoreCase(info.activityInfo.applicationInfo.packageName)) {
                        return true;
                    }
                }
            }

            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs under the default tag only when the global debug flag is on.
     */
    public static void print( String message ) {
        if ( ServerGlobal.mIsDebugPrint ) {
            LogUtil.debug( DEFAULT_TAG, message );
        }
    }

    /**
     * Tags the message with the activity's class name; a null activity throws only when debug
     * printing is on.
     */
    public static void print( Activity activity, String message ) {
        if ( ServerGlobal.mIsDebugPrint ) {
            LogUtil.debug( activity.getClass().getName(), message );
        }
    }

    /**
     * A null message is logged as "null" even when debug printing is off. Otherwise each
     * newline-separated line is logged at info level as its own entry.
     */
    public static void print( String tag, String message ) {
        if ( message == null ) {
            LogUtil.debug( tag, "null" );
            return;
        }

        if ( ServerGlobal.mIsDebugPrint ) {
            String[] line = message.split( "\\n" );
            for ( int i =0; i < line.length; i++ ) {
                LogUtil.info( tag, line[i] + "\n" );
            }
        }
    }

    /**
     * A format string whose specifiers don't match arg throws from String.format before print is
     * reached.
     */
    public static void printf( String tag, String key, Object... arg ) {
        String message = String.format( key, arg );
        print( tag, message );
    }

    /**
     * True for null, for empty text, or for the literal text "null" in any case.
     */
    private  static boolean isPassData(String data)
    {
        if(TextUtils.isEmpty(data) || data.equalsIgnoreCase("null"))
            return true;
        return false;
    }

    /**
     * Null or empty input and unparseable text (a ParseException) both give null. Other runtime
     * exceptions from the constructor are not caught.
     */
    public static CanonicalDate getCanonicalDate( String date ) {
        CanonicalDate cDate = null;

        if ( TextUtils.isEmpty( date ) ) {
            return cDate;
        }

        try {
            cDate = new CanonicalDate( date );
        } catch ( ParseException e ) {
            return cDate;
        }

        return cDate;
    }

    /**
     * Returns lower-case "true" or "false"; getYNValue does the same with "Y" and "N", which
     * setYNValue reads back.
     */
    public static String getTrueFalseValue( boolean isTrue ) {
        String value = "false";

        if ( isTrue ) {
            value = "true";
        }

        return value;
    }

    public static String getYNValue( boolean isUse ) {
        String value = "N";

        if ( isUse ) {
            value = "Y";
        }

        return value;
    }
}
