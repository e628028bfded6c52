/*
 * Exposes program guide data to JavaScript under window.tvExt.program.info. A synchronous message
 * reaches onSyncMessage, whose messageId selects getCurrent or getFromList on a
 * ProgramInfoDelegate after the string parameter is parsed as an int. The resulting ProgramItem is
 * serialized with createJSONObject, or replaced by an error result when it is null. With no
 * delegate given, a default one uses the XWalkExtensionManager's DvbServiceManager to find the
 * program now on a channel, and forwards list lookups to ProgramManager.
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
import java.util.Iterator;
import java.util.List;

/*
 * TVextension program API.
 */
public class ProgramInfo {

	public static String JS_NAME = "window.tvExt.program.info";
	
	// static properties
	private static final String TAG = "ProgramInfo";
	
	// mapping to JavaScript APIs
	public static final int PROGRAM_INFO_GET_CURRENT = 0;
	/**
	 * This must match the messageId the JavaScript side sends; other values get a Not defined
	 * function error.
	 */
	public static final int PROGRAM_INFO_GET_FROM_LIST = 1;
	
	public static ArrayList<ProgramItem> mCurrProgramList = null;
	
	
	private XWalkExtensionBase mExtension = null;
	/**
	 * Never null after construction, because the constructor falls back to the default delegate.
	 */
	private ProgramInfoDelegate mDelegate = null;
	
