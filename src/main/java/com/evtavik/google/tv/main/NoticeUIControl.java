/*
 * Places, filters and schedules on-screen text notices for the home screen. The constructor builds
 * a background container with an optional icon and a NoticeView inside the given layout. That
 * layout stays hidden until showNotice sizes these views from the notice's Area string through
 * setLayoutParams and starts the text. isPossibleToNotify and checkNotice decide which notice from
 * NoticeController's shared list may appear, matching the user list file, current service id, box
 * model and post code. mNoticeServiceIds and mCurrentShowNotice record the notice on screen so the
 * hide methods and endNotice can tell whether to remove it, and periodic notices are re-armed
 * through AlarmManager broadcasts.
 */
package com.evtavik.google.tv.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.interfaces.UiStateListener;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RunningAppProcessUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.notice.B_Notice;
import com.evtavik.google.tv.notice.NoticeController;
import com.evtavik.google.tv.notice.Util;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NoticeUIControl {
    /**
     * Holds one user entry per line; when a notice names users, it is shown only if one of them
     * equals a line of this file, ignoring case.
     */
    private final String TEXT_FILE_LOCATION = "/data/btv_home/run/MyInfo.txt";
    /**
     * Appended to the model name when getIPTVType() returns "2", so a notice's Stb list can target
     * those boxes separately.
     */
    private final String IPCATV_STB_MODEL_NAME_SUFFIX = "_IPCATV";

    public enum Type {
        Stay,
        Page,
        Scroll
    }


    private final String LOGD = "NoticeUIControl";
    private final NoticeView mNoticeView;
    private final RelativeLayout mNoticeLayout;
    private final ImageView mIconView;
    private final RelativeLayout mBackgroundImageView;
    /**
     * ServiceID string of the notice currently on screen; hideNotice(int) tests new service ids
     * against it, and every hide path clears it.
     */
    private String mNoticeServiceIds;
    /**
     * Notice currently on screen, compared by NoticeNumber and VersionNumber in endNotice so that
     * only this notice is taken down early.
     */
    private B_Notice mCurrentShowNotice = null;

    /**
     * Builds the view tree once: a 960 by 48 dp background container holding the icon, and the
     * NoticeView added to noticeLayout itself as a sibling of that container; setLayoutParams
     * later overwrites these initial sizes for each notice.
     */
    public NoticeUIControl(Context context, RelativeLayout noticeLayout) {
        this.mNoticeLayout = noticeLayout;

        mBackgroundImageView = new RelativeLayout(context);
        RelativeLayout.LayoutParams backgroundImageViewLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(960), AndroidUtil.changeDP2Pixel(48));
        backgroundImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backgroundImageViewLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(45);
        mBackgroundImageView.setLayoutParams(backgroundImageViewLayoutParams);
        mNoticeLayout.addView(mBackgroundImageView);

        final int width = AndroidUtil.changeDP2Pixel(848);
        final int height = AndroidUtil.changeDP2Pixel(48);

        mIconView = new ImageView(context);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(105.5f), AndroidUtil.changeDP2Pixel(26));
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(12);
        mIconView.setLayoutParams(iconLayoutParams);
        mIconView.setScaleType(ImageView.ScaleType.FIT_START);
        mIconView.setFocusable(false);
        mIconView.setFocusableInTouchMode(false);
        mIconView.setVisibility(View.GONE);
        mBackgroundImageView.addView(mIconView);

        mNoticeView = new NoticeView(context, width, height);
        RelativeLayout.LayoutParams noticeViewLayoutParams = new RelativeLayout.LayoutParams(width, height);
        noticeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        noticeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        noticeViewLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(108);
        mNoticeView.setLayoutParams(noticeViewLayoutParams);
        mNoticeView.setFocusable(false);
        mNoticeView.setFocusableInTouchMode(false);
        // Layout visibility is left to this listener, so hideNotice and endNotice call only hide()
        // on the NoticeView.
        mNoticeView.setOnHideListener(() -> {
            LogUtil.debug(LOGD, "OnHideListener :: onHide called");
            mNoticeLayout.setVisibility(View.GONE);
        });

        // The area starts hidden; showNotice treats VISIBLE as the sign that a notice is already
        // up.
        mNoticeLayout.setVisibility(View.GONE);
        mNoticeLayout.addView(mNoticeView);
    }

    /**
     * Runs each targeting check in order and returns false at the first failure: the home UI must
     * be in the foreground and the box awake, then the user, service, model and post code filters
     * must pass. Any exception, such as a malformed field, also yields false.
     */
    public boolean isPossibleToNotify(B_Notice notice) {
        try {
            if (notice == null || notice.ServiceID == null) return false;

            if (!RunningAppProcessUtil.isForegroundHomeUI()) return false;

            if (STBAPIManager.getInstance().isSleep()) return false;

            if (notice.User != null) {
                boolean isAvailableUser = false;
                String nUser = notice.User;
                String path = TEXT_FILE_LOCATION;
                File file = new File(path);

                if (!file.isFile()) {
                    LogUtil.debug(LOGD, "MyInfo.txt is not exist");
                } else {
                    LogUtil.debug(LOGD, "MyInfo.txt is exist");
                    FileReader fr = null;
                    BufferedReader br = null;
                    // User is a "|"-separated list; the file is reopened and scanned from the top
                    // for each entry until one matches, so "A|B" passes if any line equals A or B.
                    // A missing file leaves isAvailableUser false and the notice is rejected.
                    String[] splitedNUser = nUser.split("[|]");
                    for (int i = 0; i < splitedNUser.length; i++) {
                        try {
                            fr = new FileReader(path);
                            br = new BufferedReader(fr);

                            String userNumber = "";
                            while ((userNumber = br.readLine()) != null) {
                                if (userNumber.equalsIgnoreCase(splitedNUser[i])) {
                                    isAvailableUser = true;
                                    break;
                                }
                            }
                            if (isAvailableUser) break;
                        } catch (Exception fe) {
                            LogUtil.debug(LOGD, "MyInfo.txt reader error: " + fe);
                            // a read error ends the user check
                            break;
                        } finally {
                            if (br != null) try {
                                br.close();
                            } catch (Exception e) {
                                LogUtil.error(LOGD, "error BufferedReader.close");
                            }
                            if (fr != null) try {
                                fr.close();
                            } catch (Exception e) {
                                LogUtil.error(LOGD, "error FileReader.close");
                            } finally {
                                // Cleared so that a failed open on the next pass does not close
                                // the already closed readers a second time.
                                br = null;
                                fr = null;
                            }
                        }
                    }
                }
                if (!isAvailableUser) {
                    LogUtil.debug(LOGD, "MyInfo.txt is exist and doesn't show notice");
                    return isAvailableUser;
                }
            }

            // The id to match depends on the player: a live channel uses its DVB service id, while
            // VOD and promotion home use the fixed ids 10000 and 10001, which hasServiceId also
            // treats specially.
            int currentServiceId = -1;
            STBGlobal stbGlobal = STBGlobal.getInstance();
            AVDvbService channelInfo = stbGlobal.getCurrentChannelInfo();
            final PlayerManager.MediaType type = stbGlobal.getCurrentPlayerType();
            if (PlayerManager.MediaType.LIVE == type) {
                if (channelInfo == null) {
                    LogUtil.debug(LOGD, "channelInfo is null");
                    return false;
                }
                currentServiceId = channelInfo.getSid();
            } else if (PlayerManager.MediaType.VOD == type) {
                currentServiceId = 10000;
            } else if (PlayerManager.MediaType.PROMOTION_HOME == type) {
                currentServiceId = 10001;
            } else {
                LogUtil.debug(LOGD, "MediaType is invalid type");
                return false;
            }

            if (!hasServiceId(notice.ServiceID, currentServiceId)) {
                LogUtil.debug(LOGD, "CurrentServiceId is not invalid");
                return false;
            }

            // A null or "ALL" Stb list skips the model check; otherwise the model name, with the
            // suffix added for IPTV type "2", must equal one entry ignoring case.
            String nStb = notice.Stb;
            if (nStb != null && !"ALL".equalsIgnoreCase(nStb)) {
                String stbType = STBAPIManager.getInstance().getModelName();
                if (stbType == null || stbType.equalsIgnoreCase("")) {
                    LogUtil.debug(LOGD, "STBType is incorrect");
                    return false;
                }
                if ("2".equals(STBAPIManager.getInstance().getIPTVType())) {
                    stbType += IPCATV_STB_MODEL_NAME_SUFFIX;
                }
                String[] splitedNStb = nStb.split("[|]");
                boolean isAvailableType = false;
                for (String s : splitedNStb) {
                    if (stbType.equalsIgnoreCase(s)) {
                        isAvailableType = true;
                        break;
                    }
                }
                if (!isAvailableType) {
                    LogUtil.debug(LOGD, "STBType is incorrect");
                    return false;
                }
            }

            // Local is a "|"-separated list of post code patterns; the new post code is tried
            // first and the old one only if it does not match, and missing PSS info means
            // rejection.
            String nLocal = notice.Local;
            if (nLocal != null && !"ALL".equalsIgnoreCase(nLocal)) {
                String[] ssmLocals = nLocal.split("[|]");
                SSMPSSInfo ssmpssInfo = ServerGlobal.getInstance().getPSSInfo();
                boolean isAvailableLocal = false;
                if (ssmpssInfo != null) {
                    isAvailableLocal = isAvailablePostCode(ssmpssInfo.new_post_code, ssmLocals);
                    if (!isAvailableLocal) {
                        isAvailableLocal = isAvailablePostCode(ssmpssInfo.post_code, ssmLocals);
                    }
                }
                if (!isAvailableLocal) {
                    LogUtil.debug(LOGD, "LocalCode is incorrect");
                    return false;
                }
            }

            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Compares a notice pattern to a post code of the same length digit by digit, and the first
     * non-digit in the pattern ends the compare as a prefix wildcard. For code "12345", pattern
     * "12xxx" matches because 1 and 2 agree before the 'x' at index 2. "13xxx" fails at index 1,
     * and "xxxxx" fails because a wildcard at index 0 returns false.
     */
    private boolean isSameLocal(String sLocal, String ssmLocal) {
        if (sLocal == null || ssmLocal == null) return false;

        int ssmLocalLength = ssmLocal.length();
        if (ssmLocalLength <= 0) {
            return false;
        }

        int sLocalLength = sLocal.length();
        if (sLocalLength != ssmLocalLength) {
            return false;
        }

        for (int i = 0; i < ssmLocalLength; ++i) {
            char sL = sLocal.charAt(i);
            if (sL < '0' || sL > '9') {
                return i > 0;
            }

            char s = ssmLocal.charAt(i);
            if (sL == s) {
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Only post codes of 5 or 6 characters are checked; null, empty or other lengths never match.
     * Returns true as soon as any pattern matches through isSameLocal.
     */
    private boolean isAvailablePostCode(String ssmPostCode, String[] locals) {
        if (locals == null || locals.length <= 0) {
            return false;
        }
        int ssmPostCodeLength = 0;
        if (ssmPostCode != null) {
            ssmPostCodeLength = ssmPostCode.length();
        }
        if (ssmPostCodeLength == 5 || ssmPostCodeLength == 6) {
            for (String local : locals) {
                if (isSameLocal(local, ssmPostCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * serviceIds starts with a sign character, which substring(1) drops before splitting on "|".
     * In the include form, 10003 matches any current id, 10002 matches any id other than 10000 and
     * 10001, and other entries must equal the current id. In the exclude form, the result starts
     * true and the same tests turn it false. A string with neither sign, a null string or an
     * unparsable exclude entry gives false. Example: "+10002" is true for current id 11 and false
     * for 10000.
     */
    private boolean hasServiceId(String serviceIds, int currentServiceId) {
        boolean isValid = false;
        try {
            String _serviceId = serviceIds.substring(1);
            String[] splitedService = _serviceId.split("[|]");
            // "+" lists services to match, "-" lists services to exclude
            if (serviceIds.contains("+")) {
                for (String s : splitedService) {
                    int serviceId = AndroidUtil.getIntValue(s, -1);
                    if (serviceId == 10003 ||
                            (serviceId == 10002 &&
                                    currentServiceId != 10000 &&
                                    currentServiceId != 10001) ||
                            currentServiceId == serviceId) {
                        isValid = true;
                        break;
                    }
                }
            } else if (serviceIds.contains("-")) {
                isValid = true;
                for (String s : splitedService) {
                    // An empty entry, as from a bare "-", stops the scan and leaves the notice
                    // allowed.
                    if (s.equalsIgnoreCase("")) {
                        break;
                    }
                    // Unlike the include branch, a non-numeric entry throws here, and the catch
                    // makes the result false.
                    int serviceId = Integer.parseInt(s);
                    if (serviceId == 10003) {
                        isValid = false;
                        break;
                    } else if (serviceId == 10002 &&
                            currentServiceId != 10000 &&
                            currentServiceId != 10001) {
                        isValid = false;
                        break;
                    } else if (currentServiceId == serviceId) {
                        isValid = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            isValid = false;
        }
        LogUtil.debug(LOGD, "hasServiceId::hasServiceId: " + isValid);

        return isValid;
    }

    /**
     * Converts percentages of a 960 by 540 dp screen into pixel layouts. left, right and top are
     * percents, reset to 4, 96 and 3 when out of range, and width is right minus left. Example, if
     * changeDP2Pixel(960) is 960: eachWidth is 96, so left 4 and right 96 give realWidth 92*96/10
     * = 883 and leftMargin 38, and top 3 with eachHeight 54 gives topMargin 16.
     */
    public void setLayoutParams(int left, int right, int top, String ImagName, int line, boolean isFileExit, int noticeType) {
        LogUtil.debug(LOGD, "left: " + left + " right: " + right + " top: " + top + " ImagName: " + ImagName + " line: " + line + " isFileExit: " + isFileExit + " noticeType: " + noticeType);
        if (left < 0 || 99 < left) left = 4;
        if (right < 0 || 99 < right) right = 96;
        if (top < 0 || 100 < top) top = 3;
        int width = right - left;

        // iconW is the space reserved left of the text: 12 dp without an icon, or a width per
        // known Img name when its file exists. The text view starts iconW after the background's
        // left edge.
        float iconW = AndroidUtil.changeDP2Pixel(12);
        if (isFileExit) {
            if ("iBtvNotice".equalsIgnoreCase(ImagName)) {
                iconW = AndroidUtil.changeDP2Pixel(96.5f);
            } else if ("Btv".equalsIgnoreCase(ImagName)) {
                iconW = AndroidUtil.changeDP2Pixel(67);
            } else if ("disaster".equalsIgnoreCase(ImagName)) {
                iconW = AndroidUtil.changeDP2Pixel(125.5f);
            }
        }

        int backGroundWidth = AndroidUtil.changeDP2Pixel(960);
        int backGroundHeight = AndroidUtil.changeDP2Pixel(540);
        int eachWidth = backGroundWidth * 10 / 100;
        int eachHeight = backGroundHeight * 10 / 100;

        int realWidth = width * eachWidth / 10;
        float realHeight = AndroidUtil.changeDP2Pixel(48);
        // Only noticeType 3 grows with line count, 21 dp per extra line from 48 dp, stopping at
        // 111 dp for four or more lines; every other type stays one line high.
        if (noticeType == 3 && 1 < line) {
            if (line == 2) {
                realHeight = AndroidUtil.changeDP2Pixel(69);
            } else if (line == 3) {
                realHeight = AndroidUtil.changeDP2Pixel(90);
            } else if (line == 4) {
                realHeight = AndroidUtil.changeDP2Pixel(111);
            } else {
                realHeight = AndroidUtil.changeDP2Pixel(111);
            }
        }
        RelativeLayout.LayoutParams backgroundImageViewLayoutParams = new RelativeLayout.LayoutParams(realWidth, (int) realHeight);
        backgroundImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        backgroundImageViewLayoutParams.leftMargin = (int) (left * eachWidth / 10f);
        backgroundImageViewLayoutParams.topMargin = (int) (top * eachHeight / 10f);
        // Moves the box up when it would extend past the 540 dp bottom edge, so a large top
        // percent still keeps the whole notice on screen.
        if (backgroundImageViewLayoutParams.topMargin + realHeight > AndroidUtil.changeDP2Pixel(540)) {
            backgroundImageViewLayoutParams.topMargin = (int) (AndroidUtil.changeDP2Pixel(540) - realHeight);
        }
        mBackgroundImageView.setLayoutParams(backgroundImageViewLayoutParams);

        // Text width leaves iconW on the left and 12 dp on the right inside the background width.
        RelativeLayout.LayoutParams noticeViewLayoutParams = new RelativeLayout.LayoutParams((int) (realWidth - iconW - AndroidUtil.changeDP2Pixel(12)), (int) (realHeight));
        noticeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        noticeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        noticeViewLayoutParams.leftMargin = (int) (backgroundImageViewLayoutParams.leftMargin + iconW);
        noticeViewLayoutParams.topMargin = backgroundImageViewLayoutParams.topMargin;

        if (noticeViewLayoutParams.topMargin + realHeight > AndroidUtil.changeDP2Pixel(540)) {
            noticeViewLayoutParams.topMargin = (int) (AndroidUtil.changeDP2Pixel(540) - realHeight);
        }
        noticeViewLayoutParams.rightMargin = AndroidUtil.changeDP2Pixel(12);

        mNoticeView.setLayoutParams(noticeViewLayoutParams);


        // The icon is 20 dp narrower than iconW, 12 dp of which is its own left margin.
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams((int) (iconW - AndroidUtil.changeDP2Pixel(20)), AndroidUtil.changeDP2Pixel(26));
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(12);
        mIconView.setLayoutParams(iconLayoutParams);
        mIconView.setScaleType(ImageView.ScaleType.FIT_START);

        // NoticeView gets the final pixel size, so it draws text into the new box rather than the
        // constructor's 848 by 48 dp.
        mNoticeView.setSize(noticeViewLayoutParams.width, noticeViewLayoutParams.height);
    }

    /**
     * Does nothing while the notice area is visible, so a notice on screen is never replaced here
     * and callers must hide it first. A null sbNotice still resets the icon state but shows
     * nothing.
     */
    public void showNotice(B_Notice sbNotice, Context context) {
        LogUtil.debug(LOGD, "showNotice called");
        if (mNoticeLayout.getVisibility() != View.VISIBLE) {
            int fontColor = 0;
            if (sbNotice != null) {
                try {
                    fontColor = Color.parseColor("#" + sbNotice.FontColor);
                } catch (Exception e) {
                    LogUtil.debug(LOGD, "Fail to set FontColor");
                }
            }
            // A parse failure, a null notice, or a color that parses to 0 (fully transparent
            // black) all fall back to light gray.
            if (fontColor == 0) fontColor = Color.parseColor("#dcdcdc");

            boolean existFile = false;
            //icon image
            String fileName = null;
            // Each known Img name maps to a bundled logo file. The icon and the notice background
            // appear only when that file exists, while "Not" keeps the background without an icon
            // and any other value shows neither.
            if (sbNotice != null && sbNotice.Img != null) {
                if ("iBtvNotice".equalsIgnoreCase(sbNotice.Img)) {
                    fileName = "img_livetv_notice_logo2.png";
                } else if ("Btv".equalsIgnoreCase(sbNotice.Img)) {
                    fileName = "img_livetv_notice_logo.png";
                } else if ("disaster".equalsIgnoreCase(sbNotice.Img)) {
                    fileName = "img_livetv_notice_logo3.png";
                }
                existFile = (fileName != null
                        && FileManager.getInstance().isExist(context, FileManager.IMAGE_FILE_TYPE.DEFAULT, fileName));

                if (existFile) {
                    Drawable drawable = FileManager.getInstance().getDrawable(context, FileManager.IMAGE_FILE_TYPE.DEFAULT, fileName);
                    mIconView.setImageDrawable(drawable);
                    mIconView.setVisibility(View.VISIBLE);
                    mBackgroundImageView.setBackgroundResource(R.drawable.bg_notice);
                } else {
                    mIconView.setImageDrawable(null);
                    mIconView.setVisibility(View.GONE);
                    if ("Not".equalsIgnoreCase(sbNotice.Img))
                        mBackgroundImageView.setBackgroundResource(R.drawable.bg_notice);
                    else
                        mBackgroundImageView.setBackgroundResource(0);
                }
            } else {
                mIconView.setImageDrawable(null);
                mIconView.setVisibility(View.GONE);
                mBackgroundImageView.setBackgroundResource(0);
            }


            int line = 1;
            int left = 4;
            int right = 96;
            int top = 3;
            //Area left:top:right:line
            if (sbNotice != null && sbNotice.Area != null) {
                // Area reads left:top:right:line. Missing or negative parts keep the defaults, and
                // line is held to 1 through 4. For "10:5:90:2" the notice spans 10% to 90% across,
                // sits 5% from the top and has two lines.
                String[] Area = sbNotice.Area.split(":");
                for (int i = 0; i < Area.length; i++) {
                    int value = AndroidUtil.getIntValue(Area[i], -1);
                    if (i == 0) {
                        if (value >= 0) left = value;
                    } else if (i == 1) {
                        if (value >= 0) top = value;
                    } else if (i == 2) {
                        if (value >= 0) right = value;
                    } else if (i == 3) {
                        if (value >= 1) {
                            if (value > 4) {
                                value = 4;
                            }
                            line = value;
                        }
                    }
                }
            }

            LogUtil.debug(LOGD, "showNotice called:: left: " + left + " right: " + right + " top: " + top);
            if (sbNotice != null) {
                // Layout is set before show() so NoticeView starts with its final size; the ids
                // and the notice are recorded for the hide methods and endNotice.
                setLayoutParams(left, right, top, sbNotice.Img, line, existFile, sbNotice.Type);
                mNoticeServiceIds = sbNotice.ServiceID;
                mCurrentShowNotice = sbNotice;
                mNoticeView.show(sbNotice.Text, fontColor, sbNotice.FontSize, sbNotice.Speed, sbNotice.Count, sbNotice.Type, line);
            }
            LogUtil.debug(LOGD, "mNoticeLayout.getVisibility(): " + mNoticeLayout.getVisibility());
            // The layout is made visible only when sbNotice is not null.
            if (sbNotice != null) mNoticeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arms the next repeat only for a periodic notice with positive Period and Count, whose start
     * time is before its end time and whose end time has not passed; an unparsable end time reads
     * as 0 and fails this test.
     */
    public void setNextPeriodNotice(B_Notice notice) {
        if (notice == null || notice.Period <= 0 || notice.Count <= 0) {
            return;
        }
        long startTime = getNoticeDate(notice.Stime);
        long endTime = getNoticeDate(notice.Etime);

        if (!(startTime < endTime && endTime > System.currentTimeMillis())) {
            return;
        }
        setNextAlarm(STBGlobal.getInstance(), notice);
    }

    /**
     * Acts only while the NoticeView is running; layout visibility is left to the hide listener
     * registered in the constructor, and the recorded notice is forgotten.
     */
    public void hideNotice() {
        LogUtil.debug(LOGD, "hideNotice() called");

        if (mNoticeView != null && mNoticeView.isRunning()) {
            mNoticeView.hide();
            mNoticeServiceIds = null;
            mCurrentShowNotice = null;
        }
    }

    /**
     * The running notice stays when its recorded ServiceID still matches currentServiceId, and
     * also when no ids are recorded.
     */
    public void hideNotice(int currentServiceId) {
        LogUtil.debug(LOGD, "hideNotice(int currentServiceId) called");

        if (mNoticeView != null && mNoticeView.isRunning()) {
            // 200000 hides the notice whatever its service ids are
            if (currentServiceId != 200000) {
                if (mNoticeServiceIds != null && hasServiceId(mNoticeServiceIds, currentServiceId)) return;
                if (mNoticeServiceIds == null) return;
            }
            mNoticeView.hide();
            mNoticeServiceIds = null;
            mCurrentShowNotice = null;
        }
    }

    /**
     * Hides the area directly and clears the recorded notice even when nothing is running, so
     * showNotice, which proceeds only while the layout is not visible, can show a new message
     * next.
     */
    public void newMessageNoticeHide() {
        LogUtil.debug(LOGD, "newMessageNoticeHide() called");

        if (mNoticeView == null) return;
        mNoticeLayout.setVisibility(View.GONE);
        mNoticeView.hide();
        mNoticeServiceIds = null;
        mCurrentShowNotice = null;
    }

    /**
     * True when there is no NoticeView or it is not running; the layout's own visibility is not
     * consulted.
     */
    public boolean isHidden() {
        return mNoticeView == null || !mNoticeView.isRunning();
    }

    /**
     * Synchronized on this instance, as checkNotice is, so the two do not interleave. The notice's
     * alarm is released and the notice is removed from the shared list. The screen is cleared only
     * when the notice showing has the same NoticeNumber and VersionNumber.
     */
    public synchronized void endNotice(B_Notice endNotice) {

        LogUtil.debug(LOGD, "endNotice called");

        Util.getInstance().releaseAlarm(STBGlobal.getInstance(), endNotice);
        ArrayList<B_Notice> noticeList = NoticeController.getInstance().getNoticeList();

        NoticeController.getInstance().removeEndTimeNotice(endNotice, noticeList);
        if (mCurrentShowNotice != null && endNotice != null) {
            if (mCurrentShowNotice.NoticeNumber == endNotice.NoticeNumber && mCurrentShowNotice.VersionNumber == endNotice.VersionNumber) {
                mNoticeView.hide();
                mNoticeServiceIds = null;
                mCurrentShowNotice = null;
            }
        }
    }

    /**
     * Finds the first repeat time start + i*period that lies in the future, for i from 1 to the
     * number of whole periods between start and end, and sets an exact wake-up alarm for it.
     * Example: start 10:00, end 11:00 and Period 15 give count 4; at 10:20 the loop stops at i =
     * 2, and the alarm is set for 10:30 plus 500 ms.
     */
    private void setNextAlarm(Context context, B_Notice nextAlarmData) {
        LogUtil.debug(LOGD, "setNextAlarm called");
        if (context == null || nextAlarmData == null) {
            LogUtil.debug(LOGD, "setNextAlarm invalid params");
            return;
        }
        long startTime = getNoticeDate(nextAlarmData.Stime);
        long period = nextAlarmData.Period * 60 * 1000;
        long endTime = getNoticeDate(nextAlarmData.Etime);
        long nextTime = 0;
        if (0 == period) {
            LogUtil.debug(LOGD, "period is zero");
            return;
        }
        long count = (endTime - startTime) / period;
        LogUtil.debug(LOGD, "setNextAlarm called :: count= " + count);
        for (long i = 1; i <= count; i++) {
            nextTime = startTime + (period * i);
            if (nextTime > System.currentTimeMillis()) {
                LogUtil.debug(LOGD, "setNextAlarm called :: nexttime > System.currentTimeMillis()");
                break;
            }
        }

        // When no repeat is ahead, nextTime is either 0 (count 0) or the last time tried, which is
        // in the past, and nothing is scheduled.
        if (nextTime < System.currentTimeMillis()) {
            return;
        }

        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (mAlarmManager == null) return;
        // The same notice yields the same PendingIntent, so setting it again replaces any earlier
        // alarm for it rather than adding another.
        mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime + 500, getPendingIntent(context, nextAlarmData));
        LogUtil.debug(LOGD, "일반편성: " + (new SimpleDateFormat("MM:dd:HH:mm", Locale.KOREAN).format(nextTime)));
    }

    /**
     * Parses yyyyMMddHHmm in the device time zone into epoch milliseconds. Null or malformed input
     * returns 0, which the time checks treat as long past.
     */
    private long getNoticeDate(String noticeDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
        long temp = 0;
        try {
            Date date = formatter.parse(noticeDate);
            temp = date.getTime();
        } catch (Exception e) {
        }
        return temp;
    }

    private PendingIntent getPendingIntent(Context context, B_Notice data) {
        if (context == null || data == null) {
            return null;
        }
        // The request code is the hash of VersionNumber, ServiceID and Stime joined as text, so
        // notices differing in these fields normally get separate alarm slots, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        String REQUEST_ID = data.VersionNumber + data.ServiceID + data.Stime;

        Intent intent = new Intent();
        intent.setAction("INTENT_NOTICE_ACTION");
        Bundle sbundle = new Bundle();
        // The notice travels as a Serializable inside a nested Bundle, so a receiver reads
        // INTENT_NOTICE_EXTRA_DATA_NOTICE first and then INTENT_NOTICE_EXTRA_DATA_NOTICE_BUNDLE.
        sbundle.putSerializable("INTENT_NOTICE_EXTRA_DATA_NOTICE_BUNDLE", data);
        intent.putExtra("INTENT_NOTICE_EXTRA_DATA_NOTICE", sbundle);
        return PendingIntent.getBroadcast(context, REQUEST_ID.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Scans the shared notice list in order and returns the first Notice_Type 3 notice that
     * matches currentServiceId, passes isPossibleToNotify, has not ended and is due now. A notice
     * is due when Count is 0 and it has started, or when Count is above 0, Period is 0 and now is
     * inside its window. A periodic notice (Count and Period above 0) already inside its window
     * ends the scan with null, so later entries are not considered.
     */
    public synchronized B_Notice checkNotice(int currentServiceId) {
        ArrayList<B_Notice> noticeList = NoticeController.getInstance().getNoticeList();
        B_Notice notice = null;
        try {
            for (B_Notice item : noticeList) {
                // A set stop flag aborts the scan and is reset, so it cancels only one pass.
                if (NoticeController.getInstance().isStopFlag()) {
                    NoticeController.getInstance().setStopFlag(false);
                    break;
                }

                if (!hasServiceId(item.ServiceID, currentServiceId))
                    continue;
                if (item.Notice_Type != 3) {
                    continue;
                }
                // isPossibleToNotify checks the service id again, this time against the id derived
                // from the current player rather than the one passed in.
                if (!isPossibleToNotify(item)) {
                    continue;
                }
                if (!(getNoticeDate(item.Etime) > System.currentTimeMillis())) continue;
                if ((item.Count == 0 && getNoticeDate(item.Stime) <= System.currentTimeMillis()) ||
                        (item.Count > 0 && item.Period == 0 &&
                                getNoticeDate(item.Stime) <= System.currentTimeMillis() &&
                                getNoticeDate(item.Etime) > System.currentTimeMillis())) {
                    notice = item;
                    break;
                } else {
                    if (item.Count > 0 && item.Period > 0 &&
                            getNoticeDate(item.Stime) <= System.currentTimeMillis() &&
                            getNoticeDate(item.Etime) > System.currentTimeMillis()) {
                        break;
                    }
                }
            }
            return notice;
        } catch (Exception e) {
            // Any failure during the scan returns no notice instead of propagating.
            LogUtil.info(LOGD, "checkNoiceList() exception : " + e);
            return null;
        }
    }

    public void setUiStateListener(UiStateListener stateListener) {
        if (mNoticeView == null) {
            LogUtil.info(LOGD, "setUiStateListener() mNoticeView is null");
            return;
        }
        mNoticeView.setUiStateListener(stateListener);
    }
}
