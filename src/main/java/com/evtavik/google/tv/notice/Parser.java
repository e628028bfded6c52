/*
 * Turns a notice payload into a list of B_Notice objects. The bytes are decoded as EUC-KR, every
 * "</xml>" is removed, and the text is fed to an XmlPullParser. The path of open elements is kept
 * as a slash-joined string, and that string is compared with the path constants to decide which
 * field each text event fills. When a notice element closes, it is kept only if its required
 * fields are present. A kept notice is stamped with the caller's version number and a running
 * 1-based number. The method returns null for null data, for a first event other than
 * START_DOCUMENT, and for any exception.
 */
package com.evtavik.google.tv.notice;

import com.evtavik.google.tv.common.util.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class Parser {
    private final String LOGD = "NoticeManager_Parser";
    private static Parser mParser = null;
    private final String B_Notice_TAG_SKB_Notices  = "/notices";
    private final String B_Notice_TAG_SKB_Notice   = "/notices/notice";
    private final String B_Notice_TAG_ServiceID    = "/notices/notice/serviceID";
    private final String B_Notice_TAG_Stime        = "/notices/notice/stime";
    private final String B_Notice_TAG_Etime        = "/notices/notice/etime";
    private final String B_Notice_TAG_Area         = "/notices/notice/area";
    private final String B_Notice_TAG_Count        = "/notices/notice/count";
    private final String B_Notice_TAG_Period       = "/notices/notice/period";
    private final String B_Notice_TAG_Img          = "/notices/notice/img";
    private final String B_Notice_TAG_Type         = "/notices/notice/type";
    private final String B_Notice_TAG_Stb          = "/notices/notice/stb";
    private final String B_Notice_TAG_Local        = "/notices/notice/local";
    private final String B_Notice_TAG_Sound        = "/notices/notice/sound";
    private final String B_Notice_TAG_User         = "/notices/notice/user";
    private final String B_Notice_TAG_Text         = "/notices/notice/text";
    private final String B_Notice_TAG_Font         = "/notices/notice/font";

    private final String B_Notice_TAG_FontSize = "/notices/notice/fontsize";
    private final String B_Notice_TAG_FontColor = "/notices/notice/fontcolor";
    private final String B_Notice_TAG_BgColor = "/notices/notice/bgcolor";
    private final String B_Notice_TAG_Speed = "/notices/notice/speed";

    Parser() {

    }

    public static Parser getInstance() {
        if(mParser == null) {
            mParser = new Parser();
        }
        return mParser;
    }

    public ArrayList<B_Notice> parsingBNotice (int noticeType, byte[] data, int versionNumber) {
        if(data == null) {
            LogUtil.info(LOGD, "parsingBNotice: data is null");
            return null;
        }

        ArrayList<B_Notice> noticeList = null;
        // Current element path, for example "/notices/notice/stime" while inside a notice's stime
        // element.
        String tail = "";
        try{
            String xmlString = new String(data, "euc-kr");
            xmlString = xmlString.replace("</xml>", "");

            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser xpp = parserFactory.newPullParser();

            // trim strips whitespace and control characters, including NUL padding, from both ends
            // before parsing.
            xpp.setInput(new StringReader(xmlString.trim()));
            int eventType = xpp.getEventType();

            if(eventType != XmlPullParser.START_DOCUMENT){
                return null;
            } else {
                // the list is only handed out once the whole document has been parsed
                ArrayList<B_Notice> parsedList = null;
                B_Notice notice = null;
                // Counts only accepted notices, so numbers have no gaps when a notice is skipped.
                int noticeNumber = 1;
                while (eventType != XmlPullParser.END_DOCUMENT){

                    if (eventType == XmlPullParser.START_TAG){
                        // Paths are absolute from the root, so a document whose root is not
                        // "notices" matches no constant and yields no list.
                        tail += '/' + xpp.getName();

                        if (tail.equals(B_Notice_TAG_SKB_Notices)) {
                            // A new list is created at each notices start tag, so a second notices
                            // element would replace the first one's results.
                            parsedList = new ArrayList<B_Notice>();
                        } else if (tail.equals(B_Notice_TAG_SKB_Notice)) {
                            notice = new B_Notice();
                            notice.Notice_Type = noticeType;
                        }

                    } else if(eventType == XmlPullParser.END_TAG){

                        // Drops the last segment: "/notices/notice/text" becomes
                        // "/notices/notice". Closing a notice therefore leaves "/notices", which
                        // triggers the check below.
                        tail = tail.substring(0, tail.lastIndexOf("/"));
                        if (tail.equals(B_Notice_TAG_SKB_Notices)) {
                            // ServiceID, Stime, Etime, Area and Text are required. The other
                            // fields may be absent. For example, if the second of three notices
                            // lacks text, the first and third get numbers 1 and 2.
                            if(notice.ServiceID == null || notice.Stime == null || notice.Etime == null || notice.Area == null || notice.Text == null) {
                                LogUtil.info(LOGD, "notice.ServiceID == null||notice.Stime == null||notice.Etime == null || notice.Area == null || notice.Text == null");
                            } else {
                                notice.VersionNumber = versionNumber;
                                notice.NoticeNumber = noticeNumber;
                                parsedList.add(notice);
                                noticeNumber++;
                            }
                            // Cleared after every notice, accepted or not, so the next notice's
                            // fields cannot fall into it.
                            notice = null;
                        }
                    } else {
                        // With next(), this branch receives TEXT events, plus the initial
                        // START_DOCUMENT, where the empty path matches nothing. Text is stored
                        // as-is, without trimming.
                        String str = xpp.getText();

                        if (tail.equals(B_Notice_TAG_SKB_Notice)) {
                            // text directly inside a notice element is ignored
                        } else if (tail.equals(B_Notice_TAG_ServiceID)) {
                            notice.ServiceID = str;
                        } else if (tail.equals(B_Notice_TAG_Stime)) {
                            notice.Stime = str;
                        } else if (tail.equals(B_Notice_TAG_Etime)) {
                            notice.Etime = str;
                        } else if (tail.equals(B_Notice_TAG_Img)) {
                            notice.Img = str;
                        } else if (tail.equals(B_Notice_TAG_Area)) {
                            notice.Area = str;
                        } else if (tail.equals(B_Notice_TAG_Count)) {
                            // A non-numeric value here, or in period, font, fontsize or speed,
                            // throws. The catch then discards the whole document, including
                            // notices that were already accepted.
                            notice.Count = Integer.parseInt(str);
                        } else if (tail.equals(B_Notice_TAG_Period)) {
                            notice.Period = Integer.parseInt(str);
                        } else if (tail.equals(B_Notice_TAG_Type)) {
                            // Matched without regard to case. Any other value leaves Type at the
                            // value B_Notice starts with.
                            if(str.equalsIgnoreCase("roll")) {
                                notice.Type = 1;
                            } else if (str.equalsIgnoreCase("scroll")) {
                                notice.Type = 2;
                            } else if (str.equalsIgnoreCase("stop")) {
                                notice.Type = 3;
                            }
                        } else if (tail.equals(B_Notice_TAG_Stb)) {
                            notice.Stb = str;
                        } else if (tail.equals(B_Notice_TAG_Local)) {
                            notice.Local = str;
                        } else if (tail.equals(B_Notice_TAG_Sound)) {
                            notice.Sound = str;
                        } else if (tail.equals(B_Notice_TAG_User)) {
                            notice.User = str;
                        } else if (tail.equals(B_Notice_TAG_Text)) {
                            notice.Text = str;
                        } else if (tail.equals(B_Notice_TAG_Font)) {
                            notice.Font = Integer.parseInt(str);
                        } else if (tail.equals(B_Notice_TAG_FontSize)) {
                            notice.FontSize = Integer.parseInt(str);
                        } else if (tail.equals(B_Notice_TAG_FontColor)) {
                            notice.FontColor = str;
                        } else if (tail.equals(B_Notice_TAG_BgColor)) {
                            notice.BgColor = str;
                        } else if (tail.equals(B_Notice_TAG_Speed)) {
                            notice.Speed = Integer.parseInt(str);
                        }
                    }
                    eventType = xpp.next();
                }
                // Assigned only after END_DOCUMENT is reached, so a partial list is never
                // returned.
                noticeList = parsedList;
            }
        } catch (Exception e) {
            LogUtil.error(LOGD, "Parsing Error: " + e.getMessage());
        }
        return noticeList;
    }
}
