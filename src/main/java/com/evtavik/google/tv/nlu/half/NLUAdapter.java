/*
 * Feeds a RecyclerView with mixed search results (VOD, person, episode, live channel, package) and
 * binds each one to a matching NLUBaseView subclass, with one dummy row appended at the end of the
 * list. getItemViewType maps each item's class to a number, and onCreateViewHolder and
 * setCommonData both switch on that number, so all three must stay in step. Each holder receives
 * the listeners stored by setListener when it is created. Poster and rating work for VOD, package
 * and live rows runs on short-lived threads, whose results are posted back to the main looper and
 * dropped if the view's tag no longer matches the item the thread was started for.
 */
package com.evtavik.google.tv.nlu.half;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.FormatUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.nlu.util.NLUSearch;
import com.evtavik.google.tv.nlu.view.NLUBaseView;
import com.evtavik.google.tv.nlu.view.half.NLUCornerView;
import com.evtavik.google.tv.nlu.view.half.NLUDummyView;
import com.evtavik.google.tv.nlu.view.half.NLULiveView;
import com.evtavik.google.tv.nlu.view.half.NLUPackageView;
import com.evtavik.google.tv.nlu.view.half.NLUPersonView;
import com.evtavik.google.tv.nlu.view.half.NLUVodLandView;
import com.evtavik.google.tv.nlu.view.half.NLUVodView;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.qsch.SSMQSCHEpisodeItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHLiveItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPKGItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPersonItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHVODItem;

import java.util.ArrayList;
import java.util.Date;

public class NLUAdapter extends RecyclerView.Adapter<NLUAdapter.NLUViewHolder> {

    private final String LOGD = "NLUAdapter";
    /**
     * Number of extra rows the constructor appends; getItemCountWithoutDummy subtracts it to give
     * the real result count.
     */
    private final int DUMMY_COUNT = 1;
    private Context mContext = STBGlobal.getInstance();
    /**
     * Shared with the caller: the constructor appends the dummy Object to this same list, so the
     * caller's list grows by one.
     */
    private ArrayList<Object> mNLUList;
    /**
     * Read once at construction; "0" makes VodScramble.run skip the scramble check, and an empty
     * value falls back to "7".
     */
    private String mLimitedAge;    // 제한 나이
    /**
     * Static, so the portrait and landscape defaults are loaded once and then reused by every
     * adapter instance and by the background threads.
     */
    private static Drawable mVODDefaultDrawable; // VOD 기본 이미지
    private static Drawable mLIVEDefaultDrawable; // 채널 기본 이미지
    // 리스너
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnKeyListener mOnKeyListener;
    private View.OnClickListener mOnClickListener;
    /**
     * Supplies isNugu to every non-dummy view, and its type switches VOD rows to the landscape
     * layout.
     */
    private NLUManager.DefaultInfo mDefaultInfo;

    public NLUAdapter(ArrayList<Object> list, NLUManager.DefaultInfo defaultInfo) {
        mNLUList = list;
        mDefaultInfo = defaultInfo;
        if (mNLUList != null) {
            // The dummy is a plain Object, so getItemViewType returns 0 for it and it is built as
            // an NLUDummyView.
            mNLUList.add(new Object()); // add dummy
        }
        mLimitedAge = STBAPIManager.getInstance().getAgeLimit();
        if (TextUtils.isEmpty(mLimitedAge)) {
            mLimitedAge = "7";
        }
        // Loaded only if no earlier adapter has already filled the static cache.
        if (mVODDefaultDrawable == null) {
            mVODDefaultDrawable = Res.getDrawable(mContext, Res.drawable.thumbnail_default_port);
        }
        if (mLIVEDefaultDrawable == null) {
            mLIVEDefaultDrawable = Res.getDrawable(mContext, Res.drawable.thumbnail_default_land);
        }
    }

    @Override
    public int getItemCount() {
        return mNLUList.size();
    }

    /**
     * Example: three results plus the dummy give a getItemCount of 4 and a value of 3 here.
     */
    public int getItemCountWithoutDummy() {
        return mNLUList.size() - DUMMY_COUNT;
    }