	public ProgramInfo(Context context, ProgramInfoDelegate delegate) {
		
		mDelegate = delegate;
		
		// default implementation
		if(mDelegate == null) {
			mDelegate = new ProgramInfoDelegate() { 
				@Override
				public ProgramItem getCurrent(int channelId) {
					XWalkExtensionManager manager = XWalkExtensionManager.getInstance();
					
					DvbServiceManager siService = manager.getSIService();
					if(siService == null) {
						return null;
					}
					
					// -1 means no service matched. It also stays -1 when the service list is null,
					// not ready or empty, so all these cases return null.
					int channelNumber = -1;
					AVDvbServiceList avDvbServiceList = siService.getAVDvbServiceList();
					if(avDvbServiceList != null && avDvbServiceList.isReady()){
						List<AVDvbService> avDvbServices = avDvbServiceList.getList();
						if(avDvbServices != null && avDvbServices.size() > 0){
							for(int i = 0; i < avDvbServices.size() ; i++){
								AVDvbService avDvbService = avDvbServices.get(i);
								if(avDvbService.getCh() == channelId){
									channelNumber = avDvbService.getSid();
									break;
								}
							}
						}						
					}
					
					// channel not found
					if(channelNumber == -1) {
						return null;
					}
					
					ProgramItem data = null;
					
					// Only the first AVPrograms entry is read, and the loop below stops after its
					// first AVProgram, so at most one item is built; an empty or not-ready list
					// leaves data null.
					AVProgramList avProgramList = siService.getCurrentAVProgram(channelNumber);
					if(avProgramList != null && avProgramList.isReady()){
						List<AVPrograms> programsList = avProgramList.getAVProgramsList();
						if(programsList != null && programsList.size() > 0){
							AVPrograms avPrograms = programsList.get(0);
							List<AVProgram> avPrgrams = avPrograms.getAVProgramList();
								for(Iterator<AVProgram> avProgramIt = avPrgrams.iterator() ; avProgramIt.hasNext();){
									AVProgram avProgram = avProgramIt.next();
										data = new ProgramItem();
										data.mID = channelId;								
										data.mName = avProgram.getName();
										data.mDescription = avProgram.getDescription();
										data.mImagePath = avProgram.getImagePath();
										data.mChannelID = channelNumber;
										data.mContentNibble1 = avProgram.getContentNibble1();
										data.mContentNibble2 = avProgram.getContentNibble2();
										data.mContentUserNibble1 = avProgram.getContentUserNibble1();
										data.mContentUserNibble2 = avProgram.getContentUserNibble2();
				
										data.mDirector = avProgram.getDirector();
										data.mActors = avProgram.getActors();
										
										// Builds "yyyy-MM-dd " plus the start time text,
										// zero-padding each part; for example, month 3 and day 9
										// become 03 and 09. The parse below expects getStartTime
										// in HH:mm:ss form.
										String startTimeString = String.format("%04d", avProgram.getStartYear()) + "-" + 
												 String.format("%02d", avProgram.getStartMonth()) + "-" + 
												 String.format("%02d", avProgram.getStartDay()) + " " +
												 avProgram.getStartTime();
										String endTimeString = String.format("%04d", avProgram.getEndYear()) + "-" + 
												 String.format("%02d", avProgram.getEndMonth()) + "-" + 
												 String.format("%02d", avProgram.getEndDay()) + " " +
												 avProgram.getEndTime(); 
										try {
											
											// Each call makes its own SimpleDateFormat instances,
											// so none is shared between threads; text is read in
											// the default time zone, and getTime yields epoch
											// milliseconds.
											SimpleDateFormat simpleDateStartFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											SimpleDateFormat simpleDateEndFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											Date startDate = simpleDateStartFormat.parse(startTimeString);
											Date endDate = simpleDateEndFormat.parse(endTimeString);
											
											data.mStartTime = startDate.getTime();
											data.mEndTime = endDate.getTime();
											
										} catch (ParseException e) {
											// On a parse failure the item is still returned, with
											// mStartTime and mEndTime left at 0.
											e.printStackTrace();
										}
										
										data.mDuration = avProgram.getDuration();
										data.mStatus = avProgram.getRunningStatus();
										// A rating of 3 is sent as 0; every other rating passes
										// through unchanged.
										data.mRating = (avProgram.getRating() != 3) ? avProgram.getRating() : 0;
										data.mAudioType = avProgram.getAVProgramAudioType();
										data.mPrice = avProgram.getPrice();
										data.mResolution = avProgram.getResolution();
										
										data.mIsCaption = avProgram.isCaption();
										data.mIsDolbyAudio = avProgram.isDolbyAudio();
										data.mIsDVS = avProgram.isDvs();
										break;
								}
						}
					}					
					return data;
				}
				
				
				@Override // Get one obj.
				public ProgramItem getFromList(int position) {
					// position is passed straight to ProgramManager.getProgramItem; a null result
					// becomes an error result.
					return ProgramManager.getProgramItem(position);
				}
			};			
		}
		
		String jsApi = XWalkExtensionBase.getJsApiExtension(context, JS_NAME);
		mExtension = new XWalkExtensionBase(JS_NAME, jsApi) {

			// Every asynchronous call gets an error result.
			@Override
			public String onMessage(int instanceId, int messageId, String[] params) {
				// Asynchronous calls are not supported
				return this.createErrorResult().toString();
			}

			@Override
			public String onSyncMessage(int instanceId, int messageId, String[] params) {
				if(mDelegate == null) {
					return this.createErrorResult().toString();
				}
				
				switch(messageId) {
				case PROGRAM_INFO_GET_CURRENT:
					// params[0] is parsed with Integer.parseInt, so a missing or non-numeric
					// argument throws out of onSyncMessage instead of returning an error.
					return this.doGetCurrent(params[0]);
				case PROGRAM_INFO_GET_FROM_LIST:
					return this.doGetFromList(params[0]);
				}
				return this.createErrorResult("Not defined function").toString();
			}
			
			// This overload takes a ProgramItem: null becomes an error result; otherwise the inner
			// call resolves to the base createResult that takes a JSONObject.
			String createResult(ProgramItem data) {
				if(data == null) {
					return this.createErrorResult().toString();
				}
				return this.createResult(data.createJSONObject()).toString();
			}
			
			String doGetCurrent(String channelId) {
				ProgramItem data = mDelegate.getCurrent(Integer.parseInt(channelId));
				return this.createResult(data);
			}
			
			String doGetFromList(String position) {
				ProgramItem data = mDelegate.getFromList(Integer.parseInt(position));
				return this.createResult(data);
			}
		};
	}

	/**
	 * Returns the extension created in the constructor.
	 */
	public XWalkExtensionBase getExtension() {
		return mExtension;
	}
}
