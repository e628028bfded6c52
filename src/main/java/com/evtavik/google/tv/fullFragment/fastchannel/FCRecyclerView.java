/*
 * Shows a vertical fast channel list over an adapter whose positions repeat, and maps each
 * position to a channel index modulo the adapter's origin count. After initialize registers the
 * observer, each onChanged notice jumps to a centered virtual position for the current channel and
 * attaches layout and scroll listeners. Channel up/down keys move the focus target one row and
 * smooth scroll. When scrolling settles, the real index reaches the listener after a 250 ms
 * main-thread delay, held back while a key repeats. Rows scale and fade by a Gaussian of their
 * distance from the list center, ten alpha bands mask the list, and clear detaches the listeners.
 */
package com.evtavik.google.tv.fullFragment.fastchannel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.databinding.VFastchannelItemBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * [빠른채널] 리사이클러뷰 클래스
 */
public class FCRecyclerView extends RecyclerView{
    private static final String LOGD = "FastChRecyclerView";
    /**
     * Serves as the Gaussian baseline for full scale and as full opacity.
     */
    private static final float DEFAULT = 1F;
    private static final int MSG_ON_FASTCH_ITEM_SELECTED = 1;
    private static final int MSG_ON_RESCALE = 2;

    /**
     * Black colors where only the alpha byte matters: under DST_IN they keep 100%, 80%, 60%, 40%
     * or 20% of the pixels beneath.
     */
    private static final int ALPHA_100 = 0xff000000;
    private static final int ALPHA_80 = 0xcc000000;
    private static final int ALPHA_60 = 0x99000000;
    private static final int ALPHA_40 = 0x66000000;
    private static final int ALPHA_20 = 0x33000000;

    /**
     * Holds one alpha per mask band from top to bottom. The list is symmetric, so rows fade toward
     * both edges and the two middle bands stay fully opaque.
     */
    private final List<Integer> alphas = Arrays.asList(ALPHA_20, ALPHA_40, ALPHA_60, ALPHA_80, ALPHA_100, ALPHA_100, ALPHA_80, ALPHA_60, ALPHA_40, ALPHA_20);

    /**
     * isKeyDown is set in onKeyDown and isLongPress once a press repeats or is long. onKeyUp
     * clears both, and while both are set onItemSelected notifies nobody.
     */
    private boolean isKeyDown = false;
    boolean isLongPress = false;

    FCAdapter mFCAdapter;
    private SpeedyLinearLayoutManager mLayoutManager;
    /**
     * Holds the virtual start position set by the data observer. onKeyDown falls back to it when
     * the layout manager reports position 0 or no visible item.
     */
    int firstPos = 0;
    /**
     * The mask bands are built once, at the first draw that has children, from the view size at
     * that moment.
     */
    private boolean alphaMaskInit = false;
    private final ArrayList<Pair<Rect, Paint>> masks = new ArrayList<>();

    public FCRecyclerView(Context context) {
        super(context);
    }

    public FCRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FCRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Together with the two offsets below, this cancels the top and bottom padding in View's
     * fading-edge bounds, so edges fade at the view's own bounds rather than inside the 161dp
     * padding.
     */
    @Override
    protected boolean isPaddingOffsetRequired() {
        return true;
    }

    @Override
    protected int getTopPaddingOffset() {
        return -1 * getPaddingTop();
    }

    @Override
    protected int getBottomPaddingOffset() {
        return getPaddingBottom();
    }

    private OnItemSelectListener listener = null;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 스크롤 정지 시 아이템 선택 처리(리스너에 지연 전달)
     */
    final void onItemSelected() {
        // Does nothing until initialize has supplied an adapter.
        if (mFCAdapter == null || this.mDataObserver == null) {
            return;
        }
        FastChannelManager fastch = FastChannelManager.Companion.getInstance();
        int focusTargetPos = mFCAdapter.getFocusTargetPosition();
        int currentChanIndex = fastch.getCurrentChanIndex();
        // Wraps the virtual position to a channel index. With 30 channels, 1_073_741_825 % 30
        // gives 5. An origin count of zero throws ArithmeticException here.
        int realPos = focusTargetPos % mFCAdapter.getOriginCount();
        Log.d(LOGD, "onItemSelected. , isKeyDown: " + isKeyDown + ", isLongPress: " + isLongPress + ", temp: " + focusTargetPos + ", temp2: " + currentChanIndex + ", realPos: " + realPos);

        if (this.listener == null) {
            return;
        }

        // While a key is held and repeating, the list only scrolls and no channel is reported.
        if (isKeyDown && isLongPress) {
            return;
        }

        if (realPos >= 0) {
            // This debounces selection: a newer position replaces a pending one, so the listener
            // hears only of a position that stays selected for 250 ms, and onKeyDown also cancels
            // pending messages.
            mHandler.removeMessages(MSG_ON_FASTCH_ITEM_SELECTED);
            Message msg = mHandler.obtainMessage(MSG_ON_FASTCH_ITEM_SELECTED, realPos);
            mHandler.sendMessageDelayed(msg, 250);
        }
    }

