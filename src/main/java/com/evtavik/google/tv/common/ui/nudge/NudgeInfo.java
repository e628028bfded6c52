/*
 * Turns a ResponseNUDGE_001 server response into one nudge list per display position. The
 * constructor copies the header fields and builds the live and zapping lists from the
 * non-specific-time items of menu009 and menu001. It builds the specific-channel list from the
 * specific-time items of menu009 and takes the two play-bar menus as they are. sortNudgeInfo then
 * filters each list by image type, and for the three channel lists by installed app, before
 * sorting by idx ascending. checkSlotId runs later, on an already built object, and drops
 * specific-time items whose slot_id NudgeManager has already saved.
 */
package com.evtavik.google.tv.common.ui.nudge;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.service.nudge.response.ResponseNUDGE_001;
import com.evtavik.navigator.networklib.service.nudge.response.ResponseNUDGE_001.menuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NudgeInfo {
	private final String LOGD = "NudgeInfo";

	public boolean isGwError;
	public String ui_name;
	public String svc_name;
	public String result_no;
	public String nudge_date;	/* 넛지기준시간 */
	public String polling_time;	/* 변경정보 확인주기 */

	/* 노출위치별 넛지리스트항목 */
	public menuItem mLiveNudge;		/* 채널주변 넛지 */
	public menuItem mPlayBarNudge;	/* 실시간 플레이바 넛지 */
	public menuItem mZappingNudge;	/* 채널 이동시 표출되는 넛지 */
	public menuItem mSpecificChannelNudge;	/* 특정시간에 표출되는 넛지 */
	public menuItem mSeniorPlayBarNudge;		/* 시니어 홈의 VOD아이템 플레이바 넛지 */

	/**
	 * One comparator instance, reused for every sort this object does.
	 */
	private AscendingList mAscendingSort;

	public NudgeInfo() {
		mAscendingSort = new AscendingList();
	}

	public NudgeInfo(ResponseNUDGE_001 tmp) {
		mAscendingSort = new AscendingList();
		// With a null response the flags keep their defaults and every menuItem field stays null,
		// so sortNudgeInfo is never reached.
		if (tmp == null)
			return;

		isGwError = tmp.isGwError;
		ui_name = tmp.ui_name;
		svc_name = tmp.svc_name;
		result_no = tmp.result_no;
		nudge_date = tmp.nudge_date;
		polling_time = tmp.polling_time;

		/* 넛지 특정시간 여부에 따라서 sorting */
		mLiveNudge = sortSpecificNudge(tmp.menu009, false);
		// Assigned by reference, so when sortNudgeInfo later replaces datas it also replaces the
		// list inside the response object.
		mPlayBarNudge = tmp.menu006;
		mZappingNudge = sortSpecificNudge(tmp.menu001, false);
		mSpecificChannelNudge = sortSpecificNudge(tmp.menu009, true);
		mSeniorPlayBarNudge = tmp.menu014;

		sortNudgeInfo();
	}

	/**
	 * 특정시간 여부에 따라 넛지 항목 분리
	 * */
	public menuItem sortSpecificNudge(menuItem tmp, boolean isSpecificOnce) {
		// A null source gives a new, unfilled menuItem, and the empty checks in sortNudgeInfo then
		// skip it.
		if (tmp == null) return new menuItem();
		menuItem item = new menuItem();
		item.floating_yn = tmp.floating_yn;
		item.zapping_policy = tmp.zapping_policy;
		item.display_epg_policy = tmp.display_epg_policy;
		item.display_breaktime_policy = tmp.display_breaktime_policy;
		item.display_specific_policy = tmp.display_specific_policy;
		item.display_general_policy = tmp.display_general_policy;
		item.datas = new ArrayList();

		if (!AndroidUtil.isListEmpty(tmp.datas)) {
			for (int i = 0; i< tmp.datas.size(); i++) {
				ResponseNUDGE_001.NudgeItem nudgeItem = tmp.datas.get(i);
				// The item's specific_once_yn flag is turned into a boolean by SSMUtil.setYNValue.
				boolean isSpecific = SSMUtil.setYNValue(nudgeItem.specific_once_yn);	/* 특정시간 여부 */

				// An item is kept only when its flag equals isSpecificOnce; a specific item is
				// dropped when isSpecificOnce is false, and the reverse also holds.
				if ((isSpecificOnce && isSpecific)		/* 특정시간임 */
						|| (!isSpecificOnce && !isSpecific))	/* 일반 넛지 */
					item.datas.add(nudgeItem);
			}
		}
		return item;
	}

	private void sortNudgeInfo() {
		// Play-bar lists keep only voice-type items, unlike the channel lists below.
		if (mPlayBarNudge != null && !AndroidUtil.isListEmpty(mPlayBarNudge.datas)) {
			ArrayList<ResponseNUDGE_001.NudgeItem> nudgeItemList = new ArrayList<>();
			for (ResponseNUDGE_001.NudgeItem item : mPlayBarNudge.datas) {
				/* 이미지 타입 필터처리 */
				if (NudgeConst.isPlayBarImgType(item.img_type))
					nudgeItemList.add(item);
			}

			// The list is sorted only when something is left, but datas is replaced either way, so
			// a list with no matching items ends up empty.
			if (!AndroidUtil.isListEmpty(nudgeItemList))
				Collections.sort(nudgeItemList, mAscendingSort);

			mPlayBarNudge.datas = nudgeItemList;
		}

		if (mSeniorPlayBarNudge != null && !AndroidUtil.isListEmpty(mSeniorPlayBarNudge.datas)) {
			ArrayList<ResponseNUDGE_001.NudgeItem> nudgeItemList = new ArrayList<>();
			for (ResponseNUDGE_001.NudgeItem item : mSeniorPlayBarNudge.datas) {
				/* 이미지 타입 필터처리 */
				if (NudgeConst.isPlayBarImgType(item.img_type))
					nudgeItemList.add(item);
			}

			if (!AndroidUtil.isListEmpty(nudgeItemList))
				Collections.sort(nudgeItemList, mAscendingSort);

			mSeniorPlayBarNudge.datas = nudgeItemList;
		}

		if (mLiveNudge != null && !AndroidUtil.isListEmpty(mLiveNudge.datas)) {
			ArrayList<ResponseNUDGE_001.NudgeItem> nudgeItemList = new ArrayList<>();
			for (ResponseNUDGE_001.NudgeItem item : mLiveNudge.datas) {
				/* 이미지 타입 필터처리 */
				if (!NudgeConst.enableImageType(item.img_type))
					continue;

				/* App 미설치시 제외 */
				if ("app".equals(item.type) && !NudgeConst.downloadedApp(item.vas_id))
					continue;

				nudgeItemList.add(item);
			}

			if (!AndroidUtil.isListEmpty(nudgeItemList))
				Collections.sort(nudgeItemList, mAscendingSort);

			mLiveNudge.datas = nudgeItemList;
		}

		if (mZappingNudge != null && !AndroidUtil.isListEmpty(mZappingNudge.datas)) {
			ArrayList<ResponseNUDGE_001.NudgeItem> nudgeItemList = new ArrayList<>();
			for (ResponseNUDGE_001.NudgeItem item : mZappingNudge.datas) {
				/* 이미지 타입 필터처리 */
				if (!NudgeConst.enableImageType(item.img_type))
					continue;

				/* App 미설치시 제외 */
				if ("app".equals(item.type) && !NudgeConst.downloadedApp(item.vas_id))
					continue;

				nudgeItemList.add(item);
			}

			if (!AndroidUtil.isListEmpty(nudgeItemList))
				Collections.sort(nudgeItemList, mAscendingSort);

			mZappingNudge.datas = nudgeItemList;
		}

		if (mSpecificChannelNudge != null && !AndroidUtil.isListEmpty(mSpecificChannelNudge.datas)) {
			ArrayList<ResponseNUDGE_001.NudgeItem> nudgeItemList = new ArrayList<>();
			for (ResponseNUDGE_001.NudgeItem item : mSpecificChannelNudge.datas) {
				/* 이미지 타입 필터처리 */
				if (!NudgeConst.enableImageType(item.img_type))
					continue;

				/* App 미설치시 제외 */
				if ("app".equals(item.type) && !NudgeConst.downloadedApp(item.vas_id))
					continue;

				nudgeItemList.add(item);
			}

			if (!AndroidUtil.isListEmpty(nudgeItemList))
				Collections.sort(nudgeItemList, mAscendingSort);

			mSpecificChannelNudge.datas = nudgeItemList;
		}
	}

	private class AscendingList implements Comparator<ResponseNUDGE_001.NudgeItem> {

		@Override
		public int compare(ResponseNUDGE_001.NudgeItem o1, ResponseNUDGE_001.NudgeItem o2) {
			// A null on either side counts as equal, so nulls keep their relative position in the
			// sort.
			if (o1 == null || o2 == null)
				return 0;

			// Plain comparisons are used instead of subtracting idx values; items with idx 3, 1, 2
			// come out as 1, 2, 3, and equal idx keep server order because Collections.sort is
			// stable.
			if (o1.idx < o2.idx)
				return -1;
			else if (o1.idx > o2.idx)
				return 1;
			return 0;
		}
	}

	/**
	 * 특정시간 넛지 중 이미 저장된 slot_id 를 가진 항목은 제외
	 * */
	public void checkSlotId() {
		// When there is nothing to check, the list is left as it is.
		if (mSpecificChannelNudge == null || AndroidUtil.isListEmpty(mSpecificChannelNudge.datas)) {
			LogUtil.info(LOGD, "checkSlotId(), specific nudge is null");
			return;
		}

		ArrayList<String> slotList = NudgeManager.INSTANCE.getSlotList();
		// With no saved slots the method returns early, so null items and items without a slot_id
		// are also kept in that case.
		if (AndroidUtil.isListEmpty(slotList)) {
			LogUtil.info(LOGD, "checkSlotId(), slot id list is null");
			return;
		}

		/* log 확인용 삭제 가능 */
		String log = "checkSlotId(), saved slot_id -> ";
		for(String value : slotList) {
			log += "\n" + value;
		}
		LogUtil.info(LOGD, log);

		ArrayList<ResponseNUDGE_001.NudgeItem> list = new ArrayList<>();
		for (ResponseNUDGE_001.NudgeItem item : mSpecificChannelNudge.datas) {
			if (item == null)
				continue;

			String slotId = item.slot_id;
			// Once saved slots exist, null items and items without a slot_id are not added, so
			// they drop out of the new list.
			if (TextUtils.isEmpty(slotId))
				continue;

			LogUtil.info(LOGD, "checkSlotId(), slot_id : " + slotId);

			/* 저장된 slot_id 와 비교 */
			boolean add = true;
			// Linear scan: with saved slots [a, b], an item with slot b is dropped and one with
			// slot c is kept.
			for (String id : slotList) {
				if (slotId.equals(id)) {
					/* 이미 저장되어 있음 */
					add = false;
					break;
				}
			}

			if (add)
				list.add(item);
		}

		LogUtil.info(LOGD, "checkSlotId(), before list size : " + mSpecificChannelNudge.datas.size());
		mSpecificChannelNudge.datas = list;
		LogUtil.info(LOGD, "checkSlotId(), after list size : " + mSpecificChannelNudge.datas.size());
	}
}
