/*
 * Shows every channel, or only the blocked ones, in a fixed grid of boxes, one page at a time, and
 * blocks or unblocks a channel each time a box is clicked. The setCheckBox and setBlackCheckBox
 * methods fill the boxes for a page from TVSManager data, move the scroll bar and set focus. The
 * D-pad key listener turns page when focus is on an edge box. A click goes to removeChannel
 * (block) or UnBlockList (unblock); in channel-migration mode the change is sent to the server
 * through BlackChannelManager and applied locally only in the response handlers. The reset button
 * opens a confirm popup whose answer comes back through setResultBundle.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.BlackChannelManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMNSRVSDelChannelReservationInput;
import com.evtavik.google.tv.server.nsrvs.SSMChannelReservationItem;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_012;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_013;

import java.util.ArrayList;

/**
 * Registered as a BACK key observer in init and removed in onDestroyView, so onKeyEvent only
 * receives keys while the view exists.
 */
public class PopupBlockChannelListManagement extends PopupFragment implements KeyEventObservable.KeyEventObserver {
	private static final String LOGD = "PopupBlockChannelListManagement";
    /**
     * Full channel list minus the barker channel and both BTV channels, rebuilt by getChannelList
     * on every all-channel render.
     */
    private ArrayList<AVDvbService> mListChannel;
    /**
     * Working list that getChannelList fills and returns, so mListChannel and this field point to
     * the same list after each call.
     */
    private ArrayList<AVDvbService> mTempListChannel;
    /**
     * Blocked channels as returned by getBlackChannelList; it may be null when TVSManager has no
     * black list.
     */
    private ArrayList<AVDvbService> mChannelBlackList;
    private ConstraintLayout mChannelListLayout;
    private ConstraintLayout mRootView;
    private DarkModeLayout mLeftFirstBoxButton;
    private DarkModeLayout mLeftLastBoxButton;
    private DarkModeLayout mRightFirstBoxButton;
    private DarkModeLayout mRightLastBoxButton;
    private DarkModeLayout mLastBoxButton;
    private View mBlackImg;
    private DarkModeButton mAllListChannelBtn;
    private DarkModeButton mBlackPageListBtn;
    private DarkModeButton mSelectResetBtn;
    private View mScrollBar;
    private STBGlobal mSTBGlobal;
    private TextView mtitle;
    
    /**
     * Page shown now, counted from 1; the key listener compares it with MAX_PAGE to decide whether
     * a D-pad press turns the page.
     */
    private int CURRENT_PAGE = 1;
    /**
     * Page count for the active list, recomputed at the end of each render as ceil(count /
     * VIEW_COUNT); for example 30 channels in 14 boxes give 3 pages.
     */
    private int MAX_PAGE = 0;
    /**
     * Number of boxes in the grid, taken from the child count of the list layout in initCheckBox.
     */
    private int VIEW_COUNT = 0;
    /**
     * Which column focus was in when the page turned, so the new page can put focus back in the
     * same column.
     */
    private boolean IS_LEFT = true;
    /**
     * Id assigned to the box that holds the last item of the list, when that box is not one of the
     * four corner boxes.
     */
    private int LAST_ITEM_ID = 7886;
    
    /**
     * Values of mType: type_block_add shows every channel and type_block_list shows only the
     * blocked channels.
     */
    private static final int type_block_add = 1;
    private static final int type_block_list = 2;

    private @interface ListType {}

    /**
     * Current list mode, either type_block_add or type_block_list; it picks which render method
     * the key listener and the handlers call.
     */
    int mType;
    
    /**
     * Service ids that getChannelList leaves out of the list and removeChannel refuses to block.
     */
    public static final int BTV_CHANNEL_01 = 325;
    public static final int BTV_CHANNEL_02 = 326;
    /**
     * Request code of the reset confirm popup; setResultBundle matches the returned code against
     * it.
     */
    public static final int CHANNEL_RETRY = 104;
    
