/*
 * Picks which data binding class to build for an inflated layout, and answers the reverse lookups
 * the androidx data binding runtime asks a mapper for. An R.layout id is turned into a small local
 * constant by INTERNAL_LAYOUT_ID_LOOKUP. The switch then checks the root view's tag against the
 * expected "layout/<name>_0" string, and only after that constructs the matching BindingImpl
 * class. getLayoutId runs the other way, from tag string to R.layout id, through
 * InnerLayoutIdLookup. convertBrIdToString maps binding variable ids to their names through
 * InnerBrLookup.
 */
package com.evtavik.google.tv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.databinding.ALiveWingIndicatorBindingImpl;
import com.evtavik.google.tv.databinding.FDeleteAppBindingImpl;
import com.evtavik.google.tv.databinding.FLiveSuggestChannelBindingImpl;
import com.evtavik.google.tv.databinding.FLivetvMiniEpgBindingImpl;
import com.evtavik.google.tv.databinding.FPopupBrowserBindingImpl;
import com.evtavik.google.tv.databinding.FTvappDockSettingBindingImpl;
import com.evtavik.google.tv.databinding.ILiveEpgLeftMenuBtnBindingImpl;
import com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBindingImpl;
import com.evtavik.google.tv.databinding.ISettingMyMultiviewRatioBindingImpl;
import com.evtavik.google.tv.databinding.ISettingProfileListItemBindingImpl;
import com.evtavik.google.tv.databinding.ISoundEffectViewBindingImpl;
import com.evtavik.google.tv.databinding.ItemMiniepgOptionInfoHolderBindingImpl;
import com.evtavik.google.tv.databinding.ItemSuggestChannelContentBindingImpl;
import com.evtavik.google.tv.databinding.ItemSuggestChannelMenuBindingImpl;
import com.evtavik.google.tv.databinding.VDeleteAppItemBindingImpl;
import com.evtavik.google.tv.databinding.VDockMenuBindingImpl;
import com.evtavik.google.tv.databinding.VDockmenuItemBindingImpl;
import com.evtavik.google.tv.databinding.VDockmenuItemDividerBindingImpl;
import com.evtavik.google.tv.databinding.VFastchannelItemBindingImpl;
import com.evtavik.google.tv.databinding.VFavoriteWingCurWatchChanInfoBindingImpl;
import com.evtavik.google.tv.databinding.VLiveSuggestChannelIndicatorBindingImpl;
import com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSettingBindingImpl;
import com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSoundBindingImpl;
import com.evtavik.google.tv.databinding.VLiveWingItemLiveChannelBindingImpl;
import com.evtavik.google.tv.databinding.VLiveWingMultiItemLiveChannelBindingImpl;
import com.evtavik.google.tv.databinding.VLivetvMiniEpgChanInfoBindingImpl;
import com.evtavik.google.tv.databinding.VLivetvMiniEpgLeftMenuBindingImpl;
import com.evtavik.google.tv.databinding.VLivetvMiniEpgNextProgramInfoBindingImpl;
import com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuBindingImpl;
import com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListBindingImpl;
import com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListItemBindingImpl;
import com.evtavik.google.tv.databinding.VLivetvMiniEpgProgramInfoBindingImpl;
import com.evtavik.google.tv.databinding.VMainFastchLayoutBindingImpl;
import com.evtavik.google.tv.databinding.VTvappItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder switch, and a tag entry in
 * InnerLayoutIdLookup. If the lookup entry or the case is left out, getDataBinder returns null for
 * that layout. If the tag entry is left out, getLayoutId returns 0 for its tag.
 */
