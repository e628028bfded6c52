/*
 * Keeps a shuffled play order for the episodes of a series, with a cursor into it, as a lazily
 * created singleton. setShuffleList copies the given list, shuffles it with the current episode
 * pinned at the front, and marks which entry counts as the last playable episode.
 * getNextShuffleInfo advances the cursor past cancelled programs, and getCurrentSeriesInfo reads
 * the entry under the cursor. checkSeriesShuffleList compares the incoming series id and number
 * with the ones last seen and clears the order when they call for a new one. Reaching the end of
 * the list also clears it.
 */
package com.evtavik.google.tv.player;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.vod.data.SeriesInfo;

import java.util.ArrayList;
import java.util.Collections;

public final class VODPlayerUIKidsShuffleManager {
	private static final String LOGD = "VODPlayerUIKidsShuffleManager";
	private static VODPlayerUIKidsShuffleManager sManager;
	/**
	 * This is an owned copy, so the caller's list is never shuffled in place.
	 */
	private final ArrayList<SeriesInfo> mShuffledSeriesList = new ArrayList<SeriesInfo>();
	private String mPrevSeriesId = null; // the id of the previous series
	private String mPrevSeriesNo = null; // the series number of the previous series
	/**
	 * Index of the entry being played. It is 0 after a clear and after setShuffleList pins the
	 * current entry.
	 */
	private int mShuffleIndex = 0;
	private boolean mIsShuffled = false;

	public static VODPlayerUIKidsShuffleManager getInstance() {
		if (sManager == null) {
			sManager = new VODPlayerUIKidsShuffleManager();
		}

		return sManager;
	}

	/**
	 * 시리즈 셔플 여부
	 * 
	 * @return the mIsShuffled
	 */
	public boolean isShuffled() {
		return mIsShuffled;
	}

	/**
	 * function 설명 : 유아 프로필 진입 경로를 확인 하여 채널 변경 시점이랑 또는 보관함 경로로 유아 프로필에
	 * 진입하였을 경우 셔플 리스트를 새로 생성해야 하기 때문에 셔플 리스트를 초기화를 해주기 위해서 설정함
	 * 
	 * @param curSeriesId
	 * @param curSeriesNo
	 */
	public void checkSeriesShuffleList(String curSeriesId, String curSeriesNo) {
		String prevSeriesId = mPrevSeriesId;
		// Empty values are replaced with fixed markers so equalsIgnoreCase can be called on them.
		// On the first call the stored values are null, so both comparisons are false and the list
		// is cleared.
		if (TextUtils.isEmpty(curSeriesId)) {
			curSeriesId = "EmptyCurSeriesId";
		}
		if (TextUtils.isEmpty(curSeriesNo)) {
			curSeriesNo = "EmptySeriesNo";
		}

		// The list is cleared when the id differs from the previous one or when the number equals
		// the previous one. With previous ("S1","3"), input ("S1","4") keeps the list, while
		// ("S1","3") or ("S2","4") clears it.
		boolean isEqualSeries = curSeriesId.equalsIgnoreCase(prevSeriesId);
		boolean isEqualSNo = curSeriesNo.equalsIgnoreCase(mPrevSeriesNo);
		LogUtil.debug(LOGD, "checkSeriesShuffleList. isEqualSeries: " + isEqualSeries + ", isEqualSNo: " + isEqualSNo + " (prev. id: " + prevSeriesId + ", seriesNo: " + mPrevSeriesNo + ", cur. id: " + curSeriesId + ", seriesNo: " + curSeriesNo + ")");

		// id가 변경이 있거나, 진입 경로가 다르거나.
		if (!isEqualSeries || isEqualSNo) {
			LogUtil.debug(LOGD, "checkSeriesShuffleList. call clearShuffleListInfo");
			clearShuffleListInfo();
		}

		// These are stored after the comparison, markers included, so the next call compares
		// against this one.
		mPrevSeriesId = curSeriesId;
		mPrevSeriesNo = curSeriesNo;
	}

	public void clearShuffleListInfo() {
		LogUtil.debug(LOGD, "clearShuffleListInfo");
		if (!AndroidUtil.isListEmpty(mShuffledSeriesList)) {
			mShuffledSeriesList.clear();
		}
		mShuffleIndex = 0;
		mIsShuffled = false;
	}

	public void setShuffleList(ArrayList<SeriesInfo> seriesList, int curIndex) {
		if (AndroidUtil.isListEmpty(seriesList)) {
			LogUtil.debug(LOGD, "setShuffleList. seriesList is empty.");
			return;
		}

		LogUtil.debug(LOGD, "setShuffleList called.");
		// Clearing first keeps repeated calls from appending to an older order.
		mShuffledSeriesList.clear();
		mShuffledSeriesList.addAll(seriesList);

		String curSNo = null;
		int listSize = mShuffledSeriesList.size();
		SeriesInfo curInfo = null;
		// An in-range curIndex pins the current entry by removing it before the shuffle and
		// reinserting it at 0. For [A,B,C] with curIndex 1, B is removed, [A,C] may shuffle to
		// [C,A], and the result is [B,C,A]. An index at or past the size shuffles everything and
		// leaves mShuffleIndex as it was.
		if (curIndex < listSize) {
			curInfo = mShuffledSeriesList.get(curIndex);
			mShuffledSeriesList.remove(curIndex);
		}
		Collections.shuffle(mShuffledSeriesList);
		mIsShuffled = true;
		if (curInfo != null) {
			LogUtil.debug(LOGD, "setShuffleList. curInfo. sNo: " + curInfo.seriesNo + "(episodeId: " + curInfo.episodeId + ")");

			mShuffledSeriesList.add(0, curInfo);
			curSNo = curInfo.seriesNo;
			mShuffleIndex = 0;
		}

		setShuffleLastEpisode(mShuffledSeriesList);

		// just printing log
		printShufflePgoressState(curSNo);
	}

