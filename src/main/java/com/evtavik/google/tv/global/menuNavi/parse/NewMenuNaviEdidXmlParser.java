/*
 * Reads an HDMI EDID description given as XML text and returns a NewMenuNaviEdidItem. The item
 * holds the manufacturer id, manufacture date, EDID version and trimmed model name taken from
 * attributes of the hdmi_edid tag. It also holds a maximum resolution built from the first video
 * tag that directly follows a preferred_Video tag. The XmlPull parser walks events in order while
 * preTagName remembers the last start or end tag name, and both the result and preTagName live on
 * the shared instance. Each call replaces the result with a new item, so items returned earlier
 * are not changed by later calls.
 */
package com.evtavik.google.tv.global.menuNavi.parse;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEdidItem;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewMenuNaviEdidXmlParser {


    private static final String LOGD = "NewMenuNaviEdidXmlParser";


    //HDMI EDID 파일의 Parmeter 정의
    private static final String TAG_NAME_HDMI_EDID = "hdmi_edid";
    private static final String TAG_NAME_PREFERRED_VIDEO = "preferred_Video";
    private static final String TAG_NAME_VIDEO = "video";

    private static final String TAG_ELEMENT_NAME_MANUFACTURER_ID = "manufacturer_id";
    private static final String TAG_ELEMENT_NAME_MANUFACTURER_DATE = "manufacture_date";
    private static final String TAG_ELEMENT_NAME_EDID_VERSION = "edid_version";
    private static final String TAG_ELEMENT_NAME_MODEL_NAME = "model_name";
    private static final String TAG_ELEMENT_NAME_RESOLUTION = "resolution";
    private static final String TAG_ELEMENT_NAME_HZ = "Hz";

    private static NewMenuNaviEdidXmlParser sInstance = null;
    private NewMenuNaviEdidItem mEdidData = null;

    /**
     * Name of the most recent start or end tag; text events between tags do not change it. It is
     * not reset between calls, so each parse starts with the last name recorded by the previous
     * one.
     */
    private String preTagName = null;


    public static NewMenuNaviEdidXmlParser getInstance(){

        if(sInstance == null){
            sInstance = new NewMenuNaviEdidXmlParser();
        }
        return sInstance;
    }


    /**
     * Returns null only for empty input. After a parser or I/O exception, the item is still
     * returned with whatever fields were set before the failure.
     */
    public NewMenuNaviEdidItem parseEdidFileXmlData(String data){

        LogUtil.debug(LOGD,"parseEdidFileXmlData() called");

        if(mEdidData != null){
            mEdidData = null;
        }
        mEdidData = new NewMenuNaviEdidItem();

        if(TextUtils.isEmpty(data)){
            LogUtil.debug(LOGD,"parseEdidFileXmlData() xmlData is null or empty");
            return null;
        }

        LogUtil.debug(LOGD,"[start] parseEdidFileXmlData parse");

        try {

            XmlPullParserFactory factory  = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(data));

            int parserEvent = parser.getEventType();

            while (parserEvent != XmlPullParser.END_DOCUMENT) {

                if(parserEvent == XmlPullParser.START_TAG) {

                    String tagName = parser.getName();

                    if(!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(preTagName) && !tagName.equals(preTagName)){
                        LogUtil.debug(LOGD,"tagName : "+tagName+", preTagName : "+preTagName);
                    }

                    if(!TextUtils.isEmpty(tagName)){

                        // Attribute names are matched case-sensitively and unknown ones are
                        // skipped. The manufacture_date attribute is stored through
                        // setManufacturer_week.
                        if(tagName.equals(TAG_NAME_HDMI_EDID)){

                            if(parser.getAttributeCount() > 0){

                                for(int i=0;i<parser.getAttributeCount();i++){

                                    String paramName = parser.getAttributeName(i);
                                    if(!TextUtils.isEmpty(paramName)){

                                        String value = parser.getAttributeValue(i);

                                        if(paramName.equals(TAG_ELEMENT_NAME_MANUFACTURER_ID)){
                                            setManufacturerId(value);
                                        }else if(paramName.equals(TAG_ELEMENT_NAME_MANUFACTURER_DATE)){
                                            setManufacturerWeek(value);
                                        }else if(paramName.equals(TAG_ELEMENT_NAME_EDID_VERSION)){
                                            setVersion(value);
                                        }else if(paramName.equals(TAG_ELEMENT_NAME_MODEL_NAME)){
                                            setMonitorName(value);
                                        }
                                    }
                                }
                            }

                        }else if(preTagName != null && preTagName.equals(TAG_NAME_PREFERRED_VIDEO)){

                            // Matches a video start tag whose immediately preceding start or end
                            // tag was preferred_Video, as in <preferred_Video><video .../>. A
                            // second video tag in the same block follows the first video's end
                            // tag, so it does not match.
                            if(tagName.equals(TAG_NAME_VIDEO)){

                                if(!TextUtils.isEmpty(mEdidData.getMax_resolution())){
                                    break;
                                }

                                if(parser.getAttributeCount() > 0){

                                    String resolution = "";
                                    String hz = "";
                                    if(!TextUtils.isEmpty(resolution) || !TextUtils.isEmpty(hz)){
                                        //이미 값이 있으면 기존 값 사용
                                        break;
                                    }

                                    for(int i=0;i<parser.getAttributeCount();i++){

                                        String paramName = parser.getAttributeName(i);
                                        String value = parser.getAttributeValue(i);

                                        if(TAG_ELEMENT_NAME_RESOLUTION.equals(paramName)){
                                            resolution = value;
                                        }else if(TAG_ELEMENT_NAME_HZ.equals(paramName)){
                                            hz = value;
                                        }
                                    }
                                    // Joins the two attributes with a space:
                                    // resolution="1920x1080" and Hz="60" give "1920x1080 60". A
                                    // missing attribute leaves its side empty, so resolution alone
                                    // gives "1920x1080 ".
                                    String maxResolution = resolution + " " + hz;
                                    setMaxResolution(maxResolution);
                                    // This break leaves the whole while loop, not just this tag.
                                    // Parsing stops here, no tag after this video tag is read, and
                                    // preTagName keeps its current value.
                                    break;
                                }
                            }
                        }

                    }
                    // Recorded after the tag is handled, so the checks above always compare
                    // against the tag seen before this one.
                    preTagName = parser.getName();
                }else if(parserEvent == XmlPullParser.END_TAG){
                    preTagName = parser.getName();
                }

                parserEvent = parser.next();
            }

        } catch (XmlPullParserException e) {
            LogUtil.info(LOGD,"XmlPullParserException : "+e);
        } catch (IOException e) {
            LogUtil.info(LOGD,"IOException : "+e);
        } catch (Exception e){
            LogUtil.info(LOGD,"Exception : "+e);
        }

        LogUtil.debug(LOGD,"[end] parseEdidFileXmlData parse");
        return mEdidData;
    }


    /**
     * Each of these setters writes into the item created by the current parseEdidFileXmlData call.
     */
    private void setManufacturerId(String manufacturerId){
        LogUtil.debug(LOGD,"setManufacturerId() "+manufacturerId);

        mEdidData.setManufacturer_id(manufacturerId);
    }


    private void setManufacturerWeek(String week){
        LogUtil.debug(LOGD,"setManufacturerWeek() "+week);

        mEdidData.setManufacturer_week(week);
    }

    private void setVersion(String version){
        LogUtil.debug(LOGD,"setVersion() "+version);

        mEdidData.setVersion(version);
    }


    private void setMaxResolution(String maxResolution){
        LogUtil.debug(LOGD,"setMaxResolution() "+maxResolution);

        mEdidData.setMax_resolution(maxResolution);
    }

    /**
     * Stores null for a null or empty name and the trimmed text otherwise, so "  ABC  " is stored
     * as "ABC".
     */
    private void setMonitorName(String monitorName){
        String trimName = null;
        if(!TextUtils.isEmpty(monitorName)){
            trimName = monitorName.trim();
        }

        if(monitorName != null && trimName != null){
            LogUtil.debug(LOGD,"setMonitorName() "+monitorName+", trim : "+ trimName);
        }
        mEdidData.setMonitor_name(trimName);
    }
}
