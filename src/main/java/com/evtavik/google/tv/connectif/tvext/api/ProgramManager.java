/*
 * Serves electronic program guide data to a JavaScript API bound under JS_NAME. A synchronous JS
 * message is dispatched by msgId to doGetList or doGetListByTime. These call a
 * ProgramManagerDelegate; by default, that delegate rebuilds the static mProgramList through
 * getProgramList. getProgramList resolves a channel number to a service id, fetches that service's
 * programs for a time window and converts each one into a ProgramItem. Every instance shares
 * mProgramList, so each fetch replaces the results of the previous one. Java callers can read the
 * items afterwards through getProgramItem and getProgramItems.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import android.content.Context;

import com.evtavik.btv.framework.navigator.DvbServiceManager;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbServiceList;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionBase;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramManager {
	private static final String TAG = "ProgramManager";

	/**
	 * JS object path; it is used both to load the API source and as the extension name.
	 */
	public static String JS_NAME = "window.tvExt.program.manager";

	/**
	 * Message ids matched against msgId in onSyncMessage.
	 */
	public static final int PROGRAM_MANAGER_GET_LIST = 0;
	public static final int PROGRAM_MANAGER_GET_LIST_BY_TIME = 1;

	private XWalkExtensionBase mExtension = null;
	private ProgramManagerDelegate mDelegate = null;
	/**
	 * Shared by every instance and static callers. It stays null until clearProgramList first
	 * runs, and getProgramList appends to it without a null check.
	 */
	public static ArrayList<ProgramItem> mProgramList;

	public ProgramManager(Context context, ProgramManagerDelegate delegate) {
		mDelegate = delegate;
		// The default delegate is used only when none is supplied. Both of its methods clear the
		// list first, because getProgramList appends and returns the total size.
		if (delegate == null) {
			mDelegate = new ProgramManagerDelegate() {
				@Override
				public int getList(int ch, long from, long to) {
					clearProgramList();
					return getProgramList(ch, from, to);
				}

				@Override
				public int getListByTime(String ch, long start, long end) {
					clearProgramList();
					// A non-numeric channel string throws NumberFormatException, which is not
					// caught on the way out of onSyncMessage.
					int id = Integer.parseInt(ch);
					clearProgramList();
					return getProgramList(id, start, end);
				}
			};
		}

		String extension = XWalkExtensionBase.getJsApiExtension(context, JS_NAME);

		mExtension = new XWalkExtensionBase(JS_NAME, extension) {
			// Asynchronous messages are not supported, so every one gets an error result.
			public String onMessage(int instanceId, int msgId, String[] msgData) {
				JSONObject error = createErrorResult();
				return error.toString();
			}

			public String onSyncMessage(int instanceId, int msgId, String[] msgData) {
				if (mDelegate == null) {
					JSONObject error = createErrorResult();
					return error.toString();
				}

				switch (msgId) {
				case PROGRAM_MANAGER_GET_LIST:
					// msgData must hold at least three decimal strings: the channel number, then
					// the start and end in epoch milliseconds.
					return doGetList(msgData[0], msgData[1], msgData[2]);
				case PROGRAM_MANAGER_GET_LIST_BY_TIME:
					return doGetListByTime(msgData[0], msgData[1], msgData[2]);
				default:
					JSONObject error =

							createErrorResult(
									"Not defined function");
					return error.toString();
				}
			}

			// Only the count reaches JavaScript here; the items remain in mProgramList for
			// getProgramItem and getProgramItems.
			String doGetList(String ch, String from, String to) {
				int count = mDelegate.getList(Integer.parseInt(ch), Long.parseLong(from), Long.parseLong(to));
				// A negative count comes from getProgramList when the service manager is missing
				// or the channel is not found.
				if (count < 0) {
					JSONObject error = createErrorResult();
					return error.toString();
				}

				JSONObject result = createResult(count);
				return result.toString();
			}

			// The channel arrives as text and is passed on unparsed; the delegate decides how to
			// read it.
			String doGetListByTime(String ch, String start, String end) {
				int count = mDelegate.getListByTime(ch, Long.parseLong(start), Long.parseLong(end));
				if (count < 0) {
					JSONObject error = createErrorResult();
					return error.toString();
				}

				JSONArray jsonarray = new JSONArray();

				// Items are serialized in the order getProgramList added them, so the JSON array
				// follows the guide's program order.
				for (int i = 0; i < mProgramList.size(); i++) {
					ProgramItem item = mProgramList.get(i);
					JSONObject jsonDataItem = item.createJSONObject();

					jsonarray.put(jsonDataItem);
				}

				JSONObject result = createResults(jsonarray);

				return result.toString();
			}
		};

	}

	public XWalkExtensionBase getExtension() {
		return mExtension;
	}

	/**
	 * Returns null when the list was never created or index >= size. A negative index passes the
	 * size check and makes get throw.
	 */
	public static ProgramItem getProgramItem(int index) {
		if (mProgramList != null && mProgramList.size() > index)
			return mProgramList.get(index);

		return null;
	}

	/**
	 * Returns the shared list itself rather than a copy, and null instead of an empty list.
	 */
	public static ArrayList<ProgramItem> getProgramItems() {
		if (mProgramList != null && mProgramList.size() > 0)
			return mProgramList;

		return null;
	}

	/**
	 * Creates the list on first use; after that it empties it in place, so references from
	 * getProgramItems see the change.
	 */
	public static void clearProgramList() {
		if (mProgramList == null) {
			mProgramList = new ArrayList<ProgramItem>();
		} else {
			mProgramList.clear();
		}
	}

	/**
	 * Returns -1 on failure; otherwise it returns the list size after appending this channel's
	 * programs. Callers must run clearProgramList first, both so the list exists and so old
	 * entries are not counted.
	 */
	private static int getProgramList(int ch, long startTime, long endTime) {
		DvbServiceManager manager = XWalkExtensionManager.getInstance().getSIService();
		if (manager == null) {
			return -1;

		}

		// -1 marks "no match", which assumes no real service id is -1.
		int channelID = -1;

		AVDvbServiceList serviceList = manager.getAVDvbServiceList();
		if (serviceList != null && serviceList.isReady()) {

			List<AVDvbService> list = serviceList.getList();
			// Linear scan; the first service whose channel number equals ch wins. A service list
			// that is not ready leaves channelID at -1.
			if (list != null && list.size() > 0) {

				for (AVDvbService item : list) {

					if (item.getCh() == ch) {
						channelID = item.getSid();
						break;
					}

				}

			}
		}

		if (channelID == -1) {
			return -1;
		}

		Date from = new Date(startTime);
		Date to = new Date(endTime);

		// The service id is passed as a decimal string, with millisecond times wrapped as Date.
		AVProgramList programList = manager.getMultiAVProgramListByTime(channelID + "", from, to);
		if (programList != null && programList.isReady()) {
			List<AVPrograms> avProgramList = programList.getAVProgramsList();
			if (avProgramList != null && avProgramList.size() > 0) {
				// Only the first AVPrograms group is read; any further groups are ignored.
				List<AVProgram> programs = avProgramList.get(0).getAVProgramList();

				for (AVProgram program : programs) {
					ProgramItem item = new ProgramItem();

					// mID keeps the requested channel number, while mChannelID keeps the resolved
					// service id.
					item.mID = ch;
					item.mName = program.getName();
					item.mDescription = program.getDescription();
					item.mImagePath = program.getImagePath();
					item.mChannelID = channelID;

					item.mContentNibble1 = program.getContentNibble1();
					item.mContentNibble2 = program.getContentNibble2();
					item.mContentUserNibble1 = program.getContentUserNibble1();
					item.mContentUserNibble2 = program.getContentUserNibble2();

					item.mDirector = program.getDirector();
					item.mActors = program.getActors();

					String startOfDate = "";
					String endOfDate = "";

					// Builds "yyyy-MM-dd" plus the program's own time text, padding month 3 to
					// "03". The time text must be "HH:mm:ss" for the parse to succeed. Parsing
					// uses the default time zone.
					try {
						startOfDate = String.format("%04d", program.getStartYear()) + "-"
								+ String.format("%02d", program.getStartMonth()) + "-"
								+ String.format("%02d", program.getStartDay()) + " " + program.getStartTime();
						endOfDate = String.format("%04d", program.getEndYear()) + "-"
								+ String.format("%02d", program.getEndMonth()) + "-"
								+ String.format("%02d", program.getEndDay()) + " " + program.getEndTime();

						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date _startDate = sdf1.parse(startOfDate);
						Date _endDate = sdf2.parse(endOfDate);
						item.mStartTime = _startDate.getTime();
						item.mEndTime = _endDate.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}

					item.mDuration = program.getDuration();
					item.mStatus = program.getRunningStatus();
					// A rating of 3 is stored as 0; every other rating is copied unchanged.
					item.mRating = program.getRating() == 3 ? 0 : program.getRating();

					item.mAudioType = program.getAVProgramAudioType();
					item.mPrice = program.getPrice();
				    item.mResolution = program.getResolution();

					item.mIsCaption = program.isCaption();
					item.mIsDolbyAudio = program.isDolbyAudio();
					item.mIsDVS = program.isDvs();

					mProgramList.add(item);
				}
			}
		}
		// The size counts everything in the shared list, including entries left by an earlier call
		// that did not clear it.
		return mProgramList.size();
	}

}