@SuppressWarnings("RedundantSuppression")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 34 with no gaps. They must stay positive and distinct, because
   * getDataBinder treats 0 as "not one of these layouts", and 0 is what SparseIntArray.get returns
   * for an unknown key.
   */
  private static final int LAYOUT_ALIVEWINGINDICATOR = 1;

  private static final int LAYOUT_FDELETEAPP = 2;

  private static final int LAYOUT_FLIVESUGGESTCHANNEL = 3;

  private static final int LAYOUT_FLIVETVMINIEPG = 4;

  private static final int LAYOUT_FPOPUPBROWSER = 5;

  private static final int LAYOUT_FTVAPPDOCKSETTING = 6;

  private static final int LAYOUT_ILIVEEPGLEFTMENUBTN = 7;

  private static final int LAYOUT_ILIVETVMINIEPGOPTIONMENUBUTTON = 8;

  private static final int LAYOUT_ISETTINGMYMULTIVIEWRATIO = 9;

  private static final int LAYOUT_ISETTINGPROFILELISTITEM = 10;

  private static final int LAYOUT_ISOUNDEFFECTVIEW = 11;

  private static final int LAYOUT_ITEMMINIEPGOPTIONINFOHOLDER = 12;

  private static final int LAYOUT_ITEMSUGGESTCHANNELCONTENT = 13;

  private static final int LAYOUT_ITEMSUGGESTCHANNELMENU = 14;

  private static final int LAYOUT_VDELETEAPPITEM = 15;

  private static final int LAYOUT_VDOCKMENU = 16;

  private static final int LAYOUT_VDOCKMENUITEM = 17;

  private static final int LAYOUT_VDOCKMENUITEMDIVIDER = 18;

  private static final int LAYOUT_VFASTCHANNELITEM = 19;

  private static final int LAYOUT_VFAVORITEWINGCURWATCHCHANINFO = 20;

  private static final int LAYOUT_VLIVESUGGESTCHANNELINDICATOR = 21;

  private static final int LAYOUT_VLIVETVMINIEPGOPTIONSETTING = 22;

  private static final int LAYOUT_VLIVETVMINIEPGOPTIONSOUND = 23;

  private static final int LAYOUT_VLIVEWINGITEMLIVECHANNEL = 24;

  private static final int LAYOUT_VLIVEWINGMULTIITEMLIVECHANNEL = 25;

  private static final int LAYOUT_VLIVETVMINIEPGCHANINFO = 26;

  private static final int LAYOUT_VLIVETVMINIEPGLEFTMENU = 27;

  private static final int LAYOUT_VLIVETVMINIEPGNEXTPROGRAMINFO = 28;

  private static final int LAYOUT_VLIVETVMINIEPGOPTIONMENU = 29;

  private static final int LAYOUT_VLIVETVMINIEPGOPTIONMENULIST = 30;

  private static final int LAYOUT_VLIVETVMINIEPGOPTIONMENULISTITEM = 31;

  private static final int LAYOUT_VLIVETVMINIEPGPROGRAMINFO = 32;

  private static final int LAYOUT_VMAINFASTCHLAYOUT = 33;

  /**
   * The highest local id, 34, equals the number of layouts handled here and the initial capacity
   * given to both INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_VTVAPPITEM = 34;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants above. An int-keyed
   * SparseIntArray avoids boxing, and a capacity of 34 holds every entry put in the static block
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // The static block fills the table once, when the class is initialized, before any
    // getDataBinder call can read it. Each R.layout id is put exactly once, so no later put
    // overwrites an earlier mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a_live_wing_indicator, LAYOUT_ALIVEWINGINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_delete_app, LAYOUT_FDELETEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_live_suggest_channel, LAYOUT_FLIVESUGGESTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_livetv_mini_epg, LAYOUT_FLIVETVMINIEPG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_popup_browser, LAYOUT_FPOPUPBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f_tvapp_dock_setting, LAYOUT_FTVAPPDOCKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.i_live_epg_left_menu_btn, LAYOUT_ILIVEEPGLEFTMENUBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.i_livetv_mini_epg_option_menu_button, LAYOUT_ILIVETVMINIEPGOPTIONMENUBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.i_setting_my_multiview_ratio, LAYOUT_ISETTINGMYMULTIVIEWRATIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.i_setting_profile_list_item, LAYOUT_ISETTINGPROFILELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.i_sound_effect_view, LAYOUT_ISOUNDEFFECTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_miniepg_option_info_holder, LAYOUT_ITEMMINIEPGOPTIONINFOHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_suggest_channel_content, LAYOUT_ITEMSUGGESTCHANNELCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_suggest_channel_menu, LAYOUT_ITEMSUGGESTCHANNELMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_delete_app_item, LAYOUT_VDELETEAPPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_dock_menu, LAYOUT_VDOCKMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_dockmenu_item, LAYOUT_VDOCKMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_dockmenu_item_divider, LAYOUT_VDOCKMENUITEMDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_fastchannel_item, LAYOUT_VFASTCHANNELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_favorite_wing_cur_watch_chan_info, LAYOUT_VFAVORITEWINGCURWATCHCHANINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_live_suggest_channel_indicator, LAYOUT_VLIVESUGGESTCHANNELINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_live_tv_mini_epg_option_setting, LAYOUT_VLIVETVMINIEPGOPTIONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_live_tv_mini_epg_option_sound, LAYOUT_VLIVETVMINIEPGOPTIONSOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_live_wing_item_live_channel, LAYOUT_VLIVEWINGITEMLIVECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_live_wing_multi_item_live_channel, LAYOUT_VLIVEWINGMULTIITEMLIVECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_livetv_mini_epg_chan_info, LAYOUT_VLIVETVMINIEPGCHANINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_livetv_mini_epg_left_menu, LAYOUT_VLIVETVMINIEPGLEFTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_livetv_mini_epg_next_program_info, LAYOUT_VLIVETVMINIEPGNEXTPROGRAMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_livetv_mini_epg_option_menu, LAYOUT_VLIVETVMINIEPGOPTIONMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_livetv_mini_epg_option_menu_list, LAYOUT_VLIVETVMINIEPGOPTIONMENULIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_livetv_mini_epg_option_menu_list_item, LAYOUT_VLIVETVMINIEPGOPTIONMENULISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_livetv_mini_epg_program_info, LAYOUT_VLIVETVMINIEPGPROGRAMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_main_fastch_layout, LAYOUT_VMAINFASTCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v_tvapp_item, LAYOUT_VTVAPPITEM);
  }

  /**
   * Builds the binding for a single root view. Example: a view inflated from R.layout.v_dock_menu
   * looks up to 16 and lands in case LAYOUT_VDOCKMENU. With tag "layout/v_dock_menu_0" it yields a
   * new VDockMenuBindingImpl. An R.layout id that is not in the table looks up to 0, and the
   * method returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout id not registered here falls
    // straight through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of these. Views from other
      // layouts are therefore never rejected for lacking a tag.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked against its expected string, so
      // this is treated as an error rather than as a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, compared with String.equals against the tag
      // object. A tag of another type, or the tag of a different layout, fails the check and
      // reaches the throw in that case.
      switch(localizedLayoutId) {
        case  LAYOUT_ALIVEWINGINDICATOR: {
          // The expected tag is the layout file name with "layout/" before it and "_0" after it.
          // The same string is the key in InnerLayoutIdLookup, so changing one without the other
          // breaks either getDataBinder or getLayoutId.
          if ("layout/a_live_wing_indicator_0".equals(tag)) {
            return new ALiveWingIndicatorBindingImpl(component, view);
          }
          // Reached when the view carries a tag but not the one for this layout, meaning the
          // layout id and the view disagree. The message includes the received tag so the mismatch
          // can be traced.
          throw new IllegalArgumentException("The tag for a_live_wing_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_FDELETEAPP: {
          if ("layout/f_delete_app_0".equals(tag)) {
            return new FDeleteAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_delete_app is invalid. Received: " + tag);
        }
        case  LAYOUT_FLIVESUGGESTCHANNEL: {
          if ("layout/f_live_suggest_channel_0".equals(tag)) {
            return new FLiveSuggestChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_live_suggest_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_FLIVETVMINIEPG: {
          if ("layout/f_livetv_mini_epg_0".equals(tag)) {
            return new FLivetvMiniEpgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_livetv_mini_epg is invalid. Received: " + tag);
        }
        case  LAYOUT_FPOPUPBROWSER: {
          if ("layout/f_popup_browser_0".equals(tag)) {
            return new FPopupBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_popup_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FTVAPPDOCKSETTING: {
          if ("layout/f_tvapp_dock_setting_0".equals(tag)) {
            return new FTvappDockSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for f_tvapp_dock_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ILIVEEPGLEFTMENUBTN: {
          if ("layout/i_live_epg_left_menu_btn_0".equals(tag)) {
            return new ILiveEpgLeftMenuBtnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for i_live_epg_left_menu_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_ILIVETVMINIEPGOPTIONMENUBUTTON: {
          if ("layout/i_livetv_mini_epg_option_menu_button_0".equals(tag)) {
            return new ILivetvMiniEpgOptionMenuButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for i_livetv_mini_epg_option_menu_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ISETTINGMYMULTIVIEWRATIO: {
          if ("layout/i_setting_my_multiview_ratio_0".equals(tag)) {
            return new ISettingMyMultiviewRatioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for i_setting_my_multiview_ratio is invalid. Received: " + tag);
        }
        case  LAYOUT_ISETTINGPROFILELISTITEM: {
          if ("layout/i_setting_profile_list_item_0".equals(tag)) {
            return new ISettingProfileListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for i_setting_profile_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ISOUNDEFFECTVIEW: {
          if ("layout/i_sound_effect_view_0".equals(tag)) {
            return new ISoundEffectViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for i_sound_effect_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINIEPGOPTIONINFOHOLDER: {
          if ("layout/item_miniepg_option_info_holder_0".equals(tag)) {
            return new ItemMiniepgOptionInfoHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_miniepg_option_info_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUGGESTCHANNELCONTENT: {
          if ("layout/item_suggest_channel_content_0".equals(tag)) {
            return new ItemSuggestChannelContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_suggest_channel_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUGGESTCHANNELMENU: {
          if ("layout/item_suggest_channel_menu_0".equals(tag)) {
            return new ItemSuggestChannelMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_suggest_channel_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VDELETEAPPITEM: {
          if ("layout/v_delete_app_item_0".equals(tag)) {
            return new VDeleteAppItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_delete_app_item is invalid. Received: " + tag);
        }
        // v_dock_menu and v_dockmenu_item are spelled differently, and each tag string must copy
        // its own layout name exactly, underscores included.
        case  LAYOUT_VDOCKMENU: {
          if ("layout/v_dock_menu_0".equals(tag)) {
            return new VDockMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_dock_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VDOCKMENUITEM: {
          if ("layout/v_dockmenu_item_0".equals(tag)) {
            return new VDockmenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_dockmenu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VDOCKMENUITEMDIVIDER: {
          if ("layout/v_dockmenu_item_divider_0".equals(tag)) {
            return new VDockmenuItemDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_dockmenu_item_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_VFASTCHANNELITEM: {
          if ("layout/v_fastchannel_item_0".equals(tag)) {
            return new VFastchannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_fastchannel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VFAVORITEWINGCURWATCHCHANINFO: {
          if ("layout/v_favorite_wing_cur_watch_chan_info_0".equals(tag)) {
            return new VFavoriteWingCurWatchChanInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_favorite_wing_cur_watch_chan_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVESUGGESTCHANNELINDICATOR: {
          if ("layout/v_live_suggest_channel_indicator_0".equals(tag)) {
            return new VLiveSuggestChannelIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_live_suggest_channel_indicator is invalid. Received: " + tag);
        }
        // This case and the next use the v_live_tv_ spelling, while the other mini_epg cases use
        // v_livetv_. Keep each tag string identical to its own layout's name.
        case  LAYOUT_VLIVETVMINIEPGOPTIONSETTING: {
          if ("layout/v_live_tv_mini_epg_option_setting_0".equals(tag)) {
            return new VLiveTvMiniEpgOptionSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_live_tv_mini_epg_option_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVETVMINIEPGOPTIONSOUND: {
          if ("layout/v_live_tv_mini_epg_option_sound_0".equals(tag)) {
            return new VLiveTvMiniEpgOptionSoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_live_tv_mini_epg_option_sound is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVEWINGITEMLIVECHANNEL: {
          if ("layout/v_live_wing_item_live_channel_0".equals(tag)) {
            return new VLiveWingItemLiveChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_live_wing_item_live_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVEWINGMULTIITEMLIVECHANNEL: {
          if ("layout/v_live_wing_multi_item_live_channel_0".equals(tag)) {
            return new VLiveWingMultiItemLiveChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_live_wing_multi_item_live_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVETVMINIEPGCHANINFO: {
          if ("layout/v_livetv_mini_epg_chan_info_0".equals(tag)) {
            return new VLivetvMiniEpgChanInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_livetv_mini_epg_chan_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVETVMINIEPGLEFTMENU: {
          if ("layout/v_livetv_mini_epg_left_menu_0".equals(tag)) {
            return new VLivetvMiniEpgLeftMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_livetv_mini_epg_left_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVETVMINIEPGNEXTPROGRAMINFO: {
          if ("layout/v_livetv_mini_epg_next_program_info_0".equals(tag)) {
            return new VLivetvMiniEpgNextProgramInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_livetv_mini_epg_next_program_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVETVMINIEPGOPTIONMENU: {
          if ("layout/v_livetv_mini_epg_option_menu_0".equals(tag)) {
            return new VLivetvMiniEpgOptionMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_livetv_mini_epg_option_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVETVMINIEPGOPTIONMENULIST: {
          if ("layout/v_livetv_mini_epg_option_menu_list_0".equals(tag)) {
            return new VLivetvMiniEpgOptionMenuListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_livetv_mini_epg_option_menu_list is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVETVMINIEPGOPTIONMENULISTITEM: {
          if ("layout/v_livetv_mini_epg_option_menu_list_item_0".equals(tag)) {
            return new VLivetvMiniEpgOptionMenuListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_livetv_mini_epg_option_menu_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VLIVETVMINIEPGPROGRAMINFO: {
          if ("layout/v_livetv_mini_epg_program_info_0".equals(tag)) {
            return new VLivetvMiniEpgProgramInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_livetv_mini_epg_program_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VMAINFASTCHLAYOUT: {
          if ("layout/v_main_fastch_layout_0".equals(tag)) {
            return new VMainFastchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_main_fastch_layout is invalid. Received: " + tag);
        }
        // This is the last case, for local id 34. A local id with no case here leaves the switch
        // without a match, and control continues to the null return.
        case  LAYOUT_VTVAPPITEM: {
          if ("layout/v_tvapp_item_0".equals(tag)) {
            return new VTvappItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v_tvapp_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is missing from INTERNAL_LAYOUT_ID_LOOKUP or its local id
    // has no case. Callers then get null instead of an exception.
    return null;
  }

  /**
   * Overload of the mapper contract that receives an array of root views instead of a single view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to read, so the method returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. A known layout whose first root has no tag throws
      // the same RuntimeException as the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout here has a case in this overload, so every call that does not throw ends with
    // null.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given a tag such as "layout/v_tvapp_item_0", it
   * returns R.layout.v_tvapp_item. A null tag returns 0 before the map is touched. An unknown tag
   * also returns 0, because the HashMap yields null for a missing key.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs that nested class's static initializer. The tag
    // map is therefore built on the first getLayoutId call, not when this mapper is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw a NullPointerException, so the null check must stay
    // ahead of the conversion to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a binding variable id into its name. Ids 0 through 16 are covered: for example, 8
   * gives "item" and 16 gives "viewModel". Any other id gives null, because SparseArray.get
   * returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first use of InnerBrLookup here is what triggers building its
    // table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list holding a new instance of the base adapters mapper from the
   * androidx data binding library, so the runtime can consult that mapper alongside this one. Each
   * call allocates a fresh list and a fresh mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name table in its own nested class, so the table is filled only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 17 matches the ids 0 through 16 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 is "_all", the name the data binding library uses for a change notice that covers
      // every property. Ids 1 to 16 follow the alphabetical order of their names.
      sKeys.put(0, "_all");
      sKeys.put(1, "btnType");
      sKeys.put(2, "contentItem");
      sKeys.put(3, "dockMenuSearchItem");
      sKeys.put(4, "dockMenuSettingItem");
      sKeys.put(5, "foc");
      sKeys.put(6, "holder");
      sKeys.put(7, "isZemkids");
      sKeys.put(8, "item");
      sKeys.put(9, "nor");
      sKeys.put(10, "owner");
      sKeys.put(11, "programInfo");
      sKeys.put(12, "sel");
      sKeys.put(13, "type");
      sKeys.put(14, "vassId");
      sKeys.put(15, "vassIds");
      sKeys.put(16, "viewModel");
    }
  }

  /**
   * Tag-to-layout map used by getLayoutId. Its keys must be the same strings the getDataBinder
   * cases compare against, and its values the same R.layout ids used as keys in
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap is used because the lookup key is a String tag, while the forward table can use an
     * int-keyed SparseIntArray.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // There are 34 entries, one per LAYOUT_ constant, each with a distinct tag. A repeated key
      // would silently replace the earlier value.
      sKeys.put("layout/a_live_wing_indicator_0", R.layout.a_live_wing_indicator);
      sKeys.put("layout/f_delete_app_0", R.layout.f_delete_app);
      sKeys.put("layout/f_live_suggest_channel_0", R.layout.f_live_suggest_channel);
      sKeys.put("layout/f_livetv_mini_epg_0", R.layout.f_livetv_mini_epg);
      sKeys.put("layout/f_popup_browser_0", R.layout.f_popup_browser);
      sKeys.put("layout/f_tvapp_dock_setting_0", R.layout.f_tvapp_dock_setting);
      sKeys.put("layout/i_live_epg_left_menu_btn_0", R.layout.i_live_epg_left_menu_btn);
      sKeys.put("layout/i_livetv_mini_epg_option_menu_button_0", R.layout.i_livetv_mini_epg_option_menu_button);
      sKeys.put("layout/i_setting_my_multiview_ratio_0", R.layout.i_setting_my_multiview_ratio);
      sKeys.put("layout/i_setting_profile_list_item_0", R.layout.i_setting_profile_list_item);
      sKeys.put("layout/i_sound_effect_view_0", R.layout.i_sound_effect_view);
      sKeys.put("layout/item_miniepg_option_info_holder_0", R.layout.item_miniepg_option_info_holder);
      sKeys.put("layout/item_suggest_channel_content_0", R.layout.item_suggest_channel_content);
      sKeys.put("layout/item_suggest_channel_menu_0", R.layout.item_suggest_channel_menu);
      sKeys.put("layout/v_delete_app_item_0", R.layout.v_delete_app_item);
      sKeys.put("layout/v_dock_menu_0", R.layout.v_dock_menu);
      sKeys.put("layout/v_dockmenu_item_0", R.layout.v_dockmenu_item);
      sKeys.put("layout/v_dockmenu_item_divider_0", R.layout.v_dockmenu_item_divider);
      sKeys.put("layout/v_fastchannel_item_0", R.layout.v_fastchannel_item);
      sKeys.put("layout/v_favorite_wing_cur_watch_chan_info_0", R.layout.v_favorite_wing_cur_watch_chan_info);
      sKeys.put("layout/v_live_suggest_channel_indicator_0", R.layout.v_live_suggest_channel_indicator);
      sKeys.put("layout/v_live_tv_mini_epg_option_setting_0", R.layout.v_live_tv_mini_epg_option_setting);
      sKeys.put("layout/v_live_tv_mini_epg_option_sound_0", R.layout.v_live_tv_mini_epg_option_sound);
      sKeys.put("layout/v_live_wing_item_live_channel_0", R.layout.v_live_wing_item_live_channel);
      sKeys.put("layout/v_live_wing_multi_item_live_channel_0", R.layout.v_live_wing_multi_item_live_channel);
      sKeys.put("layout/v_livetv_mini_epg_chan_info_0", R.layout.v_livetv_mini_epg_chan_info);
      sKeys.put("layout/v_livetv_mini_epg_left_menu_0", R.layout.v_livetv_mini_epg_left_menu);
      sKeys.put("layout/v_livetv_mini_epg_next_program_info_0", R.layout.v_livetv_mini_epg_next_program_info);
      sKeys.put("layout/v_livetv_mini_epg_option_menu_0", R.layout.v_livetv_mini_epg_option_menu);
      sKeys.put("layout/v_livetv_mini_epg_option_menu_list_0", R.layout.v_livetv_mini_epg_option_menu_list);
      sKeys.put("layout/v_livetv_mini_epg_option_menu_list_item_0", R.layout.v_livetv_mini_epg_option_menu_list_item);
      sKeys.put("layout/v_livetv_mini_epg_program_info_0", R.layout.v_livetv_mini_epg_program_info);
      sKeys.put("layout/v_main_fastch_layout_0", R.layout.v_main_fastch_layout);
      // This last entry pairs with case LAYOUT_VTVAPPITEM. Nothing in this class writes to the map
      // after this static block.
      sKeys.put("layout/v_tvapp_item_0", R.layout.v_tvapp_item);
    }
  }
}