	/**
	 * Resets every flag, then marks the final entry if it is not cancelled. Otherwise it marks the
	 * first non-cancelled entry reached walking back after a cancelled one: for [A, B cancelled, C
	 * cancelled], A is marked. A single entry is marked unless it is cancelled.
	 */
	private void setShuffleLastEpisode(ArrayList<SeriesInfo> shuffleList) {
		if (AndroidUtil.isListEmpty(shuffleList)) {
			LogUtil.info(LOGD, "setShuffleLastEpisode() shuffleList is empty");
			return;
		}

		int size = shuffleList.size();
		if (size == 1) {
			SeriesInfo info = shuffleList.get(0);
			if (!info.isCancelProgram) {
				info.isLastEpisode = true;
			} else {
				info.isLastEpisode = false;
			}
		} else {
			int lastIndex = size - 1;
			boolean isSetLastEpisode = false; // set
			boolean isHasCancelProgram = false; // found cancelProgram
			SeriesInfo nextSeriesInfo = null;
			for (int i = lastIndex; i >= 0; i--) {
				nextSeriesInfo = shuffleList.get(i);
				nextSeriesInfo.isLastEpisode = false;
				if (i == lastIndex && !nextSeriesInfo.isCancelProgram) {
					nextSeriesInfo.isLastEpisode = true;
					isSetLastEpisode = true;
				} else if (nextSeriesInfo.isCancelProgram) {
					isHasCancelProgram = true;
				} else {
					if (!isSetLastEpisode && isHasCancelProgram) {
						nextSeriesInfo.isLastEpisode = true;
						isHasCancelProgram = false;
						isSetLastEpisode = true;
					}
				}

				if (nextSeriesInfo.isLastEpisode) {
					LogUtil.debug(LOGD, "setShuffleLastEpisode last episode seriesNo : " + nextSeriesInfo.seriesNo);
				}
			}
		}
	}

	/**
	 * 셔플 리스트에서 다음 비디오 정보를 가져온다.
	 */
	public SeriesInfo getNextShuffleInfo() {
		SeriesInfo info = null;
		String desc = "info is null";
		int listSize = mShuffledSeriesList.size();

		// When the cursor is on the last index, the order is finished, so it is cleared and null
		// is returned. Otherwise the scan moves the cursor to the first later entry that is not
		// cancelled, when one exists. On an empty list the loop never runs and null is returned.
		if (mShuffleIndex != listSize - 1) {
			for (int i = mShuffleIndex + 1; i < listSize; ++i) {
				info = mShuffledSeriesList.get(i);
				if (!info.isCancelProgram) {
					mShuffleIndex = i;
					break;
				}
			}
		} else {
			LogUtil.debug(LOGD, "getNextShuffleInfo. call clearShuffleListInfo");
			clearShuffleListInfo();
			desc = "shuffle list complete.";
		}

		if (info != null) {
			LogUtil.debug(LOGD, "getNextShuffleInfo. shuffleIndex: " + mShuffleIndex + ", seriesInfo. sNo: " + info.seriesNo + ", episodeId: " + info.episodeId);
			printShufflePgoressState(info.seriesNo);
		} else {
			LogUtil.debug(LOGD, mShuffleIndex + "# getNextShuffleInfo. " + desc);
		}

		return info;
	}

	/**
	 * 시리즈 셔플 진행 상태 출력
	 * 
	 * @param curSNo
	 */
	private void printShufflePgoressState(String curSNo) {
		int listSize = mShuffledSeriesList.size();
		StringBuilder sb = new StringBuilder();
		sb.append("sNo: ");
		for (SeriesInfo si : mShuffledSeriesList) {
			sb.append(si.seriesNo);

			// curSNo can be null, and equalsIgnoreCase then returns false, so no entry gets the
			// marker.
			if (si.seriesNo.equalsIgnoreCase(curSNo)) {
				sb.append("(*)");
			}

			sb.append(", ");
		}

		LogUtil.debug(LOGD, "printShufflePgoressState. size: " + listSize + ", curSeriesIndex: " + mShuffleIndex + ", list: " + sb.toString());

		sb.setLength(0);
	}

	/**
	 * 재생 중인 비디오의 정보를 가져온다.
	 */
	public SeriesInfo getCurrentSeriesInfo() {
		SeriesInfo info = null;
		if (AndroidUtil.isListEmpty(mShuffledSeriesList)) {
			LogUtil.debug(LOGD, "getCurrentSeriesInfo() mShuffledSeriesList is empty");
			return info;
		}

		int listSize = mShuffledSeriesList.size();
		// This guards a cursor left past the end of the list, returning null instead of reading
		// out of range.
		if (listSize > mShuffleIndex) {
			info = mShuffledSeriesList.get(mShuffleIndex);
		}

		return info;
	}
}