    /**
     * Service id of the default channel from ServerGlobal, or BTV_CHANNEL_02 when the server value
     * is -1; it is hidden from the list and can't be blocked.
     */
    private int BARKER_CHANNEL;
    /**
     * Box index of the last item on the most recently rendered page; the right and down key rules
     * use it to avoid moving focus to a hidden box.
     */
    private int lastIndex = 0;
    /**
     * Full scroll-track height in pixels; each page's bar height is this value divided by
     * MAX_PAGE.
     */
    private int mScrollBgHight = AndroidUtil.changeDP2Pixel(315);
    /**
     * Bar height for one page; the top margin is this value times (page - 1), so on 3 pages page 2
     * starts one bar height down.
     */
    private int mScrollBarHight;
    /**
     * Grid boxes in layout order; in the key rules indices below 7 are the left column and 7 up to
     * 13 the right column.
     */
    private ArrayList<DarkModeLayout> mListCheckBox;
    private TVSManager mTVSManager;
    /**
     * Channel from the last box clicked; the server response handlers read it, so it must stay set
     * until the response arrives.
     */
    private AVDvbService item=null;
    /**
     * Set only by a confirmed reset in migration mode, so mBlackDelChannelHandler can tell a
     * reset-all reply from a single-unblock reply.
     */
    private boolean mIsChannelReset = false;
    /**
     * Box that was clicked last; its selected state is switched once a block or unblock takes
     * effect.
     */
    private View ClickView;

	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewMenuNaviBuilder menuNaviBuilder = new NewMenuNaviBuilder();
        menuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_LIVE_TV_SETTING_BLOCKING_CHANNEL_SETTING)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_LIVE_TV_SETTING_BLOCKING_CHANNEL_SETTING);

        // Sends the page-show navigation event before any data is loaded.
        NewMenuNaviSendManager.getInstance().processEvent(menuNaviBuilder);

		// init must run first: initLayout renders the first page, and that needs mListCheckBox,
		// the TVSManager reference and the barker id that init sets.
		init();
		initLayout();
	}
	
    /**
     * Handles the answer from the reset confirm popup. Only a left-button result with request code
     * CHANNEL_RETRY acts; every other result is passed on to the superclass unchanged.
     */
    @Override
    public void setResultBundle(ResultBundle bundle) {    	
    	LogUtil.info(LOGD, "setResultBundle() called");
    	
        Object objectType = bundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");
    	if (objectType != null && objectType.equals(GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE)) {
    		
    		int ret = bundle.getInteger("DATA_INTEGER_POPUP_REQUEST_CODE");
    		LogUtil.debug(LOGD, "ResultBundle request code : "+ ret);
    						    
    		switch (ret)
    		{
    			case CHANNEL_RETRY:
                    // In migration mode the reset is sent to the server first and the local
                    // restore waits for mBlackDelChannelHandler; otherwise every channel is
                    // restored locally right away and the all-channel list is shown from page 1.
                    if(TVSManager.getInstance().getIsChannelMigration()){
                        // Must be set before the request so the response handler treats the reply
                        // as a reset and not as a single unblock.
                        mIsChannelReset = true;
                        SSMMeTVDelBookmarkInput input = new SSMMeTVDelBookmarkInput();
                        input.DelModeStr = "4";
                        input.DelModeCachingStr = "12";
                        BlackChannelManager.getInstance().requestSetBlackChannel(false, input, mBlackDelChannelHandler);
                    }else{
                    mTVSManager.restoreAllChannelInfo();
                    this.mType = type_block_add;
                    setCheckBox(1);
                    setBlackListTextView();
                    AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_all_channel_searh_result));
                    }
    				break;
    			default:
    				break;
    		}			
    	}		
    	// Called in every case, after the reset handling.
    	super.setResultBundle(bundle);
    }

	/**
	 * Loads state only, with no views; it registers for BACK key-down events and fixes
	 * BARKER_CHANNEL before the channel list is built.
	 */
	private void init() {
		LogUtil.info(LOGD, "init() called");
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);

		mListCheckBox = new ArrayList<DarkModeLayout>();

		mTVSManager =  TVSManager.getInstance();
		mSTBGlobal = STBGlobal.getInstance();

		mChannelBlackList = getBlackChannelList();
		
		LogUtil.debug(LOGD, "Barker Channel : " + ServerGlobal.getInstance().getDefaultChannelInfo());
		// The barker id is set before getChannelList on the next line, because that method filters
		// the list against it.
		if(ServerGlobal.getInstance().getDefaultChannelInfo() == -1){
			BARKER_CHANNEL = BTV_CHANNEL_02;
		}else{
			BARKER_CHANNEL = ServerGlobal.getInstance().getDefaultChannelInfo();
		}
		mListChannel = getChannelList();
	}

    /**
     * Finds the views, wires the three buttons to onClickListener, starts in all-channel mode and
     * renders page 1 through initCheckBox.
     */
    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");
        
        mRootView = (ConstraintLayout) findViewById(R.id.f_setting_popup_block_channel_bg);
        mChannelListLayout = (ConstraintLayout) mRootView.findViewById(R.id.f_setting_popup_block_channel_list_item_layout);
        mBlackPageListBtn = (DarkModeButton) mRootView.findViewById(R.id.f_setting_popup_block_channel_list_page_btn);
        mAllListChannelBtn = (DarkModeButton) mRootView.findViewById(R.id.f_setting_popup_block_channel_list_all_page_btn);
        mSelectResetBtn = (DarkModeButton) mRootView.findViewById(R.id.f_setting_popup_block_channel_cancel_btn);
        mtitle = (TextView) mRootView.findViewById(R.id.f_setting_popup_block_channel_title);
        mLeftFirstBoxButton = (DarkModeLayout) mChannelListLayout.findViewById(R.id.f_setting_popup_block_channel_list_item_left_first);
        mLeftLastBoxButton = (DarkModeLayout) mChannelListLayout.findViewById(R.id.f_setting_popup_block_channel_list_item_left_last);
        mRightFirstBoxButton = (DarkModeLayout) mChannelListLayout.findViewById(R.id.f_setting_popup_block_channel_list_item_right_first);
        mRightLastBoxButton = (DarkModeLayout) mChannelListLayout.findViewById(R.id.f_setting_popup_block_channel_list_item_right_last);
        mScrollBar = mRootView.findViewById(R.id.f_setting_popup_block_channel_scroll_bar);

        mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));

        mtitle.setText("< " + getString(R.string.f_setting_popup_block_channel_title));
        mBlackPageListBtn.setOnClickListener(onClickListener);
        mAllListChannelBtn.setOnClickListener(onClickListener);
        mSelectResetBtn.setOnClickListener(onClickListener);
        mSelectResetBtn.setText(getString(R.string.f_setting_popup_block_channel_select_reset_btn));
        
        // Set before initCheckBox, which picks the render method from mType.
        this.mType = type_block_add;

        initCheckBox();
        setBlackListTextView();
    }

    /**
     * Sets the blocked-list button label to the blocked count, zero-padded to three digits (a
     * count of 5 shows as 005). With a count of "0" the reset button can't take focus and down
     * from the all-channel button stays in place; otherwise the reset button is enabled and down
     * from the all-channel button leads to the blocked-list button.
     */
    private void setSelectTextView(String sub){
		String text = "000";
		if(sub != null) {
			text = getResources().getString(R.string.f_setting_popup_block_channel_list_page_btn) + "(" + String.format("%03d", AndroidUtil.getIntValue(sub)) + ")";
		}
		mBlackPageListBtn.setText(text);
		if(sub.equals("0")){
			mSelectResetBtn.setFocusable(false);
			mSelectResetBtn.setFocusableInTouchMode(false);
			mSelectResetBtn.setEnabled(false);
			mAllListChannelBtn.setNextFocusDownId(mAllListChannelBtn.getId());
		}else{
			mSelectResetBtn.setFocusable(true);
			mSelectResetBtn.setFocusableInTouchMode(true);
			mSelectResetBtn.setEnabled(true);
			mAllListChannelBtn.setNextFocusDownId(mBlackPageListBtn.getId());
		}
	}

    /**
     * Runs once per box: it stores the box, attaches the click, key and focus listeners, then
     * works out the page count and renders page 1 for the current mode.
     */
    private void initCheckBox()
	{		
		for(int i = 0; i < mChannelListLayout.getChildCount(); i++) {
			DarkModeLayout button = (DarkModeLayout) mChannelListLayout.getChildAt(i);
			mListCheckBox.add(button);
			button.setOnClickListener(checkBoxClickListener);
			button.setOnKeyListener(mOnKeyListenerPage);
			button.setBackgroundResource(R.drawable.bg_channel_list_item);

		    // While a box has focus its channel name scrolls as a marquee; once focus leaves, the
		    // name is cut with an ellipsis again.
		    button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
                    DarkModeLayout item = (DarkModeLayout) view;
					TextView textView = (TextView) item.findViewById(R.id.i_setting_channel_list_channel_name);

					if(hasFocus) {
						textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						textView.setSelected(true);
					} else {
						textView.setEllipsize(TextUtils.TruncateAt.END);
						textView.setSelected(false);
					}
				}
		    });
		}

		int count = 0;
		// VIEW_COUNT comes from the number of children, so the page size follows the layout.
		VIEW_COUNT = mListCheckBox.size();
		if (mType == type_block_add) {
			count = (mListChannel != null)? mListChannel.size() : 0;

			MAX_PAGE = (int) Math.ceil((float)count/VIEW_COUNT);
			// Bar height from the page count; for example, if the track were 630 px tall and there
			// were 3 pages, each bar would be 210 px.
			mScrollBarHight = (int) Math.ceil((float) mScrollBgHight/MAX_PAGE);

			setCheckBox(1);
		} else if (mType == type_block_list) {
			// getBlackChannelList builds a new list on each call, so it is called twice here.
			count = (getBlackChannelList() != null)? getBlackChannelList().size() : 0;

			MAX_PAGE = (int) Math.ceil((float)count/VIEW_COUNT);
			mScrollBarHight = (int) Math.ceil((float) mScrollBgHight/MAX_PAGE);

			setBlackCheckBox(1);
		}
	}
    
    /**
     * Renders one page of the all-channel list without a key press: it refreshes mListChannel,
     * fills the boxes from VIEW_COUNT*(page-1) onward, marks blocked channels as selected, moves
     * the scroll bar and focuses the first box, or the blocked-list button when there are no
     * channels.
     */
    private void setCheckBox(int page) {
    	// Re-read on every render, so channels that were blocked or restored since the last render
    	// are shown as they are now.
    	mListChannel = getChannelList();
    	int count = 0;
    	if (mListChannel != null && mListChannel.size() != 0) {
    		count = mListChannel.size();
    	}    	
    	
    	// Rebuilds the box list if it is empty; initCheckBox itself renders page 1 for the current
    	// mode.
    	if(mListCheckBox == null || mListCheckBox.size() == 0){
    		initCheckBox();
    	}
        
        int idx = 0;
        // Item range for the page: with 14 boxes, page 2 covers items 14 through 27, and box idx
        // is i - 14.
        int startIndex = VIEW_COUNT*(page-1);
        int endIndex = VIEW_COUNT*page;
        LogUtil.debug(LOGD, "LastPageItemCount : " + (count-((MAX_PAGE-1)*VIEW_COUNT)));
		for (int i = startIndex; i < endIndex; i++)
		{
            // Each box is filled inside its own try, and an exception is caught and ignored, so
            // the loop goes on to the next index.
            try{
                Res.getDrawable(getActivity(), Res.drawable.flag_ch_block_nor);
                idx = i - (VIEW_COUNT * (page - 1));
                DarkModeLayout button = mListCheckBox.get(idx);
                // Boxes past the end of the list are hidden, so the last page shows only its
                // remaining items.
                if(i >= count){
                    button.setVisibility(View.GONE);
                } else {
                    AVDvbService channel = mListChannel.get(i);
                    String.format("%03d", channel.getCh());
                    mLastBoxButton = null;
                    
                    // The last item's box gets LAST_ITEM_ID and becomes mLastBoxButton, unless it
                    // is a corner box (0, 6, 7 or 13), whose own id and field are kept. Other
                    // non-corner boxes get id -1.
                    if(i == count-1) { //last item
                    	lastIndex = idx;
                    	if(idx == 0 || idx == 6 || idx==7 || idx==13) {
                    		
                    	} else {
                        	button.setId(LAST_ITEM_ID);
                        	mLastBoxButton = button;
                    	}
                    } else if(idx == 0 || idx == 6 || idx==7 || idx==13) {
                    	
                    } else {
                    	button.setId(-1);
                    }
                    
                    String strChName = channel.getName();                       
                    TextView brandImg = (TextView) button.findViewById(R.id.i_setting_channel_list_channel_num);
                    TextView chName = (TextView) button.findViewById(R.id.i_setting_channel_list_channel_name);
                    String channelNum;
                    // A sub-channel number is added only for VOD channels with a sub-channel above
                    // zero, e.g. channel 5 sub 2 shows as 005-2; all others show as 005.
                    if (channel.getChannelType() == LivePlayer.VOD_CHANNEL && channel.getSubChannel() > 0) {
                        channelNum = String.format("%03d-%d", channel.getCh(), channel.getSubChannel());
                    } else {
                        channelNum = String.format("%03d", channel.getCh());
                    }
                    brandImg.setText(channelNum);
                    // Gets a fixed suffix when isRightsChannel is false for the service id, except
                    // for audio and VOD channels.
                    if((!SSMDataUtil.getInstance().isRightsChannel(channel.getSid()) && 
                    		(channel.getChannelType() != LivePlayer.AUDIO_CHANNEL && channel.getChannelType()!=LivePlayer.VOD_CHANNEL))){
                        chName.setText(strChName + "(미가입)");
                    }
                    else{
                        chName.setText(strChName);
                    }
                    // The click listener reads the channel back from this tag.
                    button.setTag(channel);
                    //check blackList
                    View image = button.findViewById(R.id.i_setting_channel_list_img);
                    image.setBackgroundResource(R.drawable.block_channel_icon);
                    // Selected means blocked; the click listener decides between block and unblock
                    // from this state.
                    if (mTVSManager.isBlackChannelInfo(channel.getSid())==true) {
                    	button.setSelected(true);
                    } else {
                    	button.setSelected(false);
                    }                        
                    
                    if(image.getVisibility() != View.VISIBLE) {
                        image.setVisibility(View.VISIBLE);
                    }
                    if(button.getVisibility() != View.VISIBLE) {
                    	button.setVisibility(View.VISIBLE);
                    }
                }    
            }catch (Exception e){
            }
		}
		// Page count and bar size are recomputed after the boxes are filled, from the list size at
		// that moment.
		CURRENT_PAGE = page;
		MAX_PAGE = (int) Math.ceil((float)((mListChannel != null && mListChannel.size() != 0)? mListChannel.size() : 0)/VIEW_COUNT);
		mScrollBarHight = (int) Math.ceil((float) mScrollBgHight/MAX_PAGE);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mScrollBar.getLayoutParams();
		params.height = mScrollBarHight;
        params.topMargin = mScrollBarHight*(page-1);
		mScrollBar.setLayoutParams(params);
		if(count == 0) {
			mBlackPageListBtn.requestFocus();
		} else {
			mLeftFirstBoxButton.requestFocus();
		}
		// The label counts blocked channels, not the channels shown on the page.
		if (getBlackChannelList() != null) {
			setSelectTextView(Integer.toString(getBlackChannelList().size()));
		} else {
			setSelectTextView("0");
		}
	}

    /**
     * Renders one page of the blocked list without a key press. With no blocked channels it
     * switches to all-channel mode and renders page 1 of that list instead. Every shown box is
     * marked selected, because each entry is blocked.
     */
    private void setBlackCheckBox(int page) {
    	LogUtil.debug(LOGD, "setBlackCheckBox : " +page);
    	int count = 0;

		mChannelBlackList = getBlackChannelList();

		if (mChannelBlackList == null || mChannelBlackList.size() == 0) {			
			mType = type_block_add;
			setCheckBox(1);
			return;
		}

		count = mChannelBlackList.size();
		// With exactly 14 blocked channels a request for page 2 is served as page 1.
		if (count == 14 && page == 2) {
			page = 1;
		}

    	if(mListCheckBox == null || mListCheckBox.size() == 0){
    		initCheckBox();
    	}

        int idx = 0;
        int startIndex = VIEW_COUNT*(page-1);
        int endIndex = VIEW_COUNT*page;

		for (int i = startIndex; i < endIndex; i++)
		{
			try
			{
                idx = i - (VIEW_COUNT * (page - 1));
                DarkModeLayout button = mListCheckBox.get(idx);

                if(i >= count){
                	button.setVisibility(View.GONE);
                } else {
                    AVDvbService preferenceChannel = mChannelBlackList.get(i);
                    LogUtil.debug(LOGD, "blockChannel No: " + preferenceChannel.getCh() + " name : "+ preferenceChannel.getName());
                    String.format("%03d", preferenceChannel.getCh());
                    mLastBoxButton = null;
                    
                    // Same corner and last-item id rule as the all-channel render.
                    if(i == count-1) { //last item
                    	lastIndex = idx;
                    	if(idx == 0 || idx == 6 || idx==7 || idx==13) {
                    		
                    	} else {
                        	button.setId(LAST_ITEM_ID);
                        	mLastBoxButton = button;
                    	}
                    } else if(idx == 0 || idx == 6 || idx==7 || idx==13) {
                    	
                    } else {
                    	button.setId(-1);
                    }
                    
                    String strChName = preferenceChannel.getName();                       
                    TextView brandImg = (TextView) button.findViewById(R.id.i_setting_channel_list_channel_num);
                    TextView chName = (TextView) button.findViewById(R.id.i_setting_channel_list_channel_name);
                    String channelNum;
                    if (preferenceChannel.getChannelType() == LivePlayer.VOD_CHANNEL && preferenceChannel.getSubChannel() > 0) {
                        channelNum = String.format("%03d-%d", preferenceChannel.getCh(), preferenceChannel.getSubChannel());
                    } else {
                        channelNum = String.format("%03d", preferenceChannel.getCh());
                    }
                    brandImg.setText(channelNum);

                    if((!SSMDataUtil.getInstance().isRightsChannel(preferenceChannel.getSid()) &&
                    		(preferenceChannel.getChannelType() != LivePlayer.AUDIO_CHANNEL && preferenceChannel.getChannelType()!=LivePlayer.VOD_CHANNEL))){
                        chName.setText(strChName + "(미가입)");
                    }
                    else{
                        chName.setText(strChName);
                    }
                    button.setTag(preferenceChannel);
                    
                    // Always selected here, because every entry in this list is blocked.
                    button.setSelected(true);
                    View blackChannelImg = button.findViewById(R.id.i_setting_channel_list_img);
                    blackChannelImg.setBackgroundResource(R.drawable.block_channel_icon);
                    
                    if(button.getVisibility() != View.VISIBLE) {
                    	button.setVisibility(View.VISIBLE);
                    }
                }
			} catch (Exception e) {
			}
		} // for

		CURRENT_PAGE = page;
		// mChannelBlackList can't be empty at this point because of the early return above, so
		// MAX_PAGE is at least 1.
		MAX_PAGE = (int) Math.ceil((float)((mChannelBlackList != null && mChannelBlackList.size() != 0)? mChannelBlackList.size() : 0)/VIEW_COUNT);
		mScrollBarHight = (int) Math.ceil((float) mScrollBgHight/MAX_PAGE);
		setSelectTextView(Integer.toString(mChannelBlackList.size()));

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mScrollBar.getLayoutParams();
		params.height = mScrollBarHight;
        params.topMargin = mScrollBarHight*(page-1);
		mScrollBar.setLayoutParams(params);
		// count is at least 1 here, so focus goes to the first box.
		if(count == 0) {
			mBlackPageListBtn.requestFocus();
		} else {
			mLeftFirstBoxButton.requestFocus();
		}
	}


    /**
     * Renders a page after a D-pad press turned it: the filling matches setCheckBox(int), but
     * focus is then placed by setCheckBoxFocus so that it lands in the column the key came from.
     */
    private void setCheckBox(int page, int keyCode, boolean isLeft) {
    	mListChannel = getChannelList();
    	int count = 0;
    	if (mListChannel != null && mListChannel.size() != 0) {
    		count = mListChannel.size();
    	}    	

    	if(mListCheckBox == null || mListCheckBox.size() == 0){
    		initCheckBox();
    	}
        
        int idx = 0;
        int startIndex = VIEW_COUNT*(page-1);
        int endIndex = VIEW_COUNT*page;
        // Uses the MAX_PAGE left by the previous render, since it is recomputed only after the
        // loop; with 30 channels, 14 boxes and 3 pages, this gives 30 - 28 = 2 items on the last
        // page.
        int LastPageItemCount = count-((MAX_PAGE-1)*VIEW_COUNT);
		for (int i = startIndex; i < endIndex; i++)
		{			
            try{
                Res.getDrawable(getActivity(), Res.drawable.flag_ch_block_nor);
                idx = i - (VIEW_COUNT * (page - 1));
                DarkModeLayout button = mListCheckBox.get(idx);

                if(i >= count){
                    button.setVisibility(View.GONE);
                } else {
                    AVDvbService channel = mListChannel.get(i);
                    String.format("%03d", channel.getCh());
                    mLastBoxButton = null;
                    
                    if(i == count-1) { //last item
                    	lastIndex = idx;
                    	if(idx == 0 || idx == 6 || idx==7 || idx==13) {
                    		
                    	} else {
                        	button.setId(LAST_ITEM_ID);
                        	mLastBoxButton = button;
                    	}
                    } else if(idx == 0 || idx == 6 || idx==7 || idx==13) {
                    	
                    } else {
                    	button.setId(-1);
                    }
                    
                    String strChName = channel.getName();
                    TextView brandImg = (TextView) button.findViewById(R.id.i_setting_channel_list_channel_num);
                    TextView chName = (TextView) button.findViewById(R.id.i_setting_channel_list_channel_name);
                    String channelNum;
                    if (channel.getChannelType() == LivePlayer.VOD_CHANNEL && channel.getSubChannel() > 0) {
                        channelNum = String.format("%03d-%d", channel.getCh(), channel.getSubChannel());
                    } else {
                        channelNum = String.format("%03d", channel.getCh());
                    }
                    brandImg.setText(channelNum);
                    if((!SSMDataUtil.getInstance().isRightsChannel(channel.getSid()) && (channel.getChannelType() != LivePlayer.AUDIO_CHANNEL && channel.getChannelType()!=LivePlayer.VOD_CHANNEL))){
                    	chName.setText(strChName + "(미가입)");
                    }
                    else{
                        chName.setText(strChName);
                    }
                    button.setTag(channel);
                    
                    //check blackList
                    View image = button.findViewById(R.id.i_setting_channel_list_img);
                    image.setBackgroundResource(R.drawable.block_channel_icon);
                    
                    if (mTVSManager.isBlackChannelInfo(channel.getSid())==true) {
                    	button.setSelected(true);
                    } else {
                    	button.setSelected(false);
                    }
                    
                    if(image.getVisibility() != View.VISIBLE) {
                        image.setVisibility(View.VISIBLE);
                    }
                    
                    if(button.getVisibility() != View.VISIBLE) {
                    	button.setVisibility(View.VISIBLE);
                    }
                }    
            }catch (Exception e){
            }    
		}
		
		CURRENT_PAGE = page;
		MAX_PAGE = (int) Math.ceil((float)((mListChannel != null && mListChannel.size() != 0)? mListChannel.size() : 0)/VIEW_COUNT);
		mScrollBarHight = (int) Math.ceil((float) mScrollBgHight/MAX_PAGE);        

		if(count == 0) {
			mBlackPageListBtn.requestFocus();
		}
		
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mScrollBar.getLayoutParams();
		params.height = mScrollBarHight;
        params.topMargin = mScrollBarHight*(page-1);
		mScrollBar.setLayoutParams(params);
		// Down puts focus at the top of the new page, up puts it at the bottom; any other key
		// leaves focus where the render put it.
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			setCheckBoxFocus(false,isLeft,LastPageItemCount);
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			setCheckBoxFocus(true,isLeft,LastPageItemCount);
		}	
		if (getBlackChannelList() != null) {
			setSelectTextView(Integer.toString(getBlackChannelList().size()));
		} else {
			setSelectTextView("0");
		}
	}
    
    /**
     * Blocked-list version of the keyed page render; it falls back to the all-channel list when no
     * channel is blocked, and hands focus to setCheckBoxFocus as the all-channel version does.
     */
    private void setBlackCheckBox(int page, int keyCode, boolean isLeft) {
    	LogUtil.debug(LOGD, "setBlackCheckBox : " + page);
    	int count = 0;

		mChannelBlackList = getBlackChannelList();
		if (mChannelBlackList == null || mChannelBlackList.size() == 0) {
			mType = type_block_add;
			setCheckBox(1);
			return;
		}

		count = mChannelBlackList.size();
		if (count == 14 && page == 2) {
			page = 1;
		}

    	if(mListCheckBox == null || mListCheckBox.size() == 0){
    		initCheckBox();
    	}

        int idx = 0;
        int startIndex = VIEW_COUNT*(page-1);
        int endIndex = VIEW_COUNT*page;
        // Computed from the previous render's MAX_PAGE, as in the all-channel version.
        int LastPageItemCount = count-((MAX_PAGE-1)*VIEW_COUNT);

		for (int i = startIndex; i < endIndex; i++)
		{
			try 
			{
                idx = i - (VIEW_COUNT * (page - 1));
                DarkModeLayout button = mListCheckBox.get(idx);

				if(i >= count) {
					button.setVisibility(View.GONE);
				} else {
                    AVDvbService preferenceChannel = mChannelBlackList.get(i);
                    LogUtil.debug(LOGD, "preferenceChannel No: " + preferenceChannel.getCh() + " name : "+ preferenceChannel.getName());
                    String.format("%03d", preferenceChannel.getCh());
                    mLastBoxButton = null;
                    
                    if(i == count-1) { //last item
                    	lastIndex = idx;
                    	if(idx == 0 || idx == 6 || idx==7 || idx==13) {
                    		
                    	} else {
                        	button.setId(LAST_ITEM_ID);
                        	mLastBoxButton = button;
                    	}
                    } else if(idx == 0 || idx == 6 || idx==7 || idx==13) {
                    	
                    } else {
                    	button.setId(-1);
                    }
                    
                    String strChName = preferenceChannel.getName();
                    TextView brandImg = (TextView) button.findViewById(R.id.i_setting_channel_list_channel_num);
                    TextView chName = (TextView) button.findViewById(R.id.i_setting_channel_list_channel_name);
                    String channelNum;
                    if (preferenceChannel.getChannelType() == LivePlayer.VOD_CHANNEL && preferenceChannel.getSubChannel() > 0) {
                        channelNum = String.format("%03d-%d", preferenceChannel.getCh(), preferenceChannel.getSubChannel());
                    } else {
                        channelNum = String.format("%03d", preferenceChannel.getCh());
                    }
                    brandImg.setText(channelNum);

                    if((!SSMDataUtil.getInstance().isRightsChannel(preferenceChannel.getSid()) &&
							(preferenceChannel.getChannelType() != LivePlayer.AUDIO_CHANNEL && preferenceChannel.getChannelType() != LivePlayer.VOD_CHANNEL))){
                        chName.setText(strChName + "(미가입)");
                    } else {
                        chName.setText(strChName);
                    }
                    button.setTag(preferenceChannel);                     
                    
                    button.setSelected(true);

                    View blackChannelImg = button.findViewById(R.id.i_setting_channel_list_img);
                    blackChannelImg.setBackgroundResource(R.drawable.block_channel_icon);
                    if(button.getVisibility() != View.VISIBLE) {
                    	button.setVisibility(View.VISIBLE);
                    }
				}
			} catch (Exception e) {
			}
		} // for

		CURRENT_PAGE = page;
		MAX_PAGE = (int) Math.ceil((float)((mChannelBlackList != null && mChannelBlackList.size() != 0)? mChannelBlackList.size() : 0)/VIEW_COUNT);
		mScrollBarHight = (int) Math.ceil((float) mScrollBgHight/MAX_PAGE);
		setSelectTextView(Integer.toString(mChannelBlackList.size()));

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mScrollBar.getLayoutParams();
		params.height = mScrollBarHight;
        params.topMargin = mScrollBarHight*(page-1);
		mScrollBar.setLayoutParams(params);
		// count can't be 0 here because of the early return, so one of the key branches decides
		// focus.
		if(count == 0) {
			mBlackPageListBtn.requestFocus();
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			setCheckBoxFocus(false, isLeft, LastPageItemCount);

		} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			setCheckBoxFocus(true, isLeft, LastPageItemCount);
		}
	}
    
    /**
     * Places focus after a page turn. isUp means the previous page is shown, so focus goes to the
     * bottom of the column in isLeft; otherwise focus goes to the top. When the shown page is the
     * last one and is short, it focuses the last item, or the left first box, instead of a box
     * that is hidden.
     */
    private void setCheckBoxFocus(boolean isUp,boolean isLeft, int LastPageItemCount){

		if(isUp){
			if(isLeft ){
				// A left column with fewer than 7 items has no bottom box: one item means only the
				// left first box is shown, and with 2 to 6 items focus goes to the box of the last
				// item.
				if(CURRENT_PAGE == MAX_PAGE && LastPageItemCount < 7){
					if(LastPageItemCount == 1) {
						if(mLeftFirstBoxButton != null) {
							mLeftFirstBoxButton.requestFocus();
						}
					} else if(mLastBoxButton != null) {
						mLastBoxButton.requestFocus();
					}

				} else {
					mLeftLastBoxButton.requestFocus();
				}

			} else {
				// Right column on a short last page: with fewer than 8 items the right column is
				// empty, so focus stays on the left side (for example 7 items give the left last
				// box). With 8 to 13 items focus goes to the right first box, or to the last item.
				if(CURRENT_PAGE == MAX_PAGE && LastPageItemCount < 8) {
					if(LastPageItemCount == 1) {
						mLeftFirstBoxButton.requestFocus();

					} else if(LastPageItemCount == 7){
						mLeftLastBoxButton.requestFocus();

					} else {
						mLastBoxButton.requestFocus();
					}

				} else if(CURRENT_PAGE == MAX_PAGE && LastPageItemCount > 7 && LastPageItemCount < 14) {
					
					if(LastPageItemCount == 8) {
						mRightFirstBoxButton.requestFocus();

					} else {
						mLastBoxButton.requestFocus();
					}
					
				} else {
					mRightLastBoxButton.requestFocus();
				}
			}

		} else {
			LogUtil.debug(LOGD, "down : Current : " + CURRENT_PAGE + ", MAX : " + MAX_PAGE + ", IS_LEFT : " + IS_LEFT + ", LastPageItemCount : " + LastPageItemCount);
			
			// Down always starts the new page at the top of the column, except that a right-column
			// move on a last page with fewer than 8 items goes to the left first box, because the
			// right column is empty.
			if(isLeft ){
				mLeftFirstBoxButton.requestFocus();
				
			} else {
				if(CURRENT_PAGE == MAX_PAGE && LastPageItemCount < 8) {
					mLeftFirstBoxButton.requestFocus();

				} else {
					mRightFirstBoxButton.requestFocus();
				}
			}
		}
	}

	/**
	 * Returns a new list of TVSManager's blocked channels, or null when TVSManager has none. When
	 * isGlobalChannelRemoveByCUG is on, channels in TVSManager.GlobalChannel are left out, so the
	 * count shown can be lower than TVSManager's own list.
	 */
	private ArrayList<AVDvbService> getBlackChannelList() {
    	ArrayList<AVDvbService> list = new ArrayList<AVDvbService>();

    	if (TVSManager.getInstance().getChannelBlackList() == null) {
    		LogUtil.debug(LOGD, "getBlackChannelList() - getChannelBlackList()() is null");
    		return null;
    	}

    	for (AVDvbService s : TVSManager.getInstance().getChannelBlackList()) {
    		if(STBGlobal.getInstance().isGlobalChannelRemoveByCUG() && TVSManager.GlobalChannel.contains(s.getSid())){
    			continue;
    		}

    		list.add(s);
    	}

    	return list;
    }

    /**
     * Syncs the blocked-list button with the current blocked count: at zero it can't take focus
     * and up from the all-channel button stays put; otherwise up leads to it. It also refreshes
     * the count label.
     */
    private void setBlackListTextView() {
        int count = 0;
        ArrayList<AVDvbService> list = getBlackChannelList();
        if (list != null) {
        	count = list.size();
        }
        if(count == 0) {
        	mBlackPageListBtn.setEnabled(false);
        	mBlackPageListBtn.setFocusableInTouchMode(false);
        	mBlackPageListBtn.setFocusable(false);
        	setSelectTextView(Integer.toString(count));
        	mAllListChannelBtn.setNextFocusUpId(mAllListChannelBtn.getId());
        }else{
        	mBlackPageListBtn.setEnabled(true);
        	mBlackPageListBtn.setFocusableInTouchMode(true);
        	mBlackPageListBtn.setFocusable(true);
        	setSelectTextView(Integer.toString(count));
        	mAllListChannelBtn.setNextFocusUpId(mBlackPageListBtn.getId());
        }
    }
    
    /**
     * Blocks a channel. Bookmarked channels, the channel playing live, and channels with service
     * id -1 are refused with a toast; the BTV and barker channels are refused with no message.
     * Otherwise the channel's reservations are deleted first, then it is blocked on the server
     * (migration mode) or locally.
     */
    private void removeChannel(AVDvbService  channel) {
    	SSMNSRVSDelChannelReservationInput input = new SSMNSRVSDelChannelReservationInput();
    	ArrayList<SSMChannelReservationItem> channelList = new ArrayList<SSMChannelReservationItem>();

    	// The playing channel counts only when the player type is LIVE and channel info exists;
    	// otherwise -1 stays, which no real service id should match here.
    	int playingChannelID =-1;
    	if (mSTBGlobal.getCleanAvPlayType() == PlayerManager.MediaType.LIVE
    			&& mSTBGlobal.getCurrentChannelInfo() != null) {
    		playingChannelID = mSTBGlobal.getCurrentChannelInfo().getSid();
    	}
    	
    	if (channel != null && ((MainActivity) getActivity()).isLiveBookmark(String.valueOf(channel.getSid()))) {
    		AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_toast_select_zzim_channel_not_remove));
    		return;
    	}
    	
    	if (channel != null && channel.getSid() == playingChannelID) {
    		AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_toast_select_watch_channel_not_remove));
    		return;
    	}

    	if (channel != null && channel.getSid() ==  -1) {
    		AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_toast_select_watch_channel_not_remove));
    		return;
    	}
        
        if(channel != null && channel.getSid() == PopupBlockChannelListManagement.BTV_CHANNEL_01) {
        	return;
        }
        
        if(channel != null && channel.getSid() == PopupBlockChannelListManagement.BTV_CHANNEL_02) {
        	return;
        }
        
        if(channel != null && channel.getSid() == BARKER_CHANNEL) {
        	return;
        }

    	// The reservation delete covers only this one channel.
    	SSMChannelReservationItem channelItem = new SSMChannelReservationItem();
    	channelItem.channelName = channel.getName();
    	channelItem.channelNo = String.valueOf(channel.getCh());
    	channelItem.serviceID = String.valueOf(channel.getSid());
    	
    	channelList.add(channelItem);
    	
    	input.channelList = channelList;
        
        ((MainActivity) getActivity()).delChannelReservation(input);
        // In migration mode the box and the local list change only in mBlackAddChannelHandler
        // after the server confirms; otherwise the channel is taken out of TVSManager now and the
        // clicked box is marked blocked.
        if(TVSManager.getInstance().getIsChannelMigration()){
            SSMMeTVAddBookmarkInput Backupinput = new SSMMeTVAddBookmarkInput();
            Backupinput.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
            Backupinput.serviceId = String.valueOf(channel.getSid());
            Backupinput.isBlockChannel = true;
            BlackChannelManager.getInstance().requestSetBlackChannel(true, Backupinput, mBlackAddChannelHandler);
        } else {
        	mTVSManager.removeChannelInfo(channel);
        	ClickView.setSelected(true);
        	setBlackListTextView();

        	// Flags the block change to ISQMSManager and sends event 21016, as every block and
        	// unblock path does.
        	ISQMSManager.getInstance().setCheckBlockChannel(true);
        	ISQMSManager.getInstance().sendEvent(21016);
        }
     }

    /**
     * Returns all channels from TVSManager minus the barker channel and both BTV channels; a null
     * source gives an empty list, not null. It replaces mTempListChannel on every call.
     */
    private ArrayList<AVDvbService> getChannelList() {
    	ArrayList<AVDvbService> list = mTVSManager.getAllChannelInfoList();
    	mTempListChannel = new ArrayList<AVDvbService>();

    	if (list == null) {
    		return mTempListChannel;
    	}

    	for (AVDvbService service : list) {
    		if(service.getSid() != BARKER_CHANNEL && service.getSid() != BTV_CHANNEL_01 && service.getSid() != BTV_CHANNEL_02){
    			mTempListChannel.add(service);
    		}
    	}
    	return mTempListChannel;
    }
    
    /**
     * Unblocks a channel. In migration mode a delete request for its service id is sent and the
     * rest waits for mBlackDelChannelHandler; otherwise the channel is added back to TVSManager
     * now.
     */
    private void UnBlockList(AVDvbService rsvItem) {
    	if(TVSManager.getInstance().getIsChannelMigration()){
    		SSMMeTVDelBookmarkInput input = new SSMMeTVDelBookmarkInput();
    		input.DelModeStr ="0";
    		input.DelModeCachingStr ="16";
    		input.serviceIdList.add( String.valueOf(rsvItem.getSid()));
    		BlackChannelManager.getInstance().requestSetBlackChannel(false, input, mBlackDelChannelHandler);
    	} else {
    		mTVSManager.addChannelInfo(rsvItem);
    		mChannelBlackList = getBlackChannelList();
    		// In blocked-list mode the list is redrawn from page 1 because the entry is gone; in
    		// all-channel mode only the clicked box is unmarked.
    		if(mType == type_block_list){
    			setBlackCheckBox(1);
    
    		}else{
    			ClickView.setSelected(false);
    		}
    		setBlackListTextView();
    
    		ISQMSManager.getInstance().setCheckBlockChannel(true);
    		ISQMSManager.getInstance().sendEvent(21016);
    	}
    }
    
    /**
     * Reply to a black-list delete request, sent either by a confirmed reset or by UnBlockList. It
     * acts only on ResponseME_013 and then clears mIsChannelReset.
     */
    private ServerResponse mBlackDelChannelHandler = new ServerResponse() {

        @Override
        public void onResponse(BaseResponseDto response) {
            if(response instanceof ResponseME_013){
            	LogUtil.debug(LOGD, "MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_OK called");
            	// Reset reply: restores all channels and shows page 1 of the all-channel list, as
            	// the non-migration reset does.
            	if(mIsChannelReset){
                    mTVSManager.restoreAllChannelInfo();
                    PopupBlockChannelListManagement.this.mType = type_block_add;
                    setCheckBox(1);
                    setBlackListTextView();
                    AndroidUtil.showToast(getActivity(), getResources().getString(R.string.f_setting_popup_stb_setting_all_channel_searh_result));
            	} else {
            		// Single-unblock reply: re-adds the channel that was clicked last, read from
            		// item at the moment the reply arrives.
            		mTVSManager.addChannelInfo(PopupBlockChannelListManagement.this.item);
            		
            		PopupBlockChannelListManagement.this.mChannelBlackList = getBlackChannelList();
            		
            		if(PopupBlockChannelListManagement.this.mType == type_block_list){
        	            setBlackCheckBox(1);	            
        	        }else{
                        ClickView.setSelected(false);
        	        }
        			setBlackListTextView();
            	}
            	mIsChannelReset = false;
                ISQMSManager.getInstance().setCheckBlockChannel(true);
                ISQMSManager.getInstance().sendEvent(21016);
            }
        }
        
        // Every failure clears the reset flag, so a later single unblock is not handled as a
        // reset. Only a ResponseME_013 failure shows an error toast, plus the gateway message when
        // isGwError is set.
        @Override
        public void onFailure(BaseResponseDto response, boolean isGwError, boolean isDevError, Throwable t) {
        	MainActivity activity = (MainActivity) getActivity();
        	if(response instanceof ResponseME_013){
        		mIsChannelReset = false;
        		AndroidUtil.showErrorToast(activity, PopupBlockChannelListManagement.this.getString(R.string.toast_error));	
                if (isGwError) {
                	HttpGwErrorCheck.showGwErrorMessage(activity, response.getResult(), response.getReason());
                }
            } else {
            	mIsChannelReset = false;
            	LogUtil.debug(LOGD, "[DEL_BOOKMARK_LIST_DEVICE_ERROR]");
            }
        }
    };
    
    /**
     * Reply to a block request sent by removeChannel in migration mode; only on ResponseME_012
     * does it remove item from the local list and mark the last clicked box as blocked.
     */
    private ServerResponse mBlackAddChannelHandler = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto response) {
            if(response instanceof ResponseME_012){
                LogUtil.debug(LOGD, "MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_OK called");
                mTVSManager.removeChannelInfo(PopupBlockChannelListManagement.this.item);
                ClickView.setSelected(true);
                setBlackListTextView();
                ISQMSManager.getInstance().setCheckBlockChannel(true);
                ISQMSManager.getInstance().sendEvent(21016);
            }
        }

        // On a ResponseME_012 failure the channel stays unblocked locally, and an error toast is
        // shown, with the gateway message when isGwError is set.
        @Override
        public void onFailure(BaseResponseDto response, boolean isGwError, boolean isDevError, Throwable t) {
            MainActivity activity = (MainActivity) getActivity();
            if(response instanceof ResponseME_012){
                AndroidUtil.showErrorToast(activity, PopupBlockChannelListManagement.this.getString(R.string.toast_error));
                if (isGwError) {
                	HttpGwErrorCheck.showGwErrorMessage(activity, response.getResult(), response.getReason());
                }
            }
        }
    };

    /**
     * Stores the clicked channel and view in the shared fields before dispatch, because
     * removeChannel, UnBlockList and the response handlers read them from there.
     */
    private View.OnClickListener checkBoxClickListener = (View view) -> {
        item = (AVDvbService) view.getTag();
        mBlackImg = view.findViewById(R.id.i_setting_channel_list_img);
        ClickView = view;
        // A selected box is blocked, so a click unblocks it; otherwise it blocks it.
        if (view.isSelected()) {
            UnBlockList(item);
        } else {
            removeChannel(item);
        }
    };

    /**
     * The two list buttons switch mode only when it changes and then render page 1; clicking the
     * active mode's button does nothing.
     */
    private View.OnClickListener onClickListener = (View view) -> {
        if (view == mBlackPageListBtn) {
	        if (PopupBlockChannelListManagement.this.mType ==type_block_add) {
	            PopupBlockChannelListManagement.this.mType = type_block_list;
	            setBlackCheckBox(1);
	        }
        } else if (view == mAllListChannelBtn) {
	        if (PopupBlockChannelListManagement.this.mType == type_block_list) {
	            PopupBlockChannelListManagement.this.mType = type_block_add;
	            setCheckBox(1);
	        }
        } else if (view == mSelectResetBtn) {
	        // Opens the shared confirm popup tagged CHANNEL_RETRY; its left button carries the
	        // confirm label, and that left-button result is what setResultBundle acts on.
	        TransitionBundle _bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON);
            _bundle.putInteger("DATA_INTEGER_POPUP_REQUEST_CODE", CHANNEL_RETRY);
            _bundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A);
            _bundle.putString("DATA_STRING_POPUP_TITLE", getResources().getString(R.string.f_setting_popup_block_channel_select_reset_btn));
            _bundle.putString("DATA_STRING_POPUP_DESC_MAIN", getResources().getString(R.string.f_setting_channel_popup_all_search_channel_popup_info));
            _bundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", getResources().getString(R.string.popup_btn_confirm));
            _bundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", getResources().getString(R.string.popup_btn_cancel));
            sendBundle(_bundle);
        }
    };

    /**
     * Turns pages with the D-pad. Returning true consumes the key; returning false leaves the
     * normal focus search to move within the page.
     */
    private final View.OnKeyListener mOnKeyListenerPage = new View.OnKeyListener() {
		int parendId= 0;

		@Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled, so the key-up of the same press is never consumed here.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
    				case KeyEvent.KEYCODE_DPAD_UP:

    					// Up turns the page only from the top box of either column; from any other
    					// box the key is left to normal focus movement.
    					if ( !(v == mLeftFirstBoxButton || v == mRightFirstBoxButton) ) {
    						return false;
    					}
    					
    					if(v == mLeftFirstBoxButton) {
    						IS_LEFT = true;
    					} else if(v == mRightFirstBoxButton) {
    						IS_LEFT = false;
    					}
                        
    					// On a later page, up renders the previous page in the current mode. On
    					// page 1 the key is consumed, so focus can't leave the grid upward.
    					if (CURRENT_PAGE > 1) {
    						if(mType == type_block_add) {
    							setCheckBox(CURRENT_PAGE-1, keyCode, IS_LEFT);
    							
    						} else if(mType == type_block_list) {
    						   setBlackCheckBox(CURRENT_PAGE-1, keyCode, IS_LEFT);
    						}
    						return true;

    					} else if (CURRENT_PAGE == 1) {
    						
                            return true;
                            
    					} else {
                            return false;
    					}
    					
                    case KeyEvent.KEYCODE_DPAD_DOWN:

                    	// Down turns the page only from a bottom box, the last item's box, or a
                    	// first box that is itself the last item on the last page (lastIndex 0 on
                    	// the left, 7 on the right).
                    	if( !(v == mLeftLastBoxButton || v == mRightLastBoxButton || v == mLastBoxButton || 
                    			((CURRENT_PAGE == MAX_PAGE && lastIndex == 0 && v == mLeftFirstBoxButton) || (CURRENT_PAGE == MAX_PAGE && lastIndex == 7 && v == mRightFirstBoxButton) )   )) {
                    		return false;
                    	}
                        
                    	// With a single page, down from the last item is consumed and nothing
                    	// moves.
                    	if(CURRENT_PAGE == 1 && CURRENT_PAGE == MAX_PAGE && v == mLastBoxButton) {
                    		return true;
                    	}
                    	
                    	if(CURRENT_PAGE == 1 && CURRENT_PAGE == MAX_PAGE && v == mLeftFirstBoxButton && lastIndex == 0) {
                    		return true;
                    	}

                    	if(v == mLeftLastBoxButton || v == mLeftFirstBoxButton) {
                        	IS_LEFT = true;
                        } else if(v == mRightLastBoxButton || v == mRightFirstBoxButton) {
                        	IS_LEFT = false;
                        } else if(v == mLastBoxButton) {
                        	if(lastIndex < 7) {
                        		IS_LEFT = true;
                        	}else{
                        		IS_LEFT = false;
                        	}
                        }

                    	// On an earlier page, down renders the next page; on the last page the key
                    	// is consumed so focus stays in the grid.
                    	if (CURRENT_PAGE < MAX_PAGE) {
                    		if(mType == type_block_add) {
                    			setCheckBox(CURRENT_PAGE+1, keyCode, IS_LEFT);
                    			
                    		} else if(mType == type_block_list) {
                    			setBlackCheckBox(CURRENT_PAGE+1, keyCode, IS_LEFT);
                    		}
                    		return true;

                    	} else if(CURRENT_PAGE == MAX_PAGE){
                    		return true;
                    		
                    	} else {
                    		return false;
                    	}
                    	
                    // Right is handled only on the last page. If every item there is in the left
                    // column, focus jumps to the blocked-list button, or to the all-channel button
                    // when that one can't take focus.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    	if(CURRENT_PAGE == MAX_PAGE) {
							if(lastIndex < 7 ) {
								if(mBlackPageListBtn.isFocusable()){
									mBlackPageListBtn.requestFocus();
								}else{
									mAllListChannelBtn.requestFocus();
								}
								
								return true;
                    		} else if(v == mListCheckBox.get(1)) {
								if(lastIndex < 8) {
									mRightFirstBoxButton.requestFocus();
									return true;
								}
								
							} else if(v == mListCheckBox.get(2)) {
								if(lastIndex < 8) {
									mRightFirstBoxButton.requestFocus();
									return true;

								} else if(lastIndex < 9) {
									mLastBoxButton.requestFocus();
									return true;
								}
								
							} else if(v == mListCheckBox.get(3)) {
								if(lastIndex < 8) {
									mRightFirstBoxButton.requestFocus();
									return true;

								} else if(lastIndex < 10) {
									mLastBoxButton.requestFocus();
									return true;
								}
								
							} else if(v == mListCheckBox.get(4)) {
								if(lastIndex < 8) {
									mRightFirstBoxButton.requestFocus();
									return true;

								} else if(lastIndex < 11) {
									mLastBoxButton.requestFocus();
									return true;
								}
								
							} else if(v == mListCheckBox.get(5)) {
								if(lastIndex < 8) {
									mRightFirstBoxButton.requestFocus();
									return true;

								} else if(lastIndex < 12) {
									mLastBoxButton.requestFocus();
									return true;
								}
								
							} else if(v == mListCheckBox.get(6)) {
								if(lastIndex < 8) {
									mRightFirstBoxButton.requestFocus();
									return true;

								} else if(lastIndex < 13) {
									mLastBoxButton.requestFocus();
									return true;
								}
							}
						}
                    	
                    	// Other cases fall through to return false, so normal focus search handles
                    	// them.
                    	break;
                }
            }
            
            return false;
        }
    };

	@Override
	protected int getViewResourceID() {
		// Layout that holds the title, the three buttons, the box grid and the scroll bar.
		return R.layout.f_setting_popup_block_channel;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}

	@Override
	protected String getLogTag() {
		return LOGD;
	}

	@Override
	public boolean isFullUi() {
		// Reports this popup as a full-screen UI.
		return true;
	}

	@Override
	public void onReceiveBundle(BaseBundle bundle) {
	}

	/**
	 * Key Event 결과를 받는다.
	 */	
	@Override
	public void onKeyEvent(KeyEventBundle _keyEventBundle) {
		if (_keyEventBundle == null) {
			return;
		}
		
		KeyEventBundle.eKeyEventType _eventType = _keyEventBundle.getKeyEventType();
		KeyEventObservable.eKeyEventAction _keyEventAction = _keyEventBundle.getKeyAction();
		
        if (!_keyEventBundle.isAlreadyProcess()) {            
            // BACK is claimed only while this popup is the current fragment. The bundle is marked
            // processed on any action, but only key-down closes the popup, with 315 under
            // POPUP_KEY in the result.
            if (_eventType.equals(KeyEventBundle.eKeyEventType.BACK) && ((MainActivity) getActivity()).getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_BLOCK_CHANNEL) {
                _keyEventBundle.setAlreadyProcess(true);
                if(_keyEventAction ==  KeyEventObservable.eKeyEventAction.KEY_DOWN) {
                	ResultBundle resultBundle = new ResultBundle();
                    resultBundle.putInteger("POPUP_KEY", 315);
                	onFinish(resultBundle);
                }                
            }
        }
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the observer that init added, so BACK events stop once the view is gone.
		KeyEventObservable.getInstance().removeObserver(this);
	}
}
