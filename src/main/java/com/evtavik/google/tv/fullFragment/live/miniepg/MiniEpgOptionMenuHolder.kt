/*
 * Binds one row of the live TV mini EPG option menu in a RecyclerView and sets whether that row
 * shows as selected. It takes the row's label from the bound `item`, then reads current state from
 * STBAPIManager, STBGlobal, PlayerManager and TVSManager. From that state it chooses a check
 * image, a switch, or a right arrow. `item` must be set before calling check, setting or sound,
 * because each of these reads `title` and branches on the item's type. check covers audio language
 * and accessibility rows, setting covers guide, channel mark and registration rows, and sound
 * covers sound mode and audio delay rows.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListItemBinding
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.GuideType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.MarkType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.MultiplexType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.OnOffType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.RegistrationBakerType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.RegistrationType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.SignLanguageType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.SoundModeType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.SoundTimingType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.SubTextType
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.TTS_Type
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.OptionMenuItem
import com.evtavik.google.tv.global.FontManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.payment.vod.inflater
import com.evtavik.google.tv.player.PlayerManager

/**
 * When no binding is passed in, the holder inflates its own row layout without attaching it to
 * `parent`. `item` starts as null and is reassigned each time the holder is rebound to another
 * menu row.
 */
class MiniEpgOptionMenuHolder(
    parent: ViewGroup,
    val context: Context = parent.context,
    val binding: VLivetvMiniEpgOptionMenuListItemBinding = VLivetvMiniEpgOptionMenuListItemBinding.inflate(
        context.inflater,
        parent,
        false
    ),
    var item: MiniEpgOptionMenu.OptionMenuItem? = null
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TAG = "MiniEpgOptionMenuHolder"
    }

    /**
     * This is looked up once, on first access, and then reused by check for the accessibility
     * flags and the audio language query.
     */
    val stbAPIManager: STBAPIManager by lazy {
        STBAPIManager.getInstance()
    }

    /**
     * Tests `item` against each menu type in turn. An OnOffType already holds a string title,
     * while every other type holds a string resource id that is resolved through `context`. check
     * and setting compare this text with resource strings to choose a row variant, so editing
     * those strings changes which indicator a row shows.
     */
    val title: String
        get() {
            // This empty string is returned for a null item or for any type not tested below.
            val str = ""
            if (item is OnOffType) {
                return (item as OnOffType).title
            }
            if (item is MultiplexType) {
                return context.getString((item as MultiplexType).title)
            }
            if (item is TTS_Type) {
                return context.getString((item as TTS_Type).title)
            }
            if (item is SignLanguageType) {
                return context.getString((item as SignLanguageType).title)
            }
            if (item is SubTextType) {
                return context.getString((item as SubTextType).title)
            }
            if (item is GuideType) {
                return context.getString((item as GuideType).title)
            }
            if (item is MarkType) {
                return context.getString((item as MarkType).title)
            }
            return if (item is RegistrationType) {
                context.getString((item as RegistrationType).title)
            } else if (item is RegistrationBakerType) {
                context.getString((item as RegistrationBakerType).title)
            } else if (item is SoundModeType) {
                context.getString((item as SoundModeType).title)
            } else if (item is SoundTimingType) {
                context.getString((item as SoundTimingType).title)
            } else str
        }

    /**
     * Swaps between the bold and medium fonts, then logs the row's focus and selection state so
     * focus-driven styling can be traced.
     */
    fun checkTypeFace(isBold: Boolean) {
        binding.title.typeface = FontManager.getInstance().getFontTypeFace(
            if (isBold) FontManager.eFontType.SK_Btv_Bold else FontManager.eFontType.SK_Btv_Medium
        )

        LogUtil.info(TAG, "checkTypeFace: title ${binding.title.text}, isBold: $isBold, hasFocus: ${binding.title.hasFocus()} parentFocus: ${binding.root.hasFocus()}, sub: ${binding.sub}, selected: ${binding.checkImg.isSelected}, checked: ${binding.livetvMiniBgSwitch.isSelected}")
    }

    /**
     * `optionType` names the menu group, and `item` is the row inside that group. The method first
     * works out `currentSelected` for the group, then picks which indicator to show. If no item is
     * bound, it returns before touching any view.
     */
    fun check(optionType: OptionMenuItem) {
        var currentSelected = false

        item ?: return

        // For the audio language group, the KR row is selected when the current channel's sid uses
        // the default audio language, and otherwise the EN row is selected. With no current
        // channel, `isDefaultAudioLang` is false, so EN shows as selected. TTS, subtext and sign
        // language are on only when their flag equals "1", ignoring case. Any other value counts
        // as off.
        currentSelected = if (optionType == MenuType.MULTIFLEX) {
            // While sign language is playing, the row cannot take focus and its text is greyed.
            // Because holders are reused, the enabled branch puts the selector colour back on.
            val isEnable = !PlayerManager.getInstance(STBGlobal.getInstance().mainActivity).isPlayingSignLanguage
            binding.root.isFocusable = isEnable
            if (isEnable) binding.title.setTextColor(context.getColorStateList(R.color.miniepg_option_menu_item_text_selector))
            else binding.title.setTextColor(context.getColor(R.color.c_50aaaaaa))

            val isDefaultAudioLang =
                STBGlobal.getInstance()?.currentChannelInfo?.let { stbAPIManager.isDefaultAudioLanguage(it.sid) } ?: false
            when (isDefaultAudioLang) {
                true -> item == MenuType.MultiplexType.KR
                else -> item == MenuType.MultiplexType.EN
            }
        } else if (optionType == MenuType.TTS) {
            "1".equals(stbAPIManager.visionImpaired, true)
        } else if (optionType == MenuType.SUB_TEXT) {
            "1".equals(stbAPIManager.hearingImpaired, true)
        } else if (optionType == MenuType.SIGN_LANGUAGE) {
            "1".equals(stbAPIManager.signLanguage, true)
        } else {
            // Any other group never shows a row as selected in this method.
            false
        }

        when {
            // The smart subtext row is drawn as a switch, while the smart subtext setting row
            // shows only a right arrow. Both are matched by their visible title text.
            MenuType.SUB_TEXT == optionType &&
                    title == context.getString(R.string.live_tv_mini_epg_option_menu_list_subtext_smart) -> {
                binding.checkImg.visibility = View.GONE
                binding.livetvMiniBgSwitch.visibility = View.VISIBLE
                binding.livetvMiniBgSwitch.setSelectedUi(currentSelected)
            }

            MenuType.SUB_TEXT == optionType &&
                    title == context.getString(R.string.live_tv_mini_epg_option_menu_list_subtext_smart_setting) -> {
                binding.checkImg.visibility = View.GONE
                binding.livetvMiniBgSwitch.visibility = View.GONE
                binding.rightImg.visibility = View.VISIBLE
            }

            // TTS and sign language rows are switches that reflect their "1" flags.
            MenuType.TTS == optionType || MenuType.SIGN_LANGUAGE == optionType -> {
                binding.checkImg.visibility = View.GONE
                binding.livetvMiniBgSwitch.visibility = View.VISIBLE
                binding.livetvMiniBgSwitch.setSelectedUi(currentSelected)
            }

            else -> {
                // Every remaining row, including the KR and EN audio rows, uses the check image.
                binding.checkImg.visibility = View.VISIBLE
                binding.livetvMiniBgSwitch.visibility = View.GONE
                binding.checkImg.isSelected = currentSelected
            }
        }
    }

    /**
     * When `needMotion` is true, the switch change is animated and the motion background is
     * started. The guide row is on when `wingGuideVisible` equals "1", ignoring case.
     */
    fun setting(needMotion: Boolean = false) {
        var currentSelected = false
        currentSelected = if (item is GuideType) {
            "1".equals(
                STBAPIManager.getInstance().wingGuideVisible,
                true
            )
        } else if (item is MarkType) {
            // The codes "5", "3" and "0" select the FIVE, THREE and NO rows. For example, "3"
            // marks only THREE, and any other code leaves every mark row unselected.
            when (STBAPIManager.getInstance().liveChannelInfo) {
                "5" -> item == MarkType.FIVE
                "3" -> item == MarkType.THREE
                "0" -> item == MarkType.NO
                else -> false
            }
        } else if (item is RegistrationType) {
            // The row titled with the registration string asks the main activity whether the
            // current channel is bookmarked, and other RegistrationType rows check the channel
            // block list instead. With no current channel, `?.sid.toString()` passes the text
            // "null". With no main activity, the result is false.
            val activity = STBGlobal.getInstance().mainActivity
            activity?.let {
                if (title == it.getString(R.string.live_tv_mini_epg_opting_setting_registration)) {
                    it.isLiveBookmark(STBGlobal.getInstance().getCurrentChannelInfo()?.sid.toString())
                } else {
                    getBlockChannel(STBGlobal.getInstance().getCurrentChannelInfo()?.sid.toString())
                }
            } ?: false
        } else if (item is RegistrationBakerType) {
            // The RegistrationBakerType row only checks for a bookmark. A differently titled row
            // of this type stays unselected.
            val activity = STBGlobal.getInstance().mainActivity
            activity?.let {
                if (title == it.getString(R.string.live_tv_mini_epg_opting_setting_registration)) {
                    it.isLiveBookmark(STBGlobal.getInstance().getCurrentChannelInfo()?.sid.toString())
                } else {
                    false
                }
            } ?: false
        } else {
            false
        }

        when {
            // Guide, bookmark and RegistrationBakerType rows are switches, and each starts the
            // motion animation when `needMotion` is set.
            item is GuideType -> {
                binding.checkImg.visibility = View.GONE
                binding.livetvMiniBgSwitch.visibility = View.VISIBLE
                binding.livetvMiniBgSwitch.setSelectedUi(currentSelected, needMotion)
                if (needMotion) {
                    binding.livetvSwitchMotionBg.startAnimation()
                }
            }

            item is RegistrationType && title == context.getString(R.string.live_tv_mini_epg_opting_setting_registration) -> {
                binding.checkImg.visibility = View.GONE
                binding.livetvMiniBgSwitch.visibility = View.VISIBLE
                binding.livetvMiniBgSwitch.setSelectedUi(currentSelected, needMotion)
                if (needMotion) {
                    binding.livetvSwitchMotionBg.startAnimation()
                }
            }

            item is RegistrationBakerType -> {
                binding.checkImg.visibility = View.GONE
                binding.livetvMiniBgSwitch.visibility = View.VISIBLE
                binding.livetvMiniBgSwitch.setSelectedUi(currentSelected, needMotion)
                if (needMotion) {
                    binding.livetvSwitchMotionBg.startAnimation()
                }
            }

            // The RegistrationType row titled with the no-registration string shows neither a
            // check image nor a switch.
            item is RegistrationType && title == context.getString(R.string.live_tv_mini_epg_opting_setting_no_registration) -> {
                binding.checkImg.visibility = View.GONE
                binding.livetvMiniBgSwitch.visibility = View.GONE
            }

            else -> {
                // Mark rows and any RegistrationType row whose title matches neither registration
                // string fall back to the check image.
                binding.checkImg.visibility = View.VISIBLE
                binding.livetvMiniBgSwitch.visibility = View.GONE
                binding.checkImg.isSelected = currentSelected
            }
        }
    }

    /**
     * Picks the selected sound mode row and fills in the audio delay text. Sound effect codes 1 to
     * 4 map to STANDARD, MUSIC, MOVIE and NEWS, 255 maps to AUTO, and any other code maps to NO.
     * For example, code 3 selects only MOVIE.
     */
    fun sound() {
        var currentSelected = false

        if (item is SoundModeType && STBAPIManager.getInstance().isSoundEffectEnable) {
            val soundType = when (STBAPIManager.getInstance().soundEffect) {
                1 -> SoundModeType.STANDARD
                2 -> SoundModeType.MUSIC
                3 -> SoundModeType.MOVIE
                4 -> SoundModeType.NEWS
                255 -> SoundModeType.AUTO
                else -> SoundModeType.NO
            }

            currentSelected = item == soundType
        } else if (
            item is SoundModeType && !STBAPIManager.getInstance().isSoundEffectEnable &&
            item == SoundModeType.NO
        ) {
            currentSelected = true
        } else if (item is SoundTimingType) {
            // `audioDelay` is in milliseconds and is shown as negative seconds to two decimals.
            // For example, 250 becomes " -0.25", while 0 is shown as " +0.0". String.format uses
            // the default locale, so the decimal separator can differ between locales.
            val delayTime = STBAPIManager.getInstance().audioDelay
            var text: String? = delayTime.toString()
            if (delayTime == 0) {
                text = " +0.0"
            } else {
                text = " -" + String.format("%.2f", (delayTime.toFloat() / 1000).toFloat())
            }

            binding.sub.text = text
        }

        when {
            // The audio timing row shows only a right arrow, since its value is displayed in
            // `sub`.
            item is SoundTimingType -> {
                binding.checkImg.visibility = View.GONE
                binding.livetvMiniBgSwitch.visibility = View.GONE
                binding.rightImg.visibility = View.VISIBLE
            }

            else -> {
                binding.checkImg.visibility = View.VISIBLE
                binding.livetvMiniBgSwitch.visibility = View.GONE
                binding.checkImg.isSelected = currentSelected
            }
        }
    }

    /**
     * Scans the whole channel block list and returns true if any entry's sid, as text, equals
     * `channel`. An empty list gives false. The loop does not stop early after a match.
     */
    private fun getBlockChannel(channel: String): Boolean {
        LogUtil.info(TAG, "getBlockChannel")
        var channelStr = ""
        var isSame = false

        var list: ArrayList<AVDvbService> = TVSManager.getInstance().channelBlackList

        if (!AndroidUtil.isListEmpty(list)) {
            list.forEach {
                if (it.sid.toString() == channel) {
                    isSame = true
                }
            }
        }

        return isSame
    }
}