    @Override
    public void onBindViewHolder(NLUViewHolder holder, int position) {
        try {
            NLUBaseView nluView = (NLUBaseView) holder.itemView;
            // The item is set as the view's tag before binding; the background threads compare
            // against this tag to detect that the view was recycled.
            Object o = mNLUList.get(position);
            nluView.setTag(o);
            setCommonData(nluView, o, position);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "onBindViewHolder | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 for VOD, 2 for person, 3 for episode, 4 for live and 5 for package. A VOD item
     * gives 6 instead of 1 when the default info type is RECENT_VOD. Anything else, including the
     * dummy, gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = mNLUList.get(position);
        if (o instanceof SSMQSCHVODItem) {
            // The same SSMQSCHVODItem class yields two layouts, chosen by the search type and not
            // by the item itself.
            if (mDefaultInfo != null && mDefaultInfo.type == NLUSearch.RECENT_VOD) {
                return 6;
            }
            return 1;
        } else if (o instanceof SSMQSCHPersonItem) {
            return 2;
        } else if (o instanceof SSMQSCHEpisodeItem) {
            return 3;
        } else if (o instanceof SSMQSCHLiveItem) {
            return 4;
        } else if (o instanceof SSMQSCHPKGItem) {
            return 5;
        }
        return 0;
    }

    @Override
    public NLUViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.debug(LOGD, "onCreateViewHolder | " + viewType);
        NLUBaseView nluBaseView = null;
        try {
            switch (viewType) {
                // VOD
                case 1:
                    // Non-dummy views take isNugu from mDefaultInfo; only the dummy view is built
                    // without it.
                    nluBaseView = new NLUVodView(mContext, mDefaultInfo.isNugu);
                    break;

                // 출연진
                case 2:
                    nluBaseView = new NLUPersonView(mContext, mDefaultInfo.isNugu);
                    break;

                // 코너
                case 3:
                    nluBaseView = new NLUCornerView(mContext, mDefaultInfo.isNugu);
                    break;

                // 채널
                case 4:
                    nluBaseView = new NLULiveView(mContext, mDefaultInfo.isNugu);
                    break;

                // 패키지
                case 5:
                    nluBaseView = new NLUPackageView(mContext, mDefaultInfo.isNugu);
                    break;

                case 6:
                    nluBaseView = new NLUVodLandView(mContext, mDefaultInfo.isNugu);
                    break;

                // DUMMY
                default:
                    // Type 0, and any number not listed above, gets a dummy view with no id and no
                    // listeners.
                    nluBaseView = new NLUDummyView(mContext);
                    break;
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "onCreateViewHolder | Exception");
            e.printStackTrace();
        }
        return new NLUViewHolder(nluBaseView);
    }

    /**
     * The id and listeners are attached once per holder, so setListener must run before the
     * RecyclerView creates holders; later calls don't reach views that already exist.
     */
    class NLUViewHolder extends RecyclerView.ViewHolder {
        private NLUViewHolder(NLUBaseView nluBaseView) {
            super(nluBaseView);
            try {
                // The dummy row is skipped, so it never receives the focus, key or click
                // listeners.
                if (nluBaseView instanceof NLUDummyView == false) {
                    nluBaseView.setId(View.generateViewId());
                    nluBaseView.setOnFocusChangeListener(mOnFocusChangeListener);
                    nluBaseView.setOnKeyListener(mOnKeyListener);
                    nluBaseView.setOnClickListener(mOnClickListener);
                }
            } catch (Exception e) {
                LogUtil.debug(LOGD, "NLUViewHolder | Exception");
                e.printStackTrace();
            }
        }
    }

    public void setListener(View.OnFocusChangeListener onFocusChangeListener, View.OnKeyListener onKeyListener, View.OnClickListener onClickListener) {
        mOnFocusChangeListener = onFocusChangeListener;
        mOnKeyListener = onKeyListener;
        mOnClickListener = onClickListener;
    }

    /**
     * Derives the view type again from the position and casts the view and item to the pair that
     * type implies. A mismatch throws ClassCastException, which is logged, and the view is left
     * unbound.
     */
    private void setCommonData(NLUBaseView nluBaseView, Object o, int position) {
        if (nluBaseView == null || o == null) {
            return;
        }
        try {
            if (nluBaseView.nuguText != null) {
                // Hidden on every bind, before the type-specific setter runs.
                nluBaseView.nuguText.setVisibility(View.GONE);
            }
            switch (getItemViewType(position)) {
                case 1:
                    setVod((NLUVodView) nluBaseView, (SSMQSCHVODItem) o);
                    break;

                case 2:
                    setPerson((NLUPersonView) nluBaseView, (SSMQSCHPersonItem) o);
                    break;

                case 3:
                    setCorner((NLUCornerView) nluBaseView, (SSMQSCHEpisodeItem) o);
                    break;

                case 4:
                    setLive((NLULiveView) nluBaseView, (SSMQSCHLiveItem) o);
                    break;

                case 5:
                    setPackage((NLUPackageView) nluBaseView, (SSMQSCHPKGItem) o);
                    break;

                case 6:
                    setVodLand((NLUVodLandView) nluBaseView, (SSMQSCHVODItem) o);
                    break;
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "setCommonData | Exception");
            e.printStackTrace();
        }
    }

