/*
 * Decides which blocking case, if any, applies to a live channel or a VOD title, and returns it as
 * an eSCRAMBLE_TYPE. The full live check runs its tests in a fixed order and the first match wins:
 * black-channel list, missing service, channel type, region, channel rating, program rating, then
 * rights and picture quality. Channel and program ratings are judged against the box age limit
 * from STBAPIManager by isRatingAllowed. VOD checks use the same rating test, after an adult flag
 * that overrides it. Live state such as the current player type, tuned channel and synopsis is
 * read from STBGlobal on each call.
 */
package com.evtavik.google.tv.common.util;

import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMDataUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ScrambleUtil {
	private static final String	LOGD	    = "ScrambleUtil";
	/**
	 * Threshold for live programs that fail the age-limit test: 19 under limit "15" gives
	 * RATING_BLOCK, while 15 under limit "12" gives only RATING.
	 */
	private static final int    RATING_18	= 18;

	/**
	 * NONE means no check matched; each other value names the case that stopped the check.
	 */
	public static enum eSCRAMBLE_TYPE {
		NONE,
		ADULT,
		RATING,
		RATING_BLOCK,
		LICENSE,
		LICENSE_PREVIEW,
		UHD,
		DELETE,
		AUDIO,
		BLOCK,
		REGION_RESTRICTION
	}


	/**
	 * Fetches the program itself, so when program data is not ready it passes null and the
	 * program-rating step is skipped.
	 */
	public static eSCRAMBLE_TYPE checkLiveScramble( int selectedService_id ) {
		return ScrambleUtil.checkLiveScramble( selectedService_id, getCurrentProgramInfo( selectedService_id ), false, false,
				false );
	}


	public static eSCRAMBLE_TYPE checkLiveScramble( int selectedService_id, AVProgram programInfo ) {
		return checkLiveScramble( selectedService_id, programInfo, false, false, false );
	}


	public static eSCRAMBLE_TYPE checkLiveScramble( int selectedService_id, AVProgram programInfo, boolean force_first ) {
		return checkLiveScramble( selectedService_id, programInfo, force_first, false, false );
	}


	/**
	 * force_first skips the tuned-channel and synopsis quality checks. check_ground_radio_wave
	 * lets terrestrial channels have their program rating checked when the channel age limit is
	 * on. forceCheck skips the black-channel lookup.
	 */
	public static eSCRAMBLE_TYPE checkLiveScramble( int selectedService_id, AVProgram programInfo, boolean force_first,
			boolean check_ground_radio_wave, boolean forceCheck ) {
		eSCRAMBLE_TYPE scrambleType = eSCRAMBLE_TYPE.NONE;

		boolean isBlack = false;

		// With forceCheck, a listed channel still goes through all the later checks instead of
		// returning DELETE.
		if ( !forceCheck ) {
			isBlack = TVSManager.getInstance().isBlackChannelInfo( selectedService_id );
		}

		if ( isBlack ) {
			scrambleType = eSCRAMBLE_TYPE.DELETE;
			LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() + ", isBlack: " + isBlack );
			return scrambleType;
		}


		AVDvbService service = TVSManager.getInstance().getChannelInfoByServiceId( selectedService_id );
		// An unknown service id yields NONE, not DELETE.
		if ( service == null ) {
			LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
			return scrambleType;
		}

		LogUtil.debug(
				LOGD,
				"checkLiveScramble|curType: " + STBGlobal.getInstance().getCurrentPlayerType() + ", num: "
						+ service.getCh() + ", name: " + service.getName() + "(svcId: " + service.getSid()
						+ ")"
						+ ", rating: " + service.getRating()
						+ ", quality: " + service.getRes()
						+ ", programInfo: " + programInfo );
		// Channel type is tested before any rating, region or rights check. Type 128 yields AUDIO
		// and type 130 yields NONE, so these channels are never rating- or license-blocked here.
		if ( service.getChannelType() == 128 ) {
			scrambleType = eSCRAMBLE_TYPE.AUDIO;
			LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
			return scrambleType;
		} else if ( service.getChannelType() == 130 ) {
			LogUtil.info( LOGD, "checkLiveScramble Info: " + scrambleType.name() );
			return scrambleType;
		}


		// Region restriction only applies to channels that RegionCodeUtil reports as terrestrial.
		if ( RegionCodeUtil.isTerastrialChannel( selectedService_id ) ) {
			if ( !RegionCodeUtil.isSupportRegionChannel( selectedService_id ) ) {
				scrambleType = eSCRAMBLE_TYPE.REGION_RESTRICTION;
				LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
				return scrambleType;
			}
		}

		int serviceRating = service.getRating();

		// When the channel rating fails, only rating 21 returns ADULT. Any other failing rating
		// falls through to the rights checks, and the program rating is never consulted.
		if ( !ScrambleUtil.checkLIVERating( serviceRating ) ) {

			if ( serviceRating == 21 ) {
				scrambleType = eSCRAMBLE_TYPE.ADULT;
				LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
				return scrambleType;
			}
		} else {
			boolean isTerrestrial = STBAPIManager.getInstance().isTerrestrialChannel( selectedService_id );
			boolean isChannelAgeLimit = STBAPIManager.getInstance().getChannelAgeLimit();
			LogUtil.debug( LOGD, "checkLiveScramble: " + selectedService_id + ", isTerrestrialChannel: "
					+ isTerrestrial + ", checkGroundRadioWave: " + check_ground_radio_wave + ", "
					+ "isChannelAgeLimit: " + isChannelAgeLimit );
			// Program rating is checked for non-terrestrial channels, or when both
			// check_ground_radio_wave and the channel age limit are true. A NONE result from it
			// falls through to the rights checks.
			if ( !isTerrestrial || ( check_ground_radio_wave && isChannelAgeLimit ) ) {
				if ( programInfo != null ) {
					scrambleType = checkLiveProgramScramble( programInfo );
					if ( scrambleType != eSCRAMBLE_TYPE.NONE ) {
						LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
						return scrambleType;
					}
				}
			}
		}


		// A rights channel can only end as UHD or NONE; a channel without rights always ends with
		// a license result.
		if ( SSMDataUtil.getInstance().isRightsChannel( service.getSid() ) ) {

			// The currently playing item's quality is consulted before the selected service's,
			// unless force_first is set. For example, a tuned channel with res 3 gives UHD even if
			// the selected service has res 0.
			if ( STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE ) {
				AVDvbService tuned_ch_svc = STBGlobal.getInstance().getCurrentChannelInfo();
				if ( tuned_ch_svc != null && !force_first ) {
					int quality = tuned_ch_svc.getRes();
					LogUtil.debug( LOGD, "checkLiveScramble|LIVE quality: " + quality + "|" );
					if ( quality == 2 || quality == 3 ) {
						scrambleType = eSCRAMBLE_TYPE.UHD;
						LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
						return scrambleType;
					}
				}
			} else if ( STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.VOD ) {
				SynopsisInfo synopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
				if ( synopsisInfo != null && !force_first ) {
					LogUtil.debug( LOGD, "checkLiveScramble|VOD quality: " + synopsisInfo.quality + "|" );
					if ( "30".equalsIgnoreCase( synopsisInfo.quality ) || "35".equalsIgnoreCase( synopsisInfo.quality )
							) {
						LogUtil.debug( LOGD, "checkLiveScramble: " + eSCRAMBLE_TYPE.UHD.name() );
						return eSCRAMBLE_TYPE.UHD;
					}
				}
			}

			// Falls back to the selected service's own resolution value.
			int quality = service.getRes();
			if ( quality == 2 || quality == 3 ) {
				scrambleType = eSCRAMBLE_TYPE.UHD;
				LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
				return scrambleType;
			}
		} else {
			// Returns LICENSE when isPreviewEnable is true and LICENSE_PREVIEW otherwise.
			if ( isPreviewEnable( service ) ) {
				scrambleType = eSCRAMBLE_TYPE.LICENSE;
				LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
				return scrambleType;
			}

			scrambleType = eSCRAMBLE_TYPE.LICENSE_PREVIEW;
			LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );
			return scrambleType;
		}

		scrambleType = eSCRAMBLE_TYPE.NONE;
		LogUtil.debug( LOGD, "checkLiveScramble: " + scrambleType.name() );

		return scrambleType;
	}


	/**
	 * Null yields NONE. Uses the same age-limit test as the channel rating.
	 */
	public static eSCRAMBLE_TYPE checkLiveProgramScramble( AVProgram programInfo ) {
		if ( programInfo == null ) {
			return eSCRAMBLE_TYPE.NONE;
		}

		int programRating = programInfo.getRating();

		LogUtil.debug( LOGD, "checkLiveProgramScramble|" + " , title: " + programInfo.getName() + ", programRating: "
				+ programRating );


		if ( !ScrambleUtil.checkLIVERating( programRating ) ) {

			if ( programRating >= RATING_18 ) {
				LogUtil.debug( LOGD, "checkLiveProgramScramble: " + eSCRAMBLE_TYPE.RATING_BLOCK );
				return eSCRAMBLE_TYPE.RATING_BLOCK;
			}

			LogUtil.debug( LOGD, "checkLiveProgramScramble: " + eSCRAMBLE_TYPE.RATING );
			return eSCRAMBLE_TYPE.RATING;
		}

		return eSCRAMBLE_TYPE.NONE;
	}


	/**
	 * Returns the first program of the first AVPrograms entry. Returns null when the list is
	 * missing, not ready, or empty at either level.
	 */
	public static AVProgram getCurrentProgramInfo( int selectedService_id ) {
		AVProgramList avProgramList_list = TVSManager.getInstance().getCurrentProgram( selectedService_id );

		if ( avProgramList_list == null ) {
			return null;
		}

		if ( !avProgramList_list.isReady() ) {
			return null;
		}

		ArrayList<AVPrograms> programs_list = avProgramList_list.getAVProgramsList();

		if ( programs_list != null && programs_list.size() > 0 ) {

			ArrayList<AVProgram> prog_list = programs_list.get( 0 ).getAVProgramList();

			if ( prog_list != null && prog_list.size() > 0 ) {
				AVProgram program = prog_list.get( 0 );
				return program;
			}
		}

		return null;
	}


	/**
	 * A null or empty code becomes 0, which always passes the rating test; other text is parsed by
	 * AndroidUtil.getIntValue.
	 */
	public static eSCRAMBLE_TYPE checkVODScramble( boolean isAdult, String ratingCode ) {
		return checkVODScramble( isAdult, TextUtils.isEmpty( ratingCode ) ? 0 : AndroidUtil
				.getIntValue( ratingCode ) );
	}


	public static eSCRAMBLE_TYPE checkVODScramble( boolean isAdult, SSMEnumData.eRATING_CODE ratingCode ) {

		int rating = 0;
		// Codes not listed here keep rating 0 and so always pass.
		if ( ratingCode == SSMEnumData.eRATING_CODE.RATING_CODE_ALL || ratingCode == SSMEnumData.eRATING_CODE.RATING_CODE_NONE ) {
			rating = 0;
		} else if ( ratingCode == SSMEnumData.eRATING_CODE.RATING_CODE_7 ) {
			rating = 7;

		} else if ( ratingCode == SSMEnumData.eRATING_CODE.RATING_CODE_12 ) {
			rating = 12;

		} else if ( ratingCode == SSMEnumData.eRATING_CODE.RATING_CODE_15 ) {
			rating = 15;

		} else if ( ratingCode == SSMEnumData.eRATING_CODE.RATING_CODE_19 ) {
			rating = 19;

		}

		return ScrambleUtil.checkVODScramble( isAdult, rating );
	}


	public static eSCRAMBLE_TYPE checkVODScramble( boolean isAdult, int vodRating ) {
		eSCRAMBLE_TYPE result = eSCRAMBLE_TYPE.NONE;

		LogUtil.debug( LOGD, "checkVODScramble|isAdult: " + isAdult + ", rating: " + vodRating + "|" );

		// The adult flag wins regardless of rating.
		if ( isAdult ) {
			return eSCRAMBLE_TYPE.ADULT;
		}

		// VOD has no RATING_BLOCK threshold, so any failing rating gives RATING.
		if ( !checkVODRating( vodRating ) ) {
			return eSCRAMBLE_TYPE.RATING;
		}

		return result;
	}


	private static boolean checkLIVERating( int rating ) {

		// Times only the getAgeLimit call and logs it in milliseconds; the result does not depend
		// on the timing.
		long start_time = System.nanoTime();

		String ageLimit = STBAPIManager.getInstance().getAgeLimit();

		long end_time = System.nanoTime();
		long duration = end_time - start_time;
		LogUtil.debug( LOGD, "SPDCHK|checkLIVERating|getAgeLimit time:" + TimeUnit.NANOSECONDS.toMillis( duration ) );

		return isRatingAllowed( rating, ageLimit );
	}


	/**
	 * Like the live check, the rating must be below the age limit; rating 0 or an age limit of
	 * "0" always passes.
	 */
	private static boolean checkVODRating( int rating ) {
		return isRatingAllowed( rating, STBAPIManager.getInstance().getAgeLimit() );
	}


	/**
	 * Shared by the live and VOD checks: rating 0 or an age limit of "0" always passes, otherwise
	 * the rating must be below the limit.
	 */
	private static boolean isRatingAllowed( int rating, String ageLimit ) {
		if ( rating == 0 || "0".equalsIgnoreCase( ageLimit ) ) {
			return true;

		}

		// Rating 12 under "15" passes (12 < 15), but rating 15 under "15" fails, because an equal
		// value is blocked.
		return rating < AndroidUtil.getIntValue( ageLimit );
	}


	/**
	 * channelInfo must not be null. The result is true only when the rating is not 21 and
	 * getSample() is above zero.
	 */
	public static boolean isPreviewEnable( AVDvbService channelInfo ) {
		if ( channelInfo.getRating() != 21 ) {
			if ( channelInfo.getSample() > 0 ) {
				return true;

			}
		}

		return false;

	}
}
