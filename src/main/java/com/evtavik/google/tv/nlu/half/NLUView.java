/*
 * Shows voice-search results as an animated horizontal strip of VOD, package, person, corner and
 * live items, and turns remote keys, clicks and voice commands into focus moves, page scrolls and
 * selections. The constructor validates the search info, merges the per-type lists into mNLUList
 * by rank, inflates the layout and starts a slide-in, with item focus blocked until it ends.
 * Paging runs through smoothScrollBy, with mCurrentPage and the mPageOffset map keeping scroll
 * offsets per page, and the scroll listener picks the item to focus once the list stops, guided by
 * mRequestDirection. Clicks go to the NLUHalfFragment set in onResume when one is attached;
 * otherwise an intent brings the main app forward with the chosen index, which onResume later
 * replays through request().
 */
package com.evtavik.google.tv.nlu.half;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.transition.TransitionManager;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.FormatUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.fullFragment.setting.FocusSetter;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.nlu.NLUConst;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.nlu.NLUWindow;
import com.evtavik.google.tv.nlu.util.NLUSearch;
import com.evtavik.google.tv.nlu.util.NLUUtil;
import com.evtavik.google.tv.nlu.view.NLUBaseView;
import com.evtavik.google.tv.nlu.view.half.NLUCornerView;
import com.evtavik.google.tv.nlu.view.half.NLUDummyView;
import com.evtavik.google.tv.nlu.view.half.NLULiveView;
import com.evtavik.google.tv.nlu.view.half.NLUPackageView;
import com.evtavik.google.tv.nlu.view.half.NLUPersonView;
import com.evtavik.google.tv.nlu.view.half.NLUVodLandView;
import com.evtavik.google.tv.nlu.view.half.NLUVodView;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.qsch.SSMQSCHEpisodeItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHLiveItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPKGItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPersonItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHVODItem;
import com.evtavik.google.tv.server.qsch.SSMVoiceSearchInfo;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.css.response.Item;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_004;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * When validation fails in the constructor, no layout is inflated and every view field stays null;
 * setIsWindow checks for that with its early return.
 */
public class NLUView extends RelativeLayout {
    private final String LOGD = "NLUView";

    /**
     * The context comes from STBGlobal.getInstance() rather than the constructor argument, so
     * inflation, toasts and the package manager lookup in moveToHomeUI all use that global
     * context.
     */
    private Context mContext;

    private ConstraintLayout mRootLayout;
    private RecyclerView mRecyclerView;
    private CustomItemDecoration mItemDecoration;
    private NLURecyclerManager mRecyclerManager;
    private NLUAdapter mRecyclerAdapter;
    private DarkModeButton mMoreButton;
    private TextView mItemIndicator;
    private TextView mSearchWordView;
    private TextView mItemTitle;

    /**
     * Last view that gained focus, set only by customFocusChangeListener; requestLastFocus gives
     * focus back to it after a resume and otherwise falls back to the first fully visible item. It
     * can be an item or the More button.
     */
    private View mLastFocusView;

    private SSMVoiceSearchInfo mSearchInfo;
    private NLUManager.DefaultInfo mDefaultInfo;
    private NLUHalfFragment mNLUHalfFragment;
    /**
     * Tells the idle branch of customScrollListener which item to focus after a page scroll: 1
     * (left key, page back) focuses the last fully visible item, 2 (previous key) the first fully
     * visible one, and 0, 3 or 4 take the default branch that focuses mRequestIdx. It returns to 0
     * only when that focus request succeeds.
     */
    private int mRequestDirection = 0;
    /**
     * Command from request(): 1 focuses, 2 and 3 click; 3 turns a VOD click into playback and is
     * set back to 0 when consumed. moveToHomeUI sets 2 when it finds 0, and onResume clears it
     * after replaying.
     */
    private int mRequestCmd = 0;
    /**
     * Search kind from DefaultInfo; it fixes the item limit in sortingList, the prefix and suffix
     * in setSearchWord, the More button's visibility and action, and which guide list the grammar
     * callback reads.
     */
    private NLUSearch mRequestType = NLUSearch.SEARCH;

    /**
     * Filled once by sortingList before init, and the same instance is handed to NLUAdapter, so
     * the list must be complete before the adapter is built.
     */
    private ArrayList<Object> mNLUList = new ArrayList<Object>();
    /**
     * Page number to absolute scroll offset, written when a page first settles. movePrevPage needs
     * entries for both the current and the previous page, so a page whose offset was never stored
     * cannot be left backwards by key. Page 0 at 0 and page 1 at 1160 make a backward move scroll
     * by 0 - 1160 = -1160.
     */
    private SparseIntArray mPageOffset = new SparseIntArray();

    /**
     * Adapter position to focus after a forward page; the idle handler raises it to the first
     * fully visible position when that is larger, so focus never lands left of the visible window.
     */
    private int mRequestIdx = 0;
    /**
     * Incremented by moveNextPage and decremented by movePrevPage only when their scroll is
     * started; used as the key into mPageOffset.
     */
    private int mCurrentPage = 0;
    /**
     * Pending selection saved by moveToHomeUI: an index counted from the first fully visible item,
     * or 999 for the More button; -1 means nothing to replay on the next onResume.
     */
    private int mSelectIdx = -1;

    private String mSearchWord = "";
    /**
     * Result of NLUUtil.validate; when false the view stays empty and only a toast is shown.
     */
    public boolean mIsValid = false;
    public boolean mIsNUGU = true;

    /**
     * The call order matters: sortingList fills mNLUList before init builds the adapter on it, and
     * set starts the slide-in, which needs the views found in init. defaultInfo must be non-null
     * because its fields are read before the validity check.
     */
    public NLUView(Context context, SSMVoiceSearchInfo searchInfo, NLUManager.DefaultInfo defaultInfo) {
        super(context);
        mContext = STBGlobal.getInstance();

        mSearchInfo = searchInfo;
        mDefaultInfo = defaultInfo;
        mIsValid = NLUUtil.validate(mSearchInfo, mDefaultInfo);

        LogUtil.debug(LOGD, "NLUView | " + mDefaultInfo.searchWord + " | " + mDefaultInfo.isNugu + " | " + mDefaultInfo.type);

        // The text shown in the search label and passed to goMore comes from keyword.
        mSearchWord = mDefaultInfo.keyword;
        mIsNUGU = mDefaultInfo.isNugu;
        mRequestType = mDefaultInfo.type;

        if (mIsValid) {
            sortingList();
            init();
            set();
        } else {
            // No layout is inflated in this case, so nothing but the toast appears.
            AndroidUtil.showToast(mContext, R.string.f_customer_iam_sorry_string);
        }
    }