    /**
     * The portrait VOD poster and rating are resolved on a new thread for each bind.
     */
    private void setVod(NLUVodView nluVodView, SSMQSCHVODItem item) {
        new VodScramble(item, nluVodView).start();
    }

    /**
     * Takes the same thread path as setVod; VodScramble switches to the landscape size and
     * defaults itself when it sees an NLUVodLandView.
     */
    private void setVodLand(NLUVodLandView nluVodLandView, SSMQSCHVODItem item) {
        new VodScramble(item, nluVodLandView).start();
    }

    private void setPerson(NLUPersonView nluPersonView, SSMQSCHPersonItem item) {
        String name = item.title;          // 이름
        String desc = item.job;            // 직업
        String birth = "";                 // 생년월일
        // A zero birth timestamp shows no date; any other value is formatted with the pattern
        // yyyy.MM.dd.
        if (item.lBirth == 0) {
            birth = "";
        } else {
            birth = FormatUtil.getFormatDate(item.lBirth, "yyyy.MM.dd");
        }
        nluPersonView.setName(name);
        nluPersonView.setDescription(desc);
        nluPersonView.setBirth(birth);
        LogUtil.debug(LOGD, "setPerson | " + name + " | " + desc + " | " + birth);
    }

    /**
     * Packages go through VodScramble with isAdult forced to false, so only their rating can block
     * the poster.
     */
    private void setPackage(NLUPackageView nluPackageView, SSMQSCHPKGItem item) {
        new VodScramble(item, nluPackageView).start();
    }

    /**
     * Copies an item's adult flag, rating, poster URL and title on the binding thread. run() then
     * decides whether to replace the poster and title, and applies the result on the main thread.
     */
    class VodScramble extends Thread {
        private Object item;
        private NLUBaseView baseView;
        private boolean isAdult = false;
        private SSMEnumData.eRATING_CODE eRating = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
        private String posterUrl = "";
        private String itemTitle = "";
        /**
         * Portrait poster size; run() replaces it with "422_238" for landscape views.
         */
        private String posterSize = "226_322";
        private Drawable defaultDrawable = mVODDefaultDrawable;
        /**
         * Also serves as a marker: when itemTitle equals this text on the main thread, the row is
         * treated as adult-blocked.
         */
        private final String LIMIT_GRADE_PROGRAM = "등급제한 프로그램";

        private VodScramble(Object o, NLUBaseView nluBaseView) {
            item = o;
            baseView = nluBaseView;
            // Items of any other type keep the defaults: no adult flag, RATING_CODE_NONE and an
            // empty poster URL.
            if (o instanceof SSMQSCHPKGItem) {
                SSMQSCHPKGItem vod = (SSMQSCHPKGItem) o;
                isAdult = false;
                eRating = vod.eRating;
                posterUrl = vod.poster;
                itemTitle = vod.title;
            } else if (o instanceof SSMQSCHVODItem) {
                SSMQSCHVODItem vod = (SSMQSCHVODItem) o;
                isAdult = vod.isAdult;
                eRating = vod.eRating;
                posterUrl = vod.poster;
                itemTitle = vod.title;
            }
        }

        @Override
        public void run() {
            Res.Image image = null;
            // With an age limit of "0" the check is skipped and image stays null, so the real
            // poster is loaded.
            if ("0".equals(mLimitedAge) == false) { // 제한
                ScrambleUtil.eSCRAMBLE_TYPE scrambleType = ScrambleUtil.checkVODScramble(isAdult, eRating);
                LogUtil.debug(LOGD, "VodScramble | " + scrambleType);
                // ADULT replaces both the poster and the title; RATING_BLOCK replaces only the
                // poster and keeps the title.
                if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.ADULT) {
                    image = Res.drawable.thumbnail_default_port;
                    itemTitle = LIMIT_GRADE_PROGRAM;
                } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.RATING_BLOCK) {
                    image = Res.drawable.thumbnail_default_port;
                }
            }
            // Landscape rows switch to the wide size and the wide default. A blocking image chosen
            // above is swapped for its landscape counterpart, while a null image stays null.
            if (baseView instanceof NLUVodLandView) {
                posterSize = "422_238";
                defaultDrawable = mLIVEDefaultDrawable;
                if (image != null) {
                    image = Res.drawable.thumbnail_default_land;
                }
            }