    /**
     * Runs on the main looper, so the listener is always called on the UI thread; returning false
     * leaves the message otherwise unhandled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        switch (msg.what) {
            case MSG_ON_FASTCH_ITEM_SELECTED:
                int realPos = (int) msg.obj;
                if (this.listener != null) {
                    this.listener.onItemSelected(realPos);
                }
                break;
            case MSG_ON_RESCALE:
                setStaticScaled(false);
                break;
        }
        return false;
    });

    public void clear() {
        // Removes every scroll listener, including any added outside this class, along with the
        // observer and the layout listener that the observer's first change attached.
        this.clearOnScrollListeners();
        if (mFCAdapter != null && mFCAdapter.hasObservers()) {
            mFCAdapter.unregisterAdapterDataObserver(this.mDataObserver);
        }
        this.removeOnLayoutChangeListener(this.mLayoutChangeListener);
    }

    /**
     * FCRecyclerView 초기화
     *
     * @param adapter FCAdapter
     */
    @SuppressLint("WrongConstant")
    public void initialize(FCAdapter adapter) {
        this.mFCAdapter = adapter;
        this.setAdapter(adapter);
        // The list starts hidden.
        this.setVisibility(INVISIBLE);

        // One layout manager is reused across repeated initialize calls.
        if (this.mLayoutManager == null) {
            this.mLayoutManager = new SpeedyLinearLayoutManager(this.getContext(), VERTICAL, false);
        }

        this.setLayoutManager(mLayoutManager);

        adapter.registerAdapterDataObserver(this.mDataObserver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.debug(LOGD, "onKeyDown. keyCode: " + keyCode);
        final FastChannelManager fastch = FastChannelManager.Companion.getInstance();
        // super handles the key first, and its result is what navigation keys return.
        boolean retValue = super.onKeyDown(keyCode, event);
        KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
        if (keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
            keyType = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        // BACK always closes the fast channel, but EXIT closes it only while the list is visible.
        if (keyType == KeyEventBundle.eKeyEventType.BACK || (keyType == KeyEventBundle.eKeyEventType.EXIT && this.getVisibility() == VISIBLE)) {
            fastch.hideFastChannel();
            fastch.hideBG();
            fastch.stopFastChAnimation();
            return true;
        }

        // While the manager says to ignore keys, they are consumed without scrolling.
        if (fastch.isIgnoreFastChKeyEvent()) {
            return true;
        }

        int firstPos = mLayoutManager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when there are no children, so both that case
        // and 0 use the stored start position.
        if (firstPos <= 0) {
            firstPos = this.firstPos;
        }
        // Cancels any pending selection so it cannot fire in the middle of a move.
        mHandler.removeMessages(MSG_ON_FASTCH_ITEM_SELECTED);

        isKeyDown = true;
        // Latches to true on the first long or repeated event and stays set until onKeyUp.
        if (!isLongPress) {
            isLongPress = (event.isLongPress() || event.getRepeatCount() > 0);
        }

        // Channel up moves one row back and channel down one row forward. With 30 channels, down
        // from 1_073_741_825 targets 1_073_741_826, which is index 6. Other keys keep -1 and
        // return super's result.
        int selectedPosition = -1;
        if (keyType == KeyEventBundle.eKeyEventType.CHANNEL_UP) {
            selectedPosition = firstPos - 1;
        } else if (keyType == KeyEventBundle.eKeyEventType.CHANNEL_DOWN) {
            selectedPosition = firstPos + 1;
        }

        if (selectedPosition < 0 || selectedPosition >= Integer.MAX_VALUE) {
            return retValue;
        }

        // The adapter target and manager index are updated before scrolling, so onItemSelected
        // reads the new target once the scroll goes idle.
        mFCAdapter.setFocusTargetPosition(selectedPosition);
        fastch.setCurrentChanIndex(selectedPosition % mFCAdapter.getOriginCount());
        this.smoothScrollToPosition(selectedPosition);
        mHandler.removeMessages(MSG_ON_FASTCH_ITEM_SELECTED);

        return retValue;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.debug(LOGD, "onKeyUp. keyCode: " + keyCode);
        final FastChannelManager fastch = FastChannelManager.Companion.getInstance();
        if (fastch.isIgnoreFastChKeyEvent()) {
            return true;
        }

        boolean retValue = super.onKeyUp(keyCode, event);

        // Clearing the flags lets the next idle scroll report its channel.
        this.isKeyDown = false;
        this.isLongPress = false;

        KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getKeyEventType(keyCode);
        if (keyType == null || keyType == KeyEventBundle.eKeyEventType.NONE) {
            keyType = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        // After a channel key, rows return to their position-dependent scale and fade.
        if (keyType == KeyEventBundle.eKeyEventType.CHANNEL_UP || keyType == KeyEventBundle.eKeyEventType.CHANNEL_DOWN) {
            onScrollScaleChanged(false);
        }

        return retValue;
    }

    View.OnLayoutChangeListener mLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        LogUtil.debug(LOGD, "onLayoutChange. getScrollState(): " + getScrollState());
        // Rescales only when not scrolling, since scrolling rescales through onScrolled. Posting
        // waits until children have their new bounds.
        if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            FCRecyclerView.this.post(() -> onScrollScaleChanged(false));
        }
    };


    /**
     * Tells whether a row's center lies above, at or below the list center.
     */
    enum DIRECTION {
        UP, NONE, DOWN
    }

    /**
     * Restyles every attached row from the distance between its center y and the list center c,
     * with sigma 6.5dp. Away from center, main scale is 1, genre scale 0 and background alpha 0.
     * At center, the main scale reaches 1.842 and the genre and background reach 1. A row 6.5dp
     * off center gets main scale 1 + 0.842 × e^-1 ≈ 1.31. With isStatic, the scale, translation
     * and background amplitudes are zero, so every row takes its off-center look for those.
     */
    public synchronized void onScrollScaleChanged(boolean isStatic) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            FCViewHoler holder = (FCViewHoler) getChildViewHolder(view);
            VFastchannelItemBinding binding = holder.binding;
            // Pivots sit at the right edge, so scaled views grow leftward.
            view.setPivotX(view.getWidth());
            binding.listItemGenre.setPivotX(binding.listItemGenre.getWidth());
            binding.listItemText.setPivotX(binding.listItemText.getWidth());
            binding.listItemSimpleGenre.setPivotX(binding.listItemText.getWidth());
            int y = (int) ((view.getTop() + view.getBottom()) / 2f);
            double c = this.getHeight() / 2.0;
            float sigma = AndroidUtil.changeDP2Pixel(6.5F);

            //new zoom
            Pair<DIRECTION, Float> zoom = getGaussianFun(y, c, DEFAULT, isStatic ? 0F : (1 - 0.158F), sigma);
            holder.binding.listItemMain.setScaleX(zoom.second);
            holder.binding.listItemMain.setScaleY(zoom.second);

            //genre zoom
            zoom = getGaussianFun(y, c, 0F, isStatic ? 0F : DEFAULT, sigma);
            binding.listItemGenre.setScaleX(zoom.second);
            binding.listItemGenre.setScaleY(zoom.second);

            //text alpha
            Pair<DIRECTION, Float> alphaGaussian = getGaussianFun(y, c, DEFAULT, isStatic ? DEFAULT : -DEFAULT, sigma);
            // Text alpha runs from 1 at the center to 0 away from it. In the non-static case the
            // simple genre alpha below is the inverse.
            binding.listItemText.setAlpha(DEFAULT - alphaGaussian.second);

            //simple genre translation y
            Pair<DIRECTION, Float> transYGaussian = getGaussianFun(y, c, -sigma, isStatic ? 0F : 2F * sigma, sigma);
            // The curve runs from sigma at the center to -sigma away from it. Rows at or below
            // center use its absolute value and rows above keep the sign, so away from center the
            // simple genre shifts 3 × 6.5dp down below and up above.
            float translationY = transYGaussian.first != DIRECTION.UP ? Math.abs(transYGaussian.second) : transYGaussian.second;

            //minor info alpha
            binding.listItemSimpleGenre.setAlpha(alphaGaussian.second);
            binding.listItemSimpleGenre.setTranslationY(translationY * 3F);

            Pair<DIRECTION, Float> bgGaussian = getGaussianFun(y, c, 0, isStatic ? 0F : DEFAULT, sigma);
            binding.listItemBg.setAlpha(bgGaussian.second);
            binding.listItemImgChannelUpDown.setAlpha(bgGaussian.second);
            //안내 문구 alpha
            binding.listItemNoProgram.setAlpha(bgGaussian.second);
        }
    }

    public synchronized void setStaticScaled(boolean isStatic) {
    }

    /**
     * Cuts the height into ten equal bands, each one pixel taller to cover rounding gaps. With
     * height 1000, band 3 spans 300 to 401. Each gradient has two equal colors, so every band is a
     * flat alpha.
     */
    private void initAlphaMask() {
        final int width = this.getWidth();
        final float incSize = (float) this.getHeight() / 10;

        PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        for (int i = 0; i < 10; i++) {
            final int top = (int) ((float) i * incSize);
            final Rect r = new Rect(0, top, width, ((int) (top + incSize)) + 1);
            LogUtil.debug(LOGD, "initAlphaMask. count: " + getChildCount() + " #" + i + ", top:" + r.top + ", bot: " + r.bottom);
            LinearGradient linearGradient = new LinearGradient(r.left, r.top, r.right, r.bottom, new int[]{alphas.get(i), alphas.get(i),}, null, Shader.TileMode.CLAMP);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(dstInXfermode);
            paint.setShader(linearGradient);

            this.masks.add(Pair.create(r, paint));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            super.dispatchDraw(canvas);
        }

        // The bands are built at the first draw that has children, when the view has been
        // measured.
        if (!this.alphaMaskInit && this.getChildCount() > 0) {
            this.alphaMaskInit = true;
            this.initAlphaMask();
        }

        //prepare overlay layer
        int sc = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null);
        //draw super
        super.dispatchDraw(canvas);
        //draw overlay shader
        for (int i = 0, size = this.masks.size(); i < size; i++) {
            Pair<Rect, Paint> pair = this.masks.get(i);
            canvas.drawRect(pair.first, pair.second);
        }

        //restore
        canvas.restoreToCount(sc);
    }

    /**
     * Returns the side of x relative to c and the value a·e^(−(x−c)²/σ²) + h. There is no factor 2
     * under σ², so the curve falls to e^-1 at one sigma.
     */
    private Pair<DIRECTION, Float> getGaussianFun(double x, double c, double h, double a, double sigma) {
        double xc = x - c;
        return Pair.create(xc < 0 ? DIRECTION.UP : xc > 0 ? DIRECTION.DOWN : DIRECTION.NONE, (float) (a * Math.pow(Math.E, -Math.pow(xc, 2) / Math.pow(sigma, 2)) + h));
    }

    AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            FCRecyclerView.this.post(() -> {
                if (null == mFCAdapter || null == mDataObserver)
                    return;

                // The same 161dp padding at top and bottom lets the first and last rows scroll to
                // the center.
                int margin = AndroidUtil.changeDP2Pixel(161);
                FCRecyclerView.this.setPadding(0, margin, 0, margin);

                FastChannelManager fastch = FastChannelManager.Companion.getInstance();
                int originFos = fastch.getCurrentChanIndex();

                // Puts the start in the middle of a virtual range of Integer.MAX_VALUE, aligned to
                // a multiple of the channel count, so that firstPos % count equals the current
                // index; e.g. with count 30, alignedMiddle is 1_073_741_820.
                int virtualMiddle = (int) (Math.floor((Integer.MAX_VALUE - (Integer.MAX_VALUE % mFCAdapter.getOriginCount())) / 2f));
                int alignedMiddle = virtualMiddle - (virtualMiddle % mFCAdapter.getOriginCount());
                // Adding the aligned middle keeps firstPos % count equal to the current channel
                // index, leaving about half of Integer.MAX_VALUE of room to scroll either way.
                firstPos = originFos + alignedMiddle;
                FCRecyclerView.this.scrollToPosition(firstPos);

                Log.d(LOGD, "onChanged. originFos: " + originFos + " ," +
                        "temp " + alignedMiddle + ", firstPos: " + firstPos);
                FCRecyclerView.this.addOnLayoutChangeListener(FCRecyclerView.this.mLayoutChangeListener);
                FCRecyclerView.this.addOnScrollListener(new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Selection is reported only once scrolling stops, not on each scrolled
                        // row.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Log.d(LOGD, "onScrollStateChanged. state: " + newState);
                            onItemSelected();
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // While a key repeats, rows keep the static look. onKeyUp restores the
                        // centered scaling.
                        onScrollScaleChanged(isLongPress);
                    }
                });
            });
        }
    };

    /**
     * -- 빠른채널 리스너 --
     */
    public interface OnItemSelectListener {
        /**
         * 아이템 선택시
         *
         * @param position 포지션
         */
        void onItemSelected(int position);
    }

}