    private void init() {
        // Passing this as root attaches the inflated layout directly to this RelativeLayout, so
        // findViewById on this view, as setGrammarGuide uses, also finds its children.
        View itemView = View.inflate(mContext, R.layout.v_nlu, this);

        mRootLayout = itemView.findViewById(R.id.v_nlu_root_layout);
        mRecyclerView = itemView.findViewById(R.id.v_nlu_recycler);
        mMoreButton = itemView.findViewById(R.id.v_nlu_more_button);
        mItemIndicator = itemView.findViewById(R.id.v_nlu_page_indicator);
        mSearchWordView = itemView.findViewById(R.id.v_nlu_search_word);
        mItemTitle = itemView.findViewById(R.id.v_nlu_item_title);
        // Descendant focus stays blocked while the slide-in runs; onAnimationEnd lifts the block,
        // and the scroll listener sets it again during every scroll.
        mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mItemDecoration = new CustomItemDecoration();
        mRecyclerManager = new NLURecyclerManager(mContext);
        mRecyclerAdapter = new NLUAdapter(mNLUList, mDefaultInfo);
        // Items share the same three listeners as the More button; each listener branches on the
        // type of view it receives.
        mRecyclerAdapter.setListener(customFocusChangeListener, customOnKeyListener, customOnClickListener);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.setLayoutManager(mRecyclerManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.addOnScrollListener(customScrollListener);
        // Keeps up to 200 detached item views cached instead of sending them to the recycled pool.
        mRecyclerView.setItemViewCacheSize(200);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mMoreButton.setOnKeyListener(customOnKeyListener);
        mMoreButton.setOnClickListener(customOnClickListener);
        mMoreButton.setOnFocusChangeListener(customFocusChangeListener);

        Res.setBackground(itemView.findViewById(R.id.v_nlu_bar), Res.drawable.bg_nugu_search_result);
        Res.setBackground(itemView.findViewById(R.id.v_nlu_dim), Res.drawable.bg_voice_half_dim);

        FocusSetter
                .setTargetView(mMoreButton)
                .setMyself()
                .setDfId(View.NO_ID);

        // Server Request
        NLUManager.getInstance().requestGrammarGuide(mGrammarGuideCallback);
    }

    /**
     * Only starts the opening animation; labels, focus and the page-0 offset are set when it ends.
     */
    private void set() {
        startDefaultAnimation();
    }

    /**
     * Animates two values together for 500 ms with deceleration: the recycler's X from
     * RECYCLER_START_POSITION to the offset from getRecyclerLeftOffSet, and each item's right gap
     * from ITEM_START_DECORATION to ITEM_DECORATION. The target X is computed once here and set
     * again at the end so the list settles exactly there.
     */
    private void startDefaultAnimation() {
        final float RECYCLER_POSITION_VALUE = getRecyclerLeftOffSet();
        try {
            PropertyValuesHolder pvhSlide = PropertyValuesHolder.ofFloat("RECYCLER_POSITION", NLUConst.NLUDefault.RECYCLER_START_POSITION, RECYCLER_POSITION_VALUE);
            PropertyValuesHolder pvhWidth = PropertyValuesHolder.ofInt("DECORATION", NLUConst.NLUDefault.ITEM_START_DECORATION, NLUConst.NLUDefault.ITEM_DECORATION);

            // setFrameDelay is static, so it applies to every ValueAnimator in the process, not
            // only this one.
            ValueAnimator.setFrameDelay(1);
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(pvhSlide, pvhWidth);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            // Each frame pushes the gap through updateWidth, which invalidates item decorations,
            // and moves the recycler to the animated X.
            animator.addUpdateListener(animation -> {
                mItemDecoration.updateWidth((Integer) animation.getAnimatedValue("DECORATION"));
                mRecyclerView.setX((Float) animation.getAnimatedValue("RECYCLER_POSITION"));
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtil.debug(LOGD, "startDefaultAnimation | onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtil.debug(LOGD, "startDefaultAnimation | onAnimationEnd | Setting default");
                    mItemDecoration.updateWidth(NLUConst.NLUDefault.ITEM_DECORATION);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (mRecyclerManager != null) {
                            // getChildAt(0) is the first attached child, the leftmost item while
                            // the list is still at its start.
                            View itemView = mRecyclerManager.getChildAt(0);
                            if (itemView != null) {
                                LogUtil.debug(LOGD, "startDefaultAnimation | " + itemView.requestFocus());
                                // The offset is written only when absent, so a value already
                                // stored for this page is not overwritten.
                                if (mPageOffset.indexOfKey(mCurrentPage) < 0) {
                                    LogUtil.debug(LOGD, "startDefaultAnimation | " + mCurrentPage + " | 0");
                                    mPageOffset.put(mCurrentPage, 0);
                                }
                            }
                        }

                        if (mRootLayout != null) {
                            mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        }

                        if (mRecyclerView != null) {
                            // A scroll that actually runs passes through customScrollListener,
                            // whose idle branch refocuses, refreshes the voice labels and checks
                            // reservations.
                            mRecyclerView.smoothScrollBy(-1, 0);
                            mRecyclerView.setX(RECYCLER_POSITION_VALUE);
                        }

                        setSearchWord(mSearchWord);
                        setMoreNum(mSearchInfo.nTotalSearchCount);

                        mItemTitle.setVisibility(View.VISIBLE);

                        NLUManager.getInstance().setResultNaviLog(mDefaultInfo, "1");
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    LogUtil.debug(LOGD, "startDefaultAnimation | onAnimationCancel");
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        } catch (Exception e) {
            LogUtil.debug(LOGD, "startDefaultAnimation | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Fills the floating title for the focused item and places it on a fixed row at 463 dp. The X
     * centers the text on the item, except that text at least as wide as the item is left-aligned
     * on the first fully visible item and right-aligned on the last; the result is then clamped
     * inside the recycler's span. An item at screen X 300 and width 200 with text 120 wide gives
     * 300 + 100 - 60 = 340.
     */
    private void setItemTitle(NLUBaseView view, int position) {
        int TOP_PADDING = NLUConst.NLUDefault.ITEM_TITLE_TOP_MARGIN;
        int sY = AndroidUtil.changeDP2Pixel(463.0F);

        try {
            Object mData = view.getTag();

            String showTxt = "";

            if (mData instanceof SSMQSCHVODItem) {
                // VOD titles get the series suffix from getItemSeriesNo, so a series value of 12
                // adds " 12회".
                showTxt = ((SSMQSCHVODItem) mData).title + getItemSeriesNo(((SSMQSCHVODItem) mData).seriesNo);
            } else if (mData instanceof SSMQSCHPKGItem) {
                showTxt = ((SSMQSCHPKGItem) mData).title;
            } else if (mData instanceof SSMQSCHPersonItem) {
                // Person items show no title
            } else if (mData instanceof SSMQSCHEpisodeItem) {
                // Episode items show their subtitle instead of a title.
                showTxt = ((SSMQSCHEpisodeItem) mData).subTitle;
            } else if (mData instanceof SSMQSCHLiveItem) {
                SSMQSCHLiveItem curItem = (SSMQSCHLiveItem) mData;
                // Live items get a title only when programName is non-empty; it reads like "(09:00
                // ~ 10:30)" followed directly by the program name, with no space between.
                if (!TextUtils.isEmpty(curItem.programName)) {
                    String startTime = FormatUtil.getFormatDate(curItem.lStartTime, "HH:mm");
                    String endTime = FormatUtil.getFormatDate(curItem.lEndTime, "HH:mm");
                    showTxt = "(" + startTime + " ~ " + endTime + ")" + curItem.programName;
                }
            }

            int[] curLocation = new int[2];
            view.getLocationOnScreen(curLocation);

            LogUtil.debug(LOGD, "setItemTitle | " + showTxt);
            mItemTitle.setText(showTxt);

            // Measuring with UNSPECIFIED yields the text's natural width before layout, which the
            // centering below needs right away.
            mItemTitle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int textWidth = mItemTitle.getMeasuredWidth();

            int targetWidth = view.getWidth();
            int sX;

            // For wide text, edge alignment makes it grow from the item's outer edge toward the
            // middle of the strip instead of spreading both ways.
            if (position == mRecyclerManager.findFirstCompletelyVisibleItemPosition()) {
                if (textWidth >= targetWidth) {
                    sX = curLocation[0];
                } else {
                    sX = curLocation[0] + targetWidth / 2 - textWidth / 2;
                }
            } else if (position == mRecyclerManager.findLastCompletelyVisibleItemPosition()) {
                if (textWidth >= targetWidth) {
                    // An item at 1400 with width 200 and text 500 wide gives 1400 + 200 - 500 =
                    // 1100, so the text ends at the item's right edge.
                    sX = curLocation[0] + targetWidth - textWidth;
                } else {
                    sX = curLocation[0] + targetWidth / 2 - textWidth / 2;
                }
            } else {
                sX = curLocation[0] + targetWidth / 2 - textWidth / 2;
            }

            // The bounds use the recycler's current X and the fixed RECYCLER_WIDTH constant rather
            // than a measured width.
            float recyclerX = mRecyclerView.getX();
            float recyclerWidth = NLUConst.NLUDefault.RECYCLER_WIDTH;

            // Text that starts too far left snaps to the recycler's left edge; text that runs too
            // far right is pulled back so it ends at recyclerX + RECYCLER_WIDTH.
            if (sX < recyclerX) {
                sX = (int) recyclerX;
            } else if (sX + textWidth > recyclerX + recyclerWidth) {
                sX = (int) (recyclerX + recyclerWidth - textWidth);
            }

            LogUtil.debug(LOGD, "setItemTitle | " + sX);

            mItemTitle.setX(sX);
            mItemTitle.setY(sY);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "setItemTitle | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Writes "current / total" with both numbers padded to two digits and the current one in the
     * bold custom font; position 2 of 12 items gives "03 / 12". The total comes from
     * getItemCountWithoutDummy, so dummy items are not counted, and values over 99 simply print
     * wider.
     */
    private void setItemIndicator(int position) {
        try {
            if (mRecyclerManager != null && mItemIndicator != null) {
                SpannableStringBuilder strBuilder = new SpannableStringBuilder();
                String txt = String.format("%02d", (position + 1));
                strBuilder.append(TextUtil.setCustomFont(FontManager.eFontType.SK_Btv_Bold, txt, 0, txt.length()));
                strBuilder.append(" / " + String.format("%02d", mRecyclerAdapter.getItemCountWithoutDummy()));
                mItemIndicator.setText(strBuilder, TextView.BufferType.SPANNABLE);

                LogUtil.debug(LOGD, "setItemIndicator | " + strBuilder.toString());
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "setItemIndicator | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Hands a VOD to NLUWindow instead of a fragment: playback when the pending command is 3,
     * consuming it, and the synopsis otherwise. It is only reached with a VOD tag, because the
     * duplicate id that leads here is read from VOD items alone.
     */
    private void sendZemKids(Object tag) {
        if (mRequestCmd != 0 && mRequestCmd == 3) {
            mRequestCmd = 0;
            NLUWindow.INSTANCE.checkPlaySynopsis((SSMQSCHVODItem) tag, mDefaultInfo);
        } else {
            NLUWindow.INSTANCE.checkShowSynopsis(tag, mDefaultInfo);
        }

    }

    /**
     * With no word, one of two fixed texts appears, chosen by whether the type is RECOMMEND_VOD.
     * Otherwise the label is the type's prefix, the quoted word and the type's suffix, with prefix
     * and suffix in one color and the word in another; a word longer than 40 characters is cut to
     * its first 40 plus "···".
     */
    private void setSearchWord(String searchWord) {
        LogUtil.debug(LOGD, "setSearchWord | " + searchWord + " | " + mRequestType);

        try {
            if (TextUtils.isEmpty(searchWord)) {
                if (mRequestType == NLUSearch.RECOMMEND_VOD) {
                    mSearchWordView.setText("추천 결과예요.");
                } else {
                    mSearchWordView.setText("검색 결과예요.");
                }
            } else {
                String prefix = mRequestType.prefix;
                String suffix = mRequestType.suffix;

                LogUtil.debug(LOGD, "setSearchWord | " + mRequestType.toString());

                if (searchWord.length() > 40) {
                    searchWord = searchWord.substring(0, 40) + "···";
                }
                String quotedWord = "\"" + searchWord + "\"";

                SpannableStringBuilder builder = new SpannableStringBuilder();

                if (!TextUtils.isEmpty(prefix)) {
                    SpannableString span = new SpannableString(prefix);
                    span.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, prefix.length(), 0);
                    builder.append(span);
                }

                // quotedWord always holds at least its two quote marks, so this part is always
                // appended.
                if (!TextUtils.isEmpty(quotedWord)) {
                    SpannableString span = new SpannableString(quotedWord);
                    span.setSpan(new ForegroundColorSpan(0xFFF5F5F5), 0, quotedWord.length(), 0);
                    builder.append(span);
                }

                if (!TextUtils.isEmpty(suffix)) {
                    SpannableString span = new SpannableString(suffix);
                    span.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, suffix.length(), 0);
                    builder.append(span);
                }

                mSearchWordView.setText(builder, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "setSearchWord Exception : ");
            e.printStackTrace();
            mSearchWordView.setText("\"" + searchWord + "\" 검색 결과예요.");
        }
    }

    /**
     * The request type decides whether the More button is shown; its label is the fixed word in
     * the bold font, followed by the count in parentheses only when the count is positive, so 37
     * adds " (37건)" while 0 or a negative number leaves the plain word. An exception also leaves
     * the plain word.
     */
    private void setMoreNum(int _totalCount) {
        LogUtil.debug(LOGD, "setMoreNum | " + _totalCount + " | " + mRequestType);

        try {
            mMoreButton.setVisibility(mRequestType.isMoreVisible() ? View.VISIBLE : View.GONE);

            SpannableStringBuilder strBuilder = new SpannableStringBuilder();
            String txt = "더보기";
            strBuilder.append(TextUtil.setCustomFont(FontManager.eFontType.SK_Btv_Bold, txt, 0, txt.length()));
            if ((!TextUtils.isEmpty(_totalCount + "")) && (TextUtils.isDigitsOnly(_totalCount + "")) && (_totalCount > 0)) {
                txt = " (" + _totalCount + "건)";
                strBuilder.append(txt);
            }

            mMoreButton.setText(strBuilder);
        } catch (Exception e) {
            mMoreButton.setText("더보기");

            LogUtil.debug(LOGD, "setMoreNum | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Called with the last visible and last fully visible positions. When they match, the target
     * is the next position; otherwise it is the partly visible item. The distance from
     * computeScrollDx brings the item after the current one to the left padding, and only then are
     * direction and page updated; false means a view was not laid out, so the key is not consumed.
     */
    private boolean moveNextPage(int fv, int cfv, int requestDirection) {
        LogUtil.debug(LOGD, "moveNextPage | " + fv + " | " + cfv);

        int requestIdx = fv;

        if (fv == cfv) {
            requestIdx++;
        }

        try {
            mRequestIdx = requestIdx;

            LogUtil.debug(LOGD, "moveNextPage | " + mRequestIdx);

            View curView = mRecyclerManager.findViewByPosition(cfv);
            View nextView = mRecyclerManager.findViewByPosition(mRequestIdx);

            // A dummy target ends paging but still returns true, so the key is consumed without
            // scrolling.
            if (nextView instanceof NLUDummyView) {
                return true;
            }

            if (curView != null && nextView != null) {
                int diff = computeScrollDx(mRequestIdx, curView, nextView);
                mRecyclerView.smoothScrollBy(diff, 0);
                mRequestDirection = requestDirection;
                ++mCurrentPage;
                return true;
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "moveNextPage | Exception");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scrolls back by the difference of the two stored offsets. On page 0 there is no entry for
     * page -1, so it returns false and the key falls through to default handling.
     */
    private boolean movePrevPage(int requestDirection) {
        try {
            if (mPageOffset.indexOfKey(mCurrentPage) >= 0 && mPageOffset.indexOfKey(mCurrentPage - 1) >= 0) {
                int currentOffset = mPageOffset.get(mCurrentPage);
                int prevOffset = mPageOffset.get(mCurrentPage - 1);
                LogUtil.debug(LOGD, "movePrevPage | " + currentOffset + " | " + prevOffset);

                mRecyclerView.smoothScrollBy(prevOffset - currentOffset, 0);
                mRequestDirection = requestDirection;
                --mCurrentPage;
                return true;
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "movePrevPage | Exception");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the voice label on partly visible edge items and shows it on each fully visible one,
     * passing refreshNugu the index counted from the first fully visible item. findRequestView
     * resolves a voice index by adding it to that same first position, so the two stay in step.
     * Each child is cast to NLUBaseView; a failed cast ends in the catch.
     */
    private void setVoiceIconDrawable() {
        try {
            int fv = mRecyclerManager.findFirstVisibleItemPosition();
            int cfv = mRecyclerManager.findFirstCompletelyVisibleItemPosition();
            int lv = mRecyclerManager.findLastVisibleItemPosition();
            int clv = mRecyclerManager.findLastCompletelyVisibleItemPosition();

            LogUtil.debug(LOGD, "setVoiceIconDrawable | " + fv + " | " + cfv + " | " + lv + " | " + clv);

            if (fv != cfv) {
                NLUBaseView courseView = (NLUBaseView) mRecyclerManager.findViewByPosition(fv);
                if (courseView != null && courseView.nuguText != null) {
                    courseView.nuguText.setVisibility(View.GONE);
                }
            }
            if (lv != clv) {
                NLUBaseView courseView = (NLUBaseView) mRecyclerManager.findViewByPosition(lv);
                if (courseView != null && courseView.nuguText != null) {
                    courseView.nuguText.setVisibility(View.GONE);
                }
            }

            // Fully visible positions 5 to 8 receive relative indexes 0 to 3.
            for (int idx = cfv; idx <= clv; idx++) {
                NLUBaseView courseView = (NLUBaseView) mRecyclerManager.findViewByPosition(idx);
                if (courseView != null && courseView.nuguText != null) {
                    courseView.refreshNugu(idx - cfv);
                    courseView.nuguText.setVisibility(View.VISIBLE);
                    courseView.nuguText.bringToFront();
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "setVoiceIconDrawable | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Runs when a scroll starts, hiding the voice label of every attached item until the scroll
     * settles.
     */
    private void hideVoiceIconDrawable() {
        try {
            int fv = mRecyclerManager.findFirstVisibleItemPosition();
            int clv = mRecyclerManager.findLastVisibleItemPosition();

            for (int idx = fv; idx <= clv; idx++) {
                NLUBaseView courseView = (NLUBaseView) mRecyclerManager.findViewByPosition(idx);
                if (courseView != null && courseView.nuguText != null) {
                    courseView.nuguText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "hideVoiceIconDrawable | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Builds the display order by rank: for each nIndex from 1 to the type's limit it takes at
     * most one matching item from each list in the order VOD, package, person, corner, live, and
     * stops once the limit is reached. With a limit of 3, a VOD and a person at rank 1 and a live
     * item at rank 2 give VOD, person, live. Items ranked outside 1 to limit are dropped, and each
     * list must be non-null since it is iterated directly.
     */
    private void sortingList() {
        int maxItemSize = mRequestType.getMaxItemCount();
        for (int idx = 1; idx <= maxItemSize; idx++) {
            for (SSMQSCHVODItem vodItem : mSearchInfo.vodList) {
                if (vodItem.nIndex == idx) {
                    mNLUList.add(vodItem);
                    if (mNLUList.size() == maxItemSize) {
                        return;
                    }
                    // The break keeps only the first item of this type with the current rank.
                    break;
                }
            }

            for (SSMQSCHPKGItem pkgItem : mSearchInfo.packageList) {
                if (pkgItem.nIndex == idx) {
                    mNLUList.add(pkgItem);
                    if (mNLUList.size() == maxItemSize) {
                        return;
                    }
                    break;
                }
            }

            for (SSMQSCHPersonItem personItem : mSearchInfo.peopleList) {
                if (personItem.nIndex == idx) {
                    mNLUList.add(personItem);
                    if (mNLUList.size() == maxItemSize) {
                        return;
                    }
                    break;
                }
            }

            for (SSMQSCHEpisodeItem cornerItem : mSearchInfo.cornerList) {
                if (cornerItem.nIndex == idx) {
                    mNLUList.add(cornerItem);
                    if (mNLUList.size() == maxItemSize) {
                        return;
                    }
                    break;
                }
            }

            for (SSMQSCHLiveItem liveItem : mSearchInfo.onAirList) {
                if (liveItem.nIndex == idx) {
                    mNLUList.add(liveItem);
                    if (mNLUList.size() == maxItemSize) {
                        return;
                    }
                    break;
                }
            }
        }
    }

    /**
     * The distance is the current item's right edge plus the gap, minus the left padding, so the
     * following item ends up at the padding. X 900, width 300, gap 20 and padding 60 give 900 +
     * 300 + 20 - 60 = 1160.
     */
    private int computeScrollDx(int idx, View curView, View nextView) {
        LogUtil.debug(LOGD, "computeScrollDx | " + idx + " | " + curView + " | " + nextView);

        int result = 0;

        try {
            result = (int) (curView.getX() + curView.getWidth() + NLUConst.NLUDefault.ITEM_DECORATION - NLUConst.NLUDefault.RECYCLER_LEFT_PADDING);

            LogUtil.debug(LOGD, "computeScrollDx | " + result);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "computeScrollDx | Exception");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Centers a short list: when the summed width fits in RECYCLER_WIDTH, the X is the default
     * position minus the left padding plus half the free space; otherwise, or on an error, the
     * default position. A width of 1600 with items totalling 1000 adds 300.
     */
    private float getRecyclerLeftOffSet() {
        int result = NLUConst.NLUDefault.RECYCLER_DEFAULT_POSITION;

        try {
            int itemWidth = computeItemWidth(0);
            int width = NLUConst.NLUDefault.RECYCLER_WIDTH;

            LogUtil.debug(LOGD, "getRecyclerLeftOffSet | " + itemWidth + " | " + width);

            if (itemWidth <= width) {
                result = (NLUConst.NLUDefault.RECYCLER_DEFAULT_POSITION - NLUConst.NLUDefault.RECYCLER_LEFT_PADDING) + ((width - itemWidth) / 2);
            } else {
                result = NLUConst.NLUDefault.RECYCLER_DEFAULT_POSITION;
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getRecyclerLeftOffSet | Exception");
            e.printStackTrace();

            result = NLUConst.NLUDefault.RECYCLER_DEFAULT_POSITION;
        }
        LogUtil.debug(LOGD, "getRecyclerLeftOffSet | " + result);
        return result;
    }

    /**
     * Adds each non-dummy item's fixed width plus one gap, picking the width by view type: 1 and 5
     * use NLUVod.WIDTH, 2 uses NLUPerson.WIDTH, and 3, 4 and 6 use NLULive.WIDTH; any other type
     * adds nothing. Two type-1 items and one type-2 item give 2 × (vod + gap) + person + gap.
     */
    private int computeItemWidth(int startIdx) {
        LogUtil.debug(LOGD, "computeItemWidth | " + startIdx);

        int remain = 0;

        try {
            for (int idx = startIdx; idx < mRecyclerAdapter.getItemCountWithoutDummy(); idx++) {
                int type = mRecyclerAdapter.getItemViewType(idx);
                switch (type) {
                    case 1:
                    case 5:
                        remain += NLUConst.NLUVod.WIDTH;
                        remain += NLUConst.NLUDefault.ITEM_DECORATION;
                        break;
                    case 2:
                        remain += NLUConst.NLUPerson.WIDTH;
                        remain += NLUConst.NLUDefault.ITEM_DECORATION;
                        break;
                    case 3:
                    case 4:
                    case 6:
                        remain += NLUConst.NLULive.WIDTH;
                        remain += NLUConst.NLUDefault.ITEM_DECORATION;
                        break;
                }
            }
            LogUtil.debug(LOGD, "computeItemWidth | " + remain);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "computeItemWidth | Exception");
            e.printStackTrace();
        }

        return remain;
    }

    /**
     * Calls restartTimer, then after one second checks whether POPUP_NLU_HALF is the current
     * fragment type and nothing inside this view holds focus; only then is the last focus
     * restored. new Handler() binds to the calling thread's looper, so this must be called on a
     * thread that has one.
     */
    public void onShowFragment(NLUHalfFragment fragment) {
        LogUtil.debug(LOGD, "onShowFragment | " + fragment);
        try {
            NLUManager.getInstance().restartTimer();

            new Handler().postDelayed(() -> {
                MainActivity activity = STBGlobal.getInstance().getMainActivity();

                if (activity != null) {
                    TransitionBundle.eFragmentType type = UIControlManager.getInstance(activity).getCurrentFragmentType();

                    if (type == TransitionBundle.eFragmentType.POPUP_NLU_HALF) {
                        LogUtil.debug(LOGD, "onShowFragment | Defence code POPUP_NLU_HALF");
                        if (findFocus() == null) {
                            LogUtil.debug(LOGD, "onShowFragment | Defence code");
                            if (mRecyclerView != null) {
                                requestLastFocus();
                            }
                        }
                    }
                }
            }, 1000);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "onShowFragment | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Keeps the fragment so clicks route to it, restores focus, and replays a selection saved by
     * moveToHomeUI. The replay is posted so it runs after the focus request, and request receives
     * the saved command before both fields are reset.
     */
    public void onResume(NLUHalfFragment fragment) {
        LogUtil.debug(LOGD, "onResume | " + fragment);
        try {
            NLUManager.getInstance().restartTimer();
            mNLUHalfFragment = fragment;
            requestLastFocus();

            if (mSelectIdx != -1) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    request(mSelectIdx, mRequestCmd, null);
                    mSelectIdx = -1;
                    mRequestCmd = 0;
                });
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "onResume | Exception");
            e.printStackTrace();
        }
    }

    public void onPause() {
        LogUtil.debug(LOGD, "onPause | mLastFocusView " + mLastFocusView);
    }

    /**
     * Without a fragment, customOnClickListener takes its other branch, which hands selections to
     * the main app through moveToHomeUI.
     */
    public void onFragmentDestroy() {
        mNLUHalfFragment = null;
    }

    public void onDestroy() {
        LogUtil.debug(LOGD, "onDestroy");
    }

    ////////////////////////////////////////////////////////////
    // Custom Class
    ////////////////////////////////////////////////////////////

    class NLURecyclerManager extends LinearLayoutManager {
        /**
         * Horizontal and not reversed, so position 0 sits at the left.
         */
        public NLURecyclerManager(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        /**
         * No extra space is laid out beyond the visible area, so findViewByPosition, used
         * throughout for paging and focus, only finds children laid out for what is on screen.
         */
        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            return 0;
        }
    }

    /**
     * Gives every item a fixed top offset and an animated right gap; that gap is the
     * ITEM_DECORATION that computeItemWidth and computeScrollDx count once per item.
     */
    class CustomItemDecoration extends RecyclerView.ItemDecoration {
        int width = 0;

        public CustomItemDecoration() {
        }

        /**
         * invalidateItemDecorations makes the next layout recompute offsets; without it a new
         * width would not move the items.
         */
        public void updateWidth(int _width) {
            width = _width;

            if (mRecyclerView != null) {
                mRecyclerView.invalidateItemDecorations();
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            try {
                int padding = NLUConst.NLUDefault.RECYCLER_TOP_DECORATION;

                outRect.top = padding;
                outRect.right = width;
            } catch (Exception e) {
                LogUtil.debug(LOGD, "getItemOffsets | Exception");
                e.printStackTrace();
            }
        }
    }

    ////////////////////////////////////////////////////////////
    // Custom Listener
    ////////////////////////////////////////////////////////////

    private View.OnFocusChangeListener customFocusChangeListener = (view, hasFocus) -> {
        LogUtil.debug(LOGD, "customFocusChangeListener | " + view + " | " + hasFocus);
        // On focus gain the view is remembered; an item also updates the title and the position
        // text and becomes the target of a down move from More, while More itself hides the title.
        // Losing focus changes nothing.
        if (hasFocus) {
            mLastFocusView = view;

            if (view instanceof NLUBaseView) {
                int idx = mRecyclerManager.getPosition(view);
                setItemTitle(((NLUBaseView) view), idx);
                setItemIndicator(idx);
                mItemTitle.setVisibility(View.VISIBLE);

                mMoreButton.setNextFocusDownId(view.getId());
            }

            if (view == mMoreButton) {
                mItemTitle.setVisibility(View.GONE);
            }
        }
    };

    private void make(int start, int end) {
    }

    /**
     * Keys arriving while the list still scrolls are consumed and ignored, so focus cannot run
     * ahead of a page scroll. Only ACTION_DOWN acts: left on the first fully visible item and
     * right on the last one turn a page, up goes to More when it is visible, and down is
     * swallowed. Other cases return false, leaving default focus search to move within the page.
     */
    private View.OnKeyListener customOnKeyListener = (v, keyCode, event) -> {
        try {
            LogUtil.debug(LOGD, "customKeyListener | " + KeyEventBundle.getKeyEventType(keyCode) + " | " + KeyEventBundle.getPadKeyEventType(keyCode));

            if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                LogUtil.debug(LOGD, "customKeyListener | Scrolling Key Ignore");
                return true;
            }

            NLUManager.getInstance().restartTimer();

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int fv, cfv, selectedIdx = 0;
                if (v instanceof NLUBaseView) {
                    selectedIdx = mRecyclerManager.getPosition(v);
                    LogUtil.debug(LOGD, "customKeyListener | " + selectedIdx);

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            fv = mRecyclerManager.findFirstVisibleItemPosition();
                            cfv = mRecyclerManager.findFirstCompletelyVisibleItemPosition();

                            LogUtil.debug(LOGD, "customKeyListener | " + fv + " | " + cfv);
                            // Left on an inner item is left to default focus search; only at the
                            // left edge does it page back.
                            if (selectedIdx == cfv) {
                                return movePrevPage(1);
                            }

                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Here fv and cfv hold the last visible and last fully visible
                            // positions, as moveNextPage expects.
                            fv = mRecyclerManager.findLastVisibleItemPosition();
                            cfv = mRecyclerManager.findLastCompletelyVisibleItemPosition();

                            LogUtil.debug(LOGD, "customKeyListener | " + fv + " | " + cfv);

                            if (selectedIdx == cfv) {
                                return moveNextPage(fv, cfv, 3);
                            }

                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (mMoreButton.getVisibility() == View.VISIBLE) {
                                mMoreButton.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return true;
                        default:
                            break;
                    }
                }

                ////////////////////////////////////////////////////////////
                // NAVI (T and Y are alternate prev / next keys)
                ////////////////////////////////////////////////////////////
                if ((keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) || (keyCode == KeyEvent.KEYCODE_T)) {
                    // Previous first focuses the first fully visible item, then pages back with
                    // direction 2, so focus lands on the new first fully visible item. These keys
                    // act from any view using this listener, the More button included.
                    View previousView = null;
                    fv = mRecyclerManager.findFirstCompletelyVisibleItemPosition();

                    previousView = mRecyclerManager.findViewByPosition(fv);

                    if (previousView != null) {
                        if (previousView.requestFocus()) {
                            return movePrevPage(2);
                        }
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) || (keyCode == KeyEvent.KEYCODE_Y)) {
                    // Next first focuses the last fully visible item, then pages forward with
                    // direction 4, which the idle handler treats like a right-key page.
                    View nextView = null;
                    fv = mRecyclerManager.findLastVisibleItemPosition();
                    cfv = mRecyclerManager.findLastCompletelyVisibleItemPosition();

                    nextView = mRecyclerManager.findViewByPosition(cfv);

                    if (nextView != null) {
                        if (nextView.requestFocus()) {
                            LogUtil.debug(LOGD, "customKeyListener | " + fv + " | " + cfv);
                            return moveNextPage(fv, cfv, 4);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "customKeyListener | Exception");
            e.printStackTrace();
        }
        return false;
    };

    /**
     * Two modes, chosen by mNLUHalfFragment. With a fragment, a focusable visible view first takes
     * focus, because a click from request comes through callOnClick without moving focus; then the
     * view type picks the fragment call. The More button calls goMore with the word, goMenu with
     * the type, or noticeOOS when the type allows neither.
     */
    private View.OnClickListener customOnClickListener = v -> {
        NLUManager.getInstance().restartTimer();

        if (mNLUHalfFragment != null) {
            if (v.isFocusable()) {
                if (v.getVisibility() == View.VISIBLE) {
                    LogUtil.debug(LOGD, "onClick | " + v.requestFocus());
                }
            }

            Object tag = v.getTag();
            if (tag != null) {
                if (v instanceof NLUBaseView) {
                    if (v instanceof NLUVodView || v instanceof NLUVodLandView) {
                        // Command 3 from request turns the VOD click into playback and is reset
                        // here, so the next click shows the synopsis again.
                        if (mRequestCmd != 0 && mRequestCmd == 3) {
                            mRequestCmd = 0;
                            mNLUHalfFragment.checkPlaySynopsis((SSMQSCHVODItem) tag, mDefaultInfo);
                        } else {
                            mNLUHalfFragment.checkShowSynopsis(tag, mDefaultInfo);
                        }
                    } else if (v instanceof NLUPackageView) {
                        mNLUHalfFragment.checkShowSynopsis(tag, mDefaultInfo);
                    } else if (v instanceof NLUPersonView) {
                        mNLUHalfFragment.checkPerson((SSMQSCHPersonItem) tag, mDefaultInfo);
                    } else if (v instanceof NLUCornerView) {
                        mNLUHalfFragment.checkCorner((SSMQSCHEpisodeItem) tag, mDefaultInfo);
                    } else if (v instanceof NLULiveView) {
                        SSMQSCHLiveItem sscITem = (SSMQSCHLiveItem) tag;
                        mNLUHalfFragment.checkLive(sscITem, mDefaultInfo);
                        ((NLULiveView) v).checkReserved(sscITem);
                    }
                }
            }
            // The More check sits outside the tag block, so it runs whether or not the button
            // carries a tag.
            if (v == mMoreButton) {
                if (mRequestType.isGoMore()) {
                    mNLUHalfFragment.goMore(mSearchWord);
                } else if (mRequestType.isGoMenu()) {
                    mNLUHalfFragment.goMenu(mRequestType);
                } else {
                    LogUtil.debug(LOGD, "customOnClickListener | " + mRequestType + " does not provide [More]");
                    NLUManager.getInstance().noticeOOS("customOnClickListener | unknown Request");
                }
            }
        } else {
            // Without a fragment, a live item that still needs a reservation gets
            // requestChannelReservation and checkReserved in place, without leaving this view. A
            // VOD item supplies its duplicate id and meta type code, which, together with
            // AppStats.isForeground, decide between sendZemKids and moveToHomeUI; every other case
            // goes to moveToHomeUI.
            Object tag = v.getTag();
            String zemkidsDuplicateId = "";
            String metaTypeCd = "";

            if (v instanceof NLULiveView) {
                if (tag instanceof SSMQSCHLiveItem) {
                    SSMQSCHLiveItem sscItem = (SSMQSCHLiveItem) tag;
                    if (NLUUtil.isNeedReservation(sscItem.lStartTime)) {
                        NLUManager.getInstance().requestChannelReservation(sscItem, true);
                        ((NLULiveView) v).checkReserved(sscItem);
                        return;
                    }
                }
            } else if (v instanceof NLUVodView || v instanceof NLUVodLandView) {
                if (tag instanceof SSMQSCHVODItem) {
                    try {
                        SSMQSCHVODItem vodItem = (SSMQSCHVODItem) tag;
                        zemkidsDuplicateId = vodItem.duplicate_id;
                        metaTypeCd = vodItem.meta_type_cd;
                    } catch (Exception e) {
                    }
                }
            }

            // sendZemKids can run only while that package is in the foreground: a VOD with
            // duplicate id "02", or with meta type "005" or "024" and duplicate id "02" or "04",
            // goes there, and everything else goes to moveToHomeUI.
            if (AppStats.isForeground("com.evtavik.zemkids")) {
                if ("02".equalsIgnoreCase(zemkidsDuplicateId)) {
                    sendZemKids(tag);
                } else if ("005".equalsIgnoreCase(metaTypeCd) || "024".equalsIgnoreCase(metaTypeCd)) {
                    if ("02".equalsIgnoreCase(zemkidsDuplicateId) || "04".equalsIgnoreCase(zemkidsDuplicateId)) {
                        sendZemKids(tag);
                    } else {
                        moveToHomeUI(v);
                    }
                } else {
                    moveToHomeUI(v);
                }
            } else {
                moveToHomeUI(v);
            }
        }
    };

    /**
     * offSet sums every dx since creation, so it is the absolute horizontal position, 0 with the
     * list at its start. At idle, focus is unblocked and placed by mRequestDirection, a forward
     * page stores offSet for the new page if it has none, and voice labels and reservations are
     * refreshed. Any other state hides labels and title and blocks focus until the scroll stops.
     */
    private RecyclerView.OnScrollListener customScrollListener = new RecyclerView.OnScrollListener() {
        View focusView = null;
        int offSet = 0;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            offSet += dx;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                LogUtil.debug(LOGD, "onScrollStateChanged | " + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                    LogUtil.debug(LOGD, "onScrollStateChanged | " + mRequestDirection);

                    if (mRequestDirection == 1) {
                        int clv = mRecyclerManager.findLastCompletelyVisibleItemPosition();
                        LogUtil.debug(LOGD, "onScrollStateChanged | " + clv);
                        focusView = mRecyclerManager.findViewByPosition(clv);

                        if (focusView != null) {
                            if (focusView.requestFocus()) {
                                mRequestDirection = 0;
                            }
                        }
                    } else if (mRequestDirection == 2) {
                        int cfv = mRecyclerManager.findFirstCompletelyVisibleItemPosition();
                        focusView = mRecyclerManager.findViewByPosition(cfv);

                        LogUtil.debug(LOGD, "onScrollStateChanged | " + cfv);

                        if (focusView != null) {
                            if (focusView.requestFocus()) {
                                mRequestDirection = 0;
                            }
                        }
                    } else {
                        // The default branch covers directions 0, 3 and 4; only it stores page
                        // offsets, since backward moves return to pages that already have one.
                        int cfv = mRecyclerManager.findFirstCompletelyVisibleItemPosition();
                        LogUtil.debug(LOGD, "onScrollStateChanged | RequestIdx " + mRequestIdx + " | " + cfv);
                        mRequestIdx = ((cfv > mRequestIdx) ? cfv : mRequestIdx);

                        focusView = mRecyclerManager.findViewByPosition(mRequestIdx);
                        if (focusView != null) {
                            if (focusView.requestFocus()) {
                                mRequestDirection = 0;

                                // Paging from page 0 by 1160 leaves offSet at 1160, which becomes
                                // page 1's stored offset.
                                if (mPageOffset.indexOfKey(mCurrentPage) < 0) {
                                    mPageOffset.put(mCurrentPage, offSet);
                                    LogUtil.debug(LOGD, "onScrollStateChanged | " + mCurrentPage + " | " + offSet);
                                }
                            }
                        }
                    }
                    setVoiceIconDrawable();
                    refreshReservation();
                } else {
                    hideVoiceIconDrawable();
                    mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    mItemTitle.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtil.debug(LOGD, "customScrollListener | Exception");
                e.printStackTrace();
            }
        }
    };

    ////////////////////////////////////////////////////////////
    // Server Request
    ////////////////////////////////////////////////////////////
    private ServerResponse mGrammarGuideCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto responseDto) {
            // Reads the conditional guide list for CONDITIONAL_SEARCH and the search guide list
            // for every other type; an empty or missing list, an exception, or a failure
            // (onFailure does nothing) leaves the guide hidden.
            try {
                if (responseDto instanceof ResponseCSS_004) {
                    ResponseCSS_004 responseCSS_004 = (ResponseCSS_004) responseDto;

                    LogUtil.debug(LOGD, "mGrammarGuideCallback | " + mRequestType);

                    ArrayList<Item.CategoryKeyWord> grammarList;

                    if (mRequestType == NLUSearch.CONDITIONAL_SEARCH) {
                        grammarList = responseCSS_004.results_conguide;
                    } else {
                        grammarList = responseCSS_004.results_srcguide;
                    }

                    if (grammarList == null || grammarList.size() == 0) {
                        LogUtil.debug(LOGD, "mGrammarGuideCallback | grammarList is empty");
                        return;
                    }

                    setGrammarGuide(grammarList);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(BaseResponseDto responseDto, boolean isCanceled, boolean isHttpError, Throwable t) {
        }
    };

    private String getTime(long _time) {
        LogUtil.debug(LOGD, "getTime | " + _time);

        String result = "";

        try {
            Calendar calendar = Calendar.getInstance();
            java.util.Date date = new Date(_time);
            calendar.setTime(date);
            int mHour = calendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = calendar.get(Calendar.MINUTE);
            int mSecond = calendar.get(Calendar.SECOND);

            result = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LogUtil.debug(LOGD, "getTime | " + result);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getTime | Exception");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Saves the chosen item as its position minus the first fully visible position, or 999 for
     * More, defaults the command to 2, and brings the main app forward with action INTENT_NLU_MOVE
     * and that index. Position 7 with 5 first fully visible saves 2, which onResume later replays
     * as request(2, 2), landing on 5 + 2 if the window has not moved.
     */
    private void moveToHomeUI(View v) {
        try {
            if (v instanceof NLUBaseView) {
                int cfv = mRecyclerManager.findFirstCompletelyVisibleItemPosition();

                // When no item is fully visible, mSelectIdx keeps its previous value.
                if (cfv != -1) {
                    int idx = mRecyclerManager.getPosition(v);
                    mSelectIdx = idx - cfv;
                }
            } else if (v == mMoreButton) {
                mSelectIdx = 999;
            }

            if (mRequestCmd == 0) {
                mRequestCmd = 2;
            }

            LogUtil.debug(LOGD, "moveToHomeUI | " + mSelectIdx + " | " + mRequestCmd);
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(STBGlobal.PACKAGE_NAME);
            // REORDER_TO_FRONT brings an existing instance of the launched activity forward
            // instead of creating another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("INTENT_NLU_MOVE");
            intent.putExtra("INTENT_NLU_SELECT_IDX", mSelectIdx);
            STBGlobal.getInstance().startActivity(intent);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "moveToHomeUI | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Entry point for voice commands: idx counts from the first fully visible item, or is 999 for
     * More. mRequestCmd is set before any click so the click listener sees it. Items take 1 to
     * focus and 2 or 3 to click, More is clicked whatever the command, a missing view leads to
     * noticeOOS, and the outcome is logged either way.
     */
    public void request(int idx, int cmd, ResponseReceiveMessage message) {
        LogUtil.debug(LOGD, "request | " + idx + " | " + cmd);
        try {
            View targetView = findRequestView(idx);
            mRequestCmd = cmd;
            if (targetView == null) {
                LogUtil.debug(LOGD, "request | View was not found ");
                NLUManager.getInstance().noticeOOS("customOnClickListener | View was not found");
            } else {
                NLUManager.getInstance().restartTimer();

                LogUtil.debug(LOGD, "request | cmd " + cmd);

                if (targetView instanceof NLUBaseView) {
                    switch (cmd) {
                        case 1:
                            targetView.requestFocus();
                            break;
                        case 2:
                        case 3:
                            targetView.callOnClick();
                            break;
                        default:
                            LogUtil.debug(LOGD, "request | Command is UNKNOWN");
                            break;
                    }
                } else if (targetView == mMoreButton) {
                    targetView.callOnClick();
                }
            }

            NLUManager.getInstance().setResultNaviLog(message, targetView == null ? "102" : "1");
        } catch (Exception e) {
            LogUtil.debug(LOGD, "request | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when this view is not shown, idx is negative, More is hidden, or the resolved
     * position lies past the last fully visible item. With 4 to 7 fully visible, idx 2 gives
     * position 6 while idx 4 gives 8 and null, so only fully visible items can be targeted.
     */
    private View findRequestView(int idx) {
        View targetView = null;
        try {
            if (isShown()) {
                if (idx < 0) {
                    LogUtil.debug(LOGD, "findRequestView | idx < 0");
                } else if (idx == 999) {
                    LogUtil.debug(LOGD, "findRequestView | MORE");
                    if (mMoreButton.getVisibility() == View.VISIBLE) {
                        targetView = mMoreButton;
                    }
                } else {
                    int cfv = mRecyclerManager.findFirstCompletelyVisibleItemPosition();
                    int clv = mRecyclerManager.findLastCompletelyVisibleItemPosition();

                    int resultIdx = cfv + idx;
                    LogUtil.debug(LOGD, "findRequestView | " + cfv + " | " + resultIdx + " | " + clv);

                    if (resultIdx <= clv) {
                        targetView = mRecyclerManager.findViewByPosition(resultIdx);
                        LogUtil.debug(LOGD, "findRequestView | " + targetView);
                    }
                }
            } else {
                LogUtil.debug(LOGD, "NLUView is invisible");
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "findRequestView | Exception");
            e.printStackTrace();
        }
        return targetView;
    }

    /**
     * Schedules at most two non-empty guide titles, each replacing the text 2500 ms after the one
     * before, then hides the group one step later. With titles A and B, A shows at 2500, B at 5000
     * and the group hides at 7500; with only A it shows at 2500 and hides at 5000. Empty titles
     * are skipped without using a slot.
     */
    private void setGrammarGuide(ArrayList<?> grammarList) {
        if (grammarList == null || grammarList.size() == 0) {
            LogUtil.debug(LOGD, "setGrammarGuide | list is empty");
            return;
        }
        try {
            int repeat = 2;
            TextView mGrammarGuide = findViewById(R.id.v_nlu_grammar_guide);
            ViewGroup mGrammarGuideGroup = findViewById(R.id.v_nlu_grammar_guide_group);

            View icon = findViewById(R.id.v_nlu_grammar_guide_icon);
            Res.setBackground(icon, Res.drawable.icon_nugu_mic_chips);

            int repeatCnt = 0;

            int listSize = grammarList.size();
            for (int idx = 0; idx < listSize; idx++) {
                String guideString = "";
                Object mData = grammarList.get(idx);
                if (mData instanceof Item.CategoryKeyWord) {
                    guideString = ((Item.CategoryKeyWord) mData).title;
                }

                if (TextUtils.isEmpty(guideString)) {
                    LogUtil.debug(LOGD, "setGrammarGuide | guideString is empty");
                    continue;
                }

                LogUtil.debug(LOGD, "setGrammarGuide | " + repeatCnt + " | " + guideString);

                final String TEXT = guideString;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (mGrammarGuide != null && mGrammarGuideGroup != null) {
                        mGrammarGuide.setText("\"" + TEXT + "\"");

                        TransitionManager.beginDelayedTransition(mGrammarGuideGroup);
                        mGrammarGuideGroup.setVisibility(View.VISIBLE);
                    }
                }, (1 + repeatCnt++) * 2500);

                // The hide is scheduled when the second title is placed or the last list entry is
                // reached, and the method returns right after so nothing more is queued.
                if (repeatCnt >= repeat || idx == listSize - 1) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (mGrammarGuideGroup != null) {
                            TransitionManager.beginDelayedTransition(mGrammarGuideGroup);
                            mGrammarGuideGroup.setVisibility(View.GONE);
                        }
                    }, (repeatCnt + 1) * 2500);
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "setGrammarGuide | Exception");
            e.printStackTrace();
        }
    }

    /**
     * With a remembered view, focus returns to it directly; otherwise the lookup is posted to the
     * main looper so it runs after pending layout, then the first fully visible item is focused.
     */
    private void requestLastFocus() {
        try {
            if (mLastFocusView == null) {
                if (mRecyclerManager != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        int focusIdx = mRecyclerManager.findFirstCompletelyVisibleItemPosition();
                        View courseView = mRecyclerManager.findViewByPosition(focusIdx);

                        LogUtil.debug(LOGD, "requestLastFocus | " + focusIdx + " | " + courseView);

                        if (courseView != null) {
                            if (courseView.requestFocus()) {
                                LogUtil.debug(LOGD, "requestLastFocus | " + focusIdx + " " + courseView);
                            }
                        }
                    });
                }
            } else {
                LogUtil.debug(LOGD, "requestLastFocus | " + mLastFocusView);
                mLastFocusView.requestFocus();
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "requestLastFocus | Exception");
            e.printStackTrace();
        }
    }

    /**
     * true clips the recycler to RECYCLER_WIDTH by RECYCLER_HEIGHT, with the top raised by
     * RECYCLER_TOP_DECORATION so the items' top offset stays inside the clip; false removes the
     * clip. It returns early when the view was never built.
     */
    public void setIsWindow(boolean mode) {
        LogUtil.debug(LOGD, "setIsWindow | " + mRecyclerView + " | " + mode);
        if (mRecyclerView == null) return;
        mRecyclerView.setClipBounds(
                mode ? new Rect(0, -NLUConst.NLUDefault.RECYCLER_TOP_DECORATION, NLUConst.NLUDefault.RECYCLER_WIDTH, NLUConst.NLUDefault.RECYCLER_HEIGHT) : null);
    }

    /**
     * Builds the series suffix for VOD titles: empty, "회", "0회" and "0" give nothing; otherwise a
     * space plus the value, adding "회" only when it is absent, so "12" and "12회" both give " 12회".
     */
    private String getItemSeriesNo(String seriesNo) {
        String result = "";
        if (!TextUtils.isEmpty(seriesNo)) {
            if (!"회".equalsIgnoreCase(seriesNo) && !"0회".equalsIgnoreCase(seriesNo) && !"0".equalsIgnoreCase(seriesNo)) {
                result = " " + seriesNo + (seriesNo.contains("회") ? "" : "회");
            }
        }
        LogUtil.debug(LOGD, "getItemSeriesNo | " + seriesNo + " | " + result);
        return result;
    }

    /**
     * Calls checkReserved on each laid-out live item; it runs at every scroll idle and is public
     * for outside callers. The NO_POSITION guard skips an empty list, and the instanceof check
     * also skips missing views.
     */
    public void refreshReservation() {
        LogUtil.debug(LOGD, "refreshReservation | " + mRecyclerManager);
        if (mRecyclerManager != null) {
            int fv = mRecyclerManager.findFirstVisibleItemPosition();
            int clv = mRecyclerManager.findLastVisibleItemPosition();

            LogUtil.debug(LOGD, "refreshReservation | " + fv + " | " + clv);

            if (fv != RecyclerView.NO_POSITION && clv != RecyclerView.NO_POSITION) {
                for (int idx = fv; idx <= clv; ++idx) {
                    NLUBaseView courseView = (NLUBaseView) mRecyclerManager.findViewByPosition(idx);
                    Object tag = courseView != null ? courseView.getTag() : null;

                    if (courseView instanceof NLULiveView && tag instanceof SSMQSCHLiveItem) {
                        ((NLULiveView) courseView).checkReserved((SSMQSCHLiveItem) tag);
                    }
                }
            }
        }
    }
}
