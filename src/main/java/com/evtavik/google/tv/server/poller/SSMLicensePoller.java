/*
 * Polls a license server on a java.util.Timer and keeps the returned per-channel authority list,
 * falling back to a locally built emergency list when nothing usable is held. createLicenseTask
 * picks the timer period from boot settings and startLicenseTask rebuilds the Timer and its task.
 * Each tick of LicenseTimerTask either stops polling or sends a request through IFRequestManager,
 * and the callback hands its result to pollingLicTask. pollingLicTask stores the data, pushes the
 * certificate status and reports to mSendHandler. mEStatus is shared between the timer thread and
 * the callback, so ticks are skipped while a request is pending.
 */
package com.evtavik.google.tv.server.poller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.push.PushManager;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.IFRequestUtil;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSPData;
import com.evtavik.google.tv.server.data.SSMSPManager;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelInfo;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelItem;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;
import com.evtavik.navigator.networklib.service.license.response.ResponseLIC_003;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns one Timer at a time; every (re)start goes through startLicenseTask, which first tears down
 * the previous Timer and task.
 */
@SuppressWarnings("nls")
public class SSMLicensePoller {

	/**
	 * Both fields are nulled together by destroyLicenseTask, so a non-null Timer always runs the
	 * current mLicenseTimerTask.
	 */
	private Timer mLicenseTimer = null;
	private LicenseTimerTask mLicenseTimerTask = null;

	/**
	 * May be null, in which case sendMessage silently drops every result and error code.
	 */
	private Handler mSendHandler = null;

	private SSMDataManager mDataMgr = null;
	private SSMSPManager mSpMgr = null;

	/**
	 * STATUS_START is set just before a request and STATUS_END in pollingLicTask's finally, so a
	 * request whose callback never arrives leaves every later tick only logging.
	 */
	private SSMPollerData.eSTATUS mEStatus = SSMPollerData.eSTATUS.STATUS_INIT;

	public SSMLicensePoller(Handler sendHandler) {
		mSendHandler = sendHandler;
		mDataMgr = SSMDataManager.getInstance();
		mEStatus = SSMPollerData.eSTATUS.STATUS_INIT;
		mSpMgr = SSMSPManager.getInstance();
	}