            // Copied into a final local so that the lambda posted below can capture it.
            final Res.Image finalImage = image;
            new Handler(Looper.getMainLooper()).post(() -> {
                // The view was bound to another item while this thread ran, so the result is
                // dropped instead of being painted onto the wrong row.
                if (baseView.getTag() != item) {
                    return;
                }
                String url = "";
                // Adult-blocked rows show the default image and have the model's own title
                // cleared, so the item keeps an empty title after this bind.
                if (LIMIT_GRADE_PROGRAM.equals(itemTitle)) {
                    baseView.posterView.setImageDrawable(getDrawable(finalImage));
                    if (item instanceof SSMQSCHPKGItem) {
                        SSMQSCHPKGItem vod = (SSMQSCHPKGItem) item;
                        vod.title = "";
                    } else if (item instanceof SSMQSCHVODItem) {
                        SSMQSCHVODItem vod = (SSMQSCHVODItem) item;
                        vod.title = "";
                    }
                } else {
                    if (finalImage == null) {
                        url = posterUrl;
                        // Cleared first so that a recycled view doesn't show the previous row's
                        // poster while the new one loads.
                        baseView.posterView.setImageDrawable(null);
                        ImageLoader.loadImage(new ImageRequest.Builder(baseView.posterView, url)
                                .setDefaultDrawable(defaultDrawable)
                                .setSize(posterSize).build());
                    } else {
                        // RATING_BLOCK rows get the default image, and their title is left as it
                        // was.
                        baseView.posterView.setImageDrawable(getDrawable(finalImage));
                    }
                }

                // Only the landscape view shows a title here; for an adult-blocked row it shows
                // the LIMIT_GRADE_PROGRAM text.
                if (baseView instanceof NLUVodLandView) {
                    ((NLUVodLandView) baseView).setBottomInfo(itemTitle);
                }

                LogUtil.debug(LOGD, "VodScramble | " + itemTitle);
                LogUtil.debug(LOGD, "VodScramble | " + url);
                LogUtil.debug(LOGD, "VodScramble | " + posterSize);
            });
        }
    }

    /**
     * Scene sections show the main title, corner sections prefix it with "[모아보기]", and any other
     * section type shows an empty info. The poster request is sent even if reading the item threw
     * an exception.
     */
    private void setCorner(NLUCornerView nluCornerView, SSMQSCHEpisodeItem item) {
        String info = "";
        String url = "";
        try {
            if (item.eSectionType == SSMEnumData.eSECTION_TYPE.SECTION_TYPE_SCENE) {
                info = item.mainTitle;
            } else if (item.eSectionType == SSMEnumData.eSECTION_TYPE.SECTION_TYPE_CORNER) {
                info = "[모아보기]" + item.mainTitle;
            }
            nluCornerView.setInfo(info);
            url = item.poster;
        } catch (Exception e) {
            LogUtil.debug(LOGD, "setCorner | Exception");
            e.printStackTrace();
        }
        LogUtil.debug(LOGD, "setCorner | " + info);
        LogUtil.debug(LOGD, "setCorner | " + url);
        ImageLoader.loadImage(new ImageRequest.Builder(nluCornerView.posterView, url)
                .setDefaultDrawable(mLIVEDefaultDrawable)
                .setSize("422_238").build());
    }

    /**
     * Pads the channel number and sets the on-air state from the program's start and end times. It
     * starts LiveScramble only for past or current programs.
     */
    private void setLive(NLULiveView nluLiveView, SSMQSCHLiveItem item) {
        try {
            if (TextUtils.isEmpty(item.channelNo) == false) {
                try {
                    // Zero-pads the number to three digits and writes it back into the item; for
                    // example, a parsed value of 7 becomes "007".
                    item.channelNo = String.format("%03d", Integer.valueOf(AndroidUtil.getIntValue(item.channelNo)));
                } catch (Exception e) {
                    // On failure the original channelNo is kept and shown unchanged.
                    LogUtil.debug(LOGD, "setLive | NumberFormatException Ignore " + item.channelNo);
                }
            }
            nluLiveView.setInfo(item.channelNo, item.channelName);
            boolean bOnAir = true;
            boolean bPreload = true;
            // Compared directly with lStartTime and lEndTime, so those must also be epoch
            // milliseconds.
            long currentTime = new Date().getTime();
            // A program that has ended is still previewed (bPreload stays true) but loses the
            // on-air badge. A time equal to the end or the start counts as live.
            if (item.lEndTime < currentTime) { // Past
                bOnAir = false;
                LogUtil.debug(LOGD, "setLive | Past");
            } else if (currentTime < item.lStartTime) {  // Future
                bOnAir = false;
                bPreload = false;
                LogUtil.debug(LOGD, "setLive | Future");

                nluLiveView.checkReserved(item);
                nluLiveView.posterView.setImageDrawable(Res.getDrawable(mContext, Res.drawable.img_channel_next));
            } else { // Live
                LogUtil.debug(LOGD, "setLive | Live | " + item.channelNo + " | " + item.programName);
            }
            LogUtil.debug(LOGD, "setLive | " + bPreload + " | " + bOnAir);

            // OnAIr
            nluLiveView.mOnAirView.setVisibility(bOnAir ? View.VISIBLE : View.GONE);
            // Only past or live programs reach the thread that resolves the channel image.
            if (bPreload == true) {
                new LiveScramble(item, nluLiveView).start();
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "setLive | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Builds a Res.Image from a folder and a file name and passes it to the Res.Image overload.
     */
    private Drawable getDrawable(FileManager.IMAGE_FILE_TYPE folder, String filename) {
        return getDrawable(new Res.Image(folder, filename));
    }

    private Drawable getDrawable(Res.Image image) {
        return Res.getDrawable(mContext, image);
    }

    /**
     * Resolves a channel's scramble state off the main thread, then shows either a status image or
     * the channel thumbnail.
     */
    class LiveScramble extends Thread {
        private SSMQSCHLiveItem item;
        private NLULiveView liveView;

        private LiveScramble(SSMQSCHLiveItem item, NLULiveView liveView) {
            this.item = item;
            this.liveView = liveView;
        }

        @Override
        public void run() {
            Res.Image image = null;
            try {
                // Only a serviceId made entirely of digits is sent to the live scramble check.
                if (item.serviceId != null && TextUtils.isDigitsOnly(item.serviceId)) {
                    ScrambleUtil.eSCRAMBLE_TYPE scrambleType = ScrambleUtil.checkLiveScramble(AndroidUtil.getIntValue(item.serviceId, -1));
                    LogUtil.debug(LOGD, "LiveScramble | " + scrambleType);
                    // Each blocking type picks a status image. Types not listed here leave image
                    // null, so the thumbnail is loaded below.
                    switch (scrambleType) {
                        case DELETE:
                            image = Res.drawable.img_channel_block;
                            break;
                        case RATING_BLOCK:
                        case RATING:
                            image = Res.drawable.img_channel_age;
                            break;
                        case ADULT:
                            image = Res.drawable.img_channel_restrict;
                            // Adult channels also lose their program name on the shared item.
                            item.programName = "";
                            break;
                        case LICENSE:
                            image = Res.drawable.img_channel_paid;
                            break;
                        case LICENSE_PREVIEW:
                            image = Res.drawable.img_channel_paid;
                            break;
                        case AUDIO:
                            image = Res.drawable.img_channel_default_audio_541;
                            break;
                    }
                } else if (TextUtils.isEmpty(item.programName)) {
                    // Without a numeric serviceId, an empty program name is filled, on the item
                    // itself, with text saying there is no program information.
                    item.programName = "프로그램 정보가 없습니다";
                }

                // 뷰 객체를 다루기 때문에 메인 스레드에서 실행한다.
                Res.Image finalImage = image;
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Skips the update if the view has since been bound to a different item.
                    if (liveView.getTag() != item) {
                        return;
                    }
                    if (finalImage != null) {
                        liveView.posterView.setImageDrawable(Res.getDrawable(mContext, finalImage));
                    } else {
                        // The thumbnail path is built from the serviceId; for example, serviceId
                        // "501" gives "/igs/thumb_501.png".
                        String url = String.format("%s_%s.png", "/igs/thumb", item.serviceId);
                        ImageLoader.loadImage(new ImageRequest.Builder(liveView.posterView, url)
                                .setDefaultDrawable(mLIVEDefaultDrawable)
                                .setType(2)
                                .setSize("422_238").build());
                        LogUtil.debug(LOGD, "LiveScramble | " + url);
                        LogUtil.debug(LOGD, "LiveScramble | " + item.channelNo);
                        LogUtil.debug(LOGD, "LiveScramble | " + item.channelName);
                        LogUtil.debug(LOGD, "LiveScramble | " + item.programName);
                    }
                });

            } catch (Exception e) {
                // A failure before the post means nothing is posted, and the poster stays as it
                // was when the row was bound.
                LogUtil.debug(LOGD, "LiveScramble | Exception");
                e.printStackTrace();
            }
        }
    }
}