	/**
	 * Emergency mode polls every 900000 ms (15 minutes); otherwise the boot setting gives minutes,
	 * clamped to at least 60. If it yields 90, the period is 90 * 60000 = 5400000 ms, and a value
	 * giving 30 is raised to 60, i.e. 3600000 ms. A missing or empty setting also uses 3600000 ms,
	 * while "STOP" (any case) cancels polling. Any failure, including those rethrown by
	 * startLicenseTask, is reported as what 20203 with the error code as obj.
	 */
	public void createLicenseTask(boolean isISQMSe23) {
		int error = 0;
		try {
			this.mIsISQMSe23 = isISQMSe23;
			if (ServerGlobal.mIsLicenseEmergency == true) {
				startLicenseTask(100L, 900000L);
			} else {
				int timerDelay = 60;
				ResponseBOOT_001.settingItem setting = ServerGlobal.getInstance().getBootSettingInfo();
				if (setting != null && setting.license_polling_yn_polling_time != null && !TextUtils.isEmpty(setting.license_polling_yn_polling_time)) {
					long delay = 100L;
					long period = 3600000L;

					if (setting.license_polling_yn_polling_time != null && !"STOP".equalsIgnoreCase(setting.license_polling_yn_polling_time)) {
						timerDelay = AndroidUtil.getIntValue(setting.license_polling_yn_polling_time, 60);
						if (timerDelay < 60) {
							timerDelay = 60;
						}
						period = timerDelay * 60000L;
						startLicenseTask(delay, period);
					} else {
						SSMUtil.print("server-module", "[license] DSM Value is False Stop Poller");
						destroyLicenseTask();
					}
				} else {
					long delay = 100L;
					long period = 3600000L;
					startLicenseTask(delay, period);
				}
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			error = 1159;
		} catch (SSMPollerException se) {
			se.printStackTrace();
			error = se.getError();
		} catch (Exception e) {
			e.printStackTrace();
			error = 1153;
		}
		if (error != 0) {
			// Only reached on failure; a successful start or stop sends nothing.
			sendMessage(20203, error);
		}
	}

	/**
	 * Safe to call repeatedly and from inside the timer's own task, since each field is checked
	 * for null before cancel.
	 */
	public void destroyLicenseTask() {
		if (mLicenseTimer != null) {
			mLicenseTimer.cancel();
			// purge drops cancelled tasks from the queue before the Timer reference is released.
			mLicenseTimer.purge();
			mLicenseTimer = null;
		}

		if (mLicenseTimerTask != null) {
			mLicenseTimerTask.cancel();
			mLicenseTimerTask = null;
		}
	}

	/**
	 * Always starts from a fresh TimerTask because destroyLicenseTask nulls the old one first, and
	 * a cancelled TimerTask cannot be scheduled again. A negative delay or a non-positive period
	 * makes schedule throw IllegalArgumentException, mapped to 1163; scheduling on a cancelled
	 * Timer throws IllegalStateException, mapped to 1155.
	 */
	private void startLicenseTask(long delay, long period) throws SSMPollerException {
		try {
			destroyLicenseTask();
			Thread.sleep(10L);

			if (mLicenseTimerTask == null) {
				mLicenseTimerTask = new LicenseTimerTask();
			}
			if (mLicenseTimer == null) {
				mLicenseTimer = new Timer();
				// Fixed-delay scheduling: the first run comes after delay ms and each later run
				// period ms after the previous one starts.
				mLicenseTimer.schedule(mLicenseTimerTask, delay, period);
				SSMUtil.print("server-module", "[license]license task timer : " + delay + ":" + period);
			}
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
			throw new SSMPollerException(1163);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			throw new SSMPollerException(1155);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMPollerException(1153);
		}
	}

	private class LicenseTimerTask extends TimerTask {

		@Override
		public void run() {
			// A tick that finds a request still pending only logs and leaves the schedule
			// unchanged.
			if (mEStatus == SSMPollerData.eSTATUS.STATUS_START) {
				SSMUtil.print("server-module", "[license]Server processing...........");
			} else {
				ResponseBOOT_001.settingItem setting = ServerGlobal.getInstance().getBootSettingInfo();
				boolean isStopPoller = false;
				try {
					if (setting != null) {
						// The boot setting is read again on every tick, so a later change to
						// "STOP" ends polling without another call to createLicenseTask.
						if ("STOP".equalsIgnoreCase(setting.license_polling_yn_polling_time)) {
							isStopPoller = true;
						}
					}
				} catch (Exception e) {

				}
				if (isStopPoller == true) {
					SSMUtil.print("server-module", "[license] DSM Value is False Stop Poller");
					destroyLicenseTask();
				} else {
					SSMUtil.print("server-module", "[license]polling to License server");
					// Set before the request is issued so that a tick arriving while the server
					// call is in flight is skipped.
					mEStatus = SSMPollerData.eSTATUS.STATUS_START;
					try {
						getLicenseChannelInfo();
					} catch (SSMPollerException se) {
						se.printStackTrace();
						sendMessage(20203, se.getError());
					} catch (Exception e) {
						e.printStackTrace();
						sendMessage(20203, 1153);
					}
				}
			}
		}
	}

	/**
	 * Only issues the request; the result arrives later through the callback, which always ends in
	 * pollingLicTask except when a success callback carries a DTO of another type. In that case
	 * mEStatus stays STATUS_START.
	 */
	private void getLicenseChannelInfo() throws SSMPollerException {
		try {
			IFRequestManager.getInstance().requestLIC_003(new IFRequestCallBack() {

				@Override
				public void onServerSuccess(BaseResponseDto dto) {
					if (dto instanceof ResponseLIC_003) {
						SSMUtil.print("server-module", "[license]success processing");
						ResponseLIC_003 res = (ResponseLIC_003) dto;
						SSMLicenseSidChannelInfo licenseChannelInfo = IFRequestUtil.convertLicense(res);
						pollingLicTask(true, licenseChannelInfo);
					} else {
						SSMUtil.print("server-module", "[license]dto is invalid");
					}
				}

				@Override
				public void onServerFailure(BaseResponseDto dto, boolean isProtocolError, boolean isHttpError, Throwable cause) {
					if (dto instanceof ResponseLIC_003) {
						ResponseLIC_003 res = (ResponseLIC_003) dto;
						SSMLicenseSidChannelInfo licenseChannelInfo = IFRequestUtil.convertLicense(res);
						// A failure DTO is still converted so that pollingLicTask can inspect its
						// result code.
						pollingLicTask(false, licenseChannelInfo);
					} else {
						pollingLicTask(false, null);
					}
				}
			});
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			throw new SSMPollerException(1159);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SSMPollerException(1153);
		}
	}

	private void sendMessage(int what, Object data) {
		if (mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what = what;
			msg.obj = data;
			mSendHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs once per server reply. On success, the MD5 version of the data is compared with the
	 * stored one, and the data is saved only when the two differ, case-insensitively. ServerGlobal
	 * is updated either way. On failure, result "0019", "0018" or "0038" marks the certificate as
	 * cancelled (state 2). A null version throws 2705, which the empty catch swallows, so control
	 * falls to the failure handling in finally.
	 */
	private void pollingLicTask(boolean isSuccess, SSMLicenseSidChannelInfo licInfo) {
		String licVersion = null;

		boolean isCancelNoti = false;
		boolean isSuccessLic = false;
		try {
			if (isSuccess == true) {
				SSMUtil.print("server-module", "[license]success processing");
				licVersion = makeLicenseVersion(licInfo);
				if (licVersion != null) {
					String oldVersion = mDataMgr.getLicenseInstance().getVersion();
					boolean isNewVer = true;
					if (oldVersion != null) {
						isNewVer = !licVersion.equalsIgnoreCase(oldVersion);
					}
					if (isNewVer == true) {
						mDataMgr.getLicenseInstance().setLicenseChannelInfo(licInfo, licVersion);
					}
					isSuccessLic = true;
					ServerGlobal.getInstance().setLicenseInfo(licInfo);
					SSMUtil.print("server-module", "[license]get license data success (" + oldVersion + ", " + licVersion
							+ ")");
				} else {
					throw new SSMPollerException(2705);
				}
			} else {
				if (licInfo != null) {
					// A null result on a failure DTO throws here; the exception is swallowed and
					// isCancelNoti stays false.
					SSMUtil.print("server-module", "[license]license server error : " + licInfo.result + " (" + licInfo.result + ")");
					if (licInfo.result.equalsIgnoreCase("0019") || licInfo.result.equalsIgnoreCase("0018") || licInfo.result.equalsIgnoreCase("0038")) {
						isCancelNoti = true;
						if (SSMPollerData.PUSH_AGENT_CRET_STATUE != 2) {
							SSMPollerData.PUSH_AGENT_CRET_STATUE = 2;
							PushManager.getInstance().sendSTBCertificateStatus(false);
						}
					}
				}
			}
		} catch (Exception e) {
			// failures are handled by the status checks below
		} finally {
			// Clearing the status here lets the next tick poll again, whatever happened above.
			mEStatus = SSMPollerData.eSTATUS.STATUS_END;
			// The positive certificate status is pushed once and then latched as state 3; a
			// cancelled-certificate reply suppresses it for this round.
			if (isCancelNoti == true || SSMPollerData.PUSH_AGENT_CRET_STATUE == 3) {
			} else {
				PushManager.getInstance().sendSTBCertificateStatus(true);
				SSMPollerData.PUSH_AGENT_CRET_STATUE = 3;
			}
			if (isSuccessLic == true) {
				SSMUtil.print("server-module", "[License]success!!!!!");
				// After a successful poll the cached license file is removed; the outcome is only
				// logged.
				boolean isDelete = mSpMgr.deleteFile(SSMSPData.eFILE_NAME.FILE_NAME_LICENSE_FILE);
				if (isDelete == true) {
					SSMUtil.print("server-module", "[License] License Upgrade Success, Older CacheFile is delete success");
				} else {
					SSMUtil.print("server-module", "[License] License Upgrade Success, Older CacheFile is delete fail");
				}
				sendMessage(20205, null);
			} else {
				// Every branch below still sends 20205, so the receiver gets the same message
				// whether the data is fresh, kept from before, or from emergency mode.
				if (ServerGlobal.mIsLicenseEmergency == true) {
					SSMUtil.print("server-module", "[License]이미 긴급 모드");
					sendMessage(20205, null);
				} else {
					SSMLicenseSidChannelInfo channelInfo = ServerGlobal.getInstance().getLicenseInfo();
					if ((channelInfo != null && channelInfo.licenseChannelList != null && channelInfo.licenseChannelList.size() > 0)
							|| (mDataMgr.getLicenseInstance().getVersion() != null)) {
						SSMUtil.print("server-module", "[License]저장된 데이터는 있음. 다음기회를 이용");
						sendMessage(20205, null);
					} else {
						SSMUtil.print("server-module", "[License]Critical license error : change emergency mode");
						ServerGlobal.mIsLicenseEmergency = true;
						setEmergencyLicenseChannelInfo();
						// Restarts the timer with the 15-minute emergency period; the emergency
						// list is installed first so it is in place before any later poll.
						createLicenseTask(true);
						sendMessage(20205, null);
					}
				}
			}
		}
	}

	/**
	 * Returns null for null input or when serialization fails, which the caller turns into error
	 * 2705. Equal contents serialize alike and give the same hash, so an unchanged license is not
	 * stored again.
	 */
	private String makeLicenseVersion(SSMLicenseSidChannelInfo licInfo) {
		if (licInfo == null) { return null; }

		String retValue = null;
		byte[] licDataByte = SSMUtil.serializeObject(licInfo);

		if (licDataByte == null) { return null; }

		retValue = SSMUtil.doMD5Hash(licDataByte);
		return retValue;
	}

	private boolean mIsISQMSe23 = false;

	/**
	 * license polling 이 실패했을 때 긴급 모드로 셋팅한다.
	 */
	private void setEmergencyLicenseChannelInfo() {
		// Channels are added in a fixed order: sids 15 and 12 as found, then sids 200, 231 and 261
		// looked up again through TVSManager. After those come the region-based entries from
		// getRegionChannelList. Duplicates are not filtered.
		ArrayList<String> channelArray = new ArrayList<String>();
		SSMLicenseSidChannelInfo licChannelInfo = new SSMLicenseSidChannelInfo();
		licChannelInfo.result = "0000";
		licChannelInfo.reason = "Emergency mode";

		String number = getChannelNumber(null, 15);
		if (number != null) {
			channelArray.add(number);
		}
		number = getChannelNumber(null, 12);
		if (number != null) {
			channelArray.add(number);
		}
		number = getChannelNumber(null, 200);
		if (number != null) {
			AVDvbService bs = TVSManager.getInstance().getChannelInfo(number);
			if (bs != null) {
				channelArray.add(String.valueOf(bs.getCh()));
			}
		}
		number = getChannelNumber(null, 231);
		if (number != null) {
			AVDvbService bs = TVSManager.getInstance().getChannelInfo(number);
			if (bs != null) {
				channelArray.add(String.valueOf(bs.getCh()));
			}
		}
		number = getChannelNumber(null, 261);
		if (number != null) {
			AVDvbService bs = TVSManager.getInstance().getChannelInfo(number);
			if (bs != null) {
				channelArray.add(String.valueOf(bs.getCh()));
			}
		}
		String regionCode = mDataMgr.getRegionCode();
		if (regionCode != null) {
			HashMap<String, String> channelList = getRegionChannelList(regionCode);
			if (channelList != null) {
				SSMUtil.print("server-module", "[License]지역코드 값을 기준으로 SBS, KBS1, MBC 채널번호 설정");

				String number1 = channelList.get("sbs");
				String number2 = null;
				String number3 = null;
				String number4 = null;
				// A station missing from the region map, or one whose sid cannot be resolved,
				// falls back to the fixed number ("5", "9" or "11").
				if (number1 != null) {
					number = getChannelNumber(number1, 0);
					if (number != null) {
						channelArray.add(number);
					} else {
						channelArray.add("5");
					}
				} else {
					channelArray.add("5");
				}
				number1 = channelList.get("kbs");
				if (number1 != null) {
					number = getChannelNumber(number1, 0);
					if (number != null) {
						channelArray.add(number);
					} else {
						channelArray.add("9");
					}
				} else {
					channelArray.add("9");
				}
				number1 = channelList.get("mbc");
				if (number1 != null) {
					number = getChannelNumber(number1, 0);
					if (number != null) {
						channelArray.add(number);
					} else {
						channelArray.add("11");
					}
				} else {
					channelArray.add("11");
				}

				//다음 3개의 채널은 지역정보가 지원되어 해당 채널이 있다면 추가해 주는 형태
				number1 = channelList.get("uhdsbs");
				if (number1 != null) {
					number2 = getChannelNumber(number1, 0);
					if (number2 != null)
						channelArray.add(number2);
				}

				number1 = channelList.get("uhdkbs");
				if (number1 != null) {
					number3 = getChannelNumber(number1, 0);
					if (number3 != null)
						channelArray.add(number3);
				}

				number1 = channelList.get("uhdmbc");
				if (number1 != null) {
					number4 = getChannelNumber(number1, 0);
					if (number4 != null)
						channelArray.add(number4);
				}
			} else {
				SSMUtil.print("server-module", "[License]지역코드 값이 없어 디폴트 채널번호로 설정");
				channelArray.add("5");
				channelArray.add("9");
				channelArray.add("11");
			}
		} else {
			SSMUtil.print("server-module", "[License]지역코드 값이 없어 디폴트 채널번호로 설정");
			channelArray.add("5");
			channelArray.add("9");
			channelArray.add("11");

		}

		// Every emergency entry is granted authority, and the info carries result "0000".
		for (String channelNo : channelArray) {
			SSMLicenseSidChannelItem item = new SSMLicenseSidChannelItem();
			item.channelNo = channelNo;
			item.isAuthority = true;
			licChannelInfo.licenseChannelList.add(item);
		}
		ServerGlobal.getInstance().setLicenseInfo(licChannelInfo);
	}

	/**
	 * Parses pairs such as "sbs=A^mbc=B" into {sbs=A, mbc=B}. Unknown names are ignored, and a
	 * repeated name keeps its last value. A piece without '=' throws when index 1 is read, and the
	 * catch turns the whole result into null, so the caller uses the default channels.
	 */
	private HashMap<String, String> getRegionChannelList(String regionCode) {
		HashMap<String, String> retList = new HashMap<String, String>();

		if (regionCode == null) { return null; }

		try {
			String[] baseSplit = regionCode.split("\\^");
			if (baseSplit != null) {
				for (String splitItem : baseSplit) {
					String[] stationSplit = splitItem.split("\\=");
					if (stationSplit[0] != null) {
						if (stationSplit[0].equalsIgnoreCase("sbs")) {
							retList.put("sbs", stationSplit[1]);
						} else if (stationSplit[0].equalsIgnoreCase("kbs")) {
							retList.put("kbs", stationSplit[1]);
						} else if (stationSplit[0].equalsIgnoreCase("mbc")) {
							retList.put("mbc", stationSplit[1]);
						} else if (stationSplit[0].equalsIgnoreCase("uhdsbs")) {
							retList.put("uhdsbs", stationSplit[1]);
						} else if (stationSplit[0].equalsIgnoreCase("uhdkbs")) {
							retList.put("uhdkbs", stationSplit[1]);
						} else if (stationSplit[0].equalsIgnoreCase("uhdmbc")) {
							retList.put("uhdmbc", stationSplit[1]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			retList = null;
		}
		return retList;
	}

	/**
	 * With sid 0 the key is first mapped to a sid through ServerGlobal.mPublicChannelInfo; if that
	 * lookup gives null, unboxing in the next test throws, and the catch returns null. The first
	 * channel whose sid matches supplies the number; no match also returns null.
	 */
	private String getChannelNumber(String key, Integer sid) {
		String retValue = null;
		ArrayList<AVDvbService> list = null;

		try {
			if (sid == 0) {
				Object obj = ServerGlobal.mPublicChannelInfo.get(key);
				sid = (Integer) obj;
			}

			if (sid != 0) {
				list = TVSManager.getInstance().getAllChannelInfoList();
				if (list != null) {
					for (AVDvbService item : list) {
						if (item.getSid() == sid) {
							retValue = String.valueOf(item.getCh());
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

}
