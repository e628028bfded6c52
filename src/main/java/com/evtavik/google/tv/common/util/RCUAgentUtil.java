/*
 * Runs remote-control agent requests off the caller's thread and posts each result back to a
 * handler. Callers either fill a Message and pass it to sendMessage, or pass only a request code
 * to sendEmptyMessage. Either way, the newest handler registered in TVSManager becomes the
 * callback target, the code is marked as running in a shared map, and an RCURunnable is queued on
 * the thread pool. The runnable switches on the code and calls the send interface and parser, or
 * the agent directly. It posts any parsed response to the callback handler and, in its finally
 * block, clears the running flag so the same code can be sent again.
 */
package com.evtavik.google.tv.common.util;

import android.os.Handler;
import android.os.Message;

import com.evtavik.btv.smartrcuagent.TVSmartRCUAgent;
import com.evtavik.btv.smartrcuagent.message.PairingItem;
import com.evtavik.btv.smartrcuagent.message.ResponseUpdateHostDeviceInfo;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentParser;
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentSendInterface;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.TVSManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RCUAgentUtil {
	/**
	 * Returned by obtainMessage when no RCU handler is registered, so every such caller gets this
	 * same object rather than a new one.
	 */
	private Message mMessage = new Message();
	private static RCUAgentUtil mRCUAgentUtil;
	/**
	 * Maps a request code to whether a runnable for it is still in flight. A missing entry and
	 * false both mean the code is free; entries are never removed, only reset to false.
	 */
	private HashMap<Integer, Boolean> mRequestCodeQueue = new HashMap<Integer, Boolean>();
	/**
	 * Built with no arguments, so it binds to the Looper of the thread that constructs this
	 * instance. It receives results when TVSManager has no RCU handler registered.
	 */
	private Handler mFakeHandler = new Handler();
	/**
	 * Requests with different codes can run at the same time on up to 16 pool threads, and the
	 * running-flag map is read and written from both the caller and these threads under the
	 * instance lock.
	 */
	private ExecutorService mThreadPooler = Executors.newFixedThreadPool(16);

	private TVSmartRCUAgent mTVSmartRCUAgent;

	private SmartRCUAgentParser mRCUAgentParser;
	private SmartRCUAgentSendInterface mRCUAgnetSendInterface;

	/**
	 * Takes the agent from TVSManager once and hands that same agent to the send interface. Later
	 * agent swaps in TVSManager are not seen here.
	 */
	public RCUAgentUtil() {
		mTVSmartRCUAgent = TVSManager.getInstance().getTVSmartRCUAgent();

		mRCUAgentParser = new SmartRCUAgentParser();
		mRCUAgnetSendInterface = new SmartRCUAgentSendInterface();
		mRCUAgnetSendInterface.setTVSmartRCUAgent(mTVSmartRCUAgent);
	}

	/**
	 * Creates the shared instance if none exists yet, without returning it. getInstance does the
	 * same lazy creation, so calling this first only moves the construction earlier.
	 */
	public static void init() {
		if (mRCUAgentUtil == null) {
			mRCUAgentUtil = new RCUAgentUtil();
		}
	}

	public static RCUAgentUtil getInstance() {
		if (mRCUAgentUtil == null) {
			mRCUAgentUtil = new RCUAgentUtil();
		}

		return mRCUAgentUtil;
	}

	/**
	 * Takes the message from the last handler in the list, the same one sendMessage picks as its
	 * callback target, so the message's target matches where results will go.
	 */
	public Message obtainMessage() {
		ArrayList<Handler> rcuHandlerList = TVSManager.getInstance().getRCUHandlerList();

		if (rcuHandlerList != null && rcuHandlerList.size() != 0) {
			return rcuHandlerList.get(rcuHandlerList.size() - 1).obtainMessage();
		} else {
			return mMessage;
		}
	}

	/**
	 * Holds the instance lock across the check and the flag update, so two callers sending the
	 * same code cannot both see it as free. The flag is set to true before the runnable is queued,
	 * which closes the gap before a pool thread starts.
	 */
	public synchronized void sendMessage(Message msg) {
		LogUtil.debug("SmartRCUAgentLog", msg.what + "# sendMessage");
		ArrayList<Handler> rcuHandlerList = TVSManager.getInstance().getRCUHandlerList();

		// a pairing confirm request (153) may be sent again while one is still running
		if (mRequestCodeQueue.get(msg.what) != null && mRequestCodeQueue.get(msg.what)
				&& msg.what != TVSManager.REQUEST_PAIRING_CONFIRM) {
			LogUtil.debug("SmartRCUAgentLog", msg.what + "# sendMessage :: request is running");
		} else {
			// The newest registered handler wins, for example the second of two handlers in the
			// list.
			Handler callbackhandler = null;
			if (rcuHandlerList != null && rcuHandlerList.size() != 0) {
				callbackhandler = rcuHandlerList.get(rcuHandlerList.size() - 1);
			} else {
				callbackhandler = mFakeHandler;
			}
			mRequestCodeQueue.put(msg.what, true);
			RCURunnable rcuRunnable = new RCURunnable(callbackhandler, msg);
			mThreadPooler.execute(rcuRunnable);
		}
	}

	/**
	 * Same flow as sendMessage, but the runnable gets only the code, so no obj, arg1 or arg2
	 * reaches the handler cases.
	 */
	public synchronized void sendEmptyMessage(int WHAT) {
		LogUtil.debug("SmartRCUAgentLog", WHAT + "# sendEmptyMessage");
		ArrayList<Handler> rcuHandlerList = TVSManager.getInstance().getRCUHandlerList();

		if (mRequestCodeQueue.get(WHAT) != null && mRequestCodeQueue.get(WHAT)
				&& WHAT != TVSManager.REQUEST_PAIRING_CONFIRM) {
			LogUtil.debug("SmartRCUAgentLog", WHAT + " # sendEmptyMessage :: request is running");
		} else {
			Handler callbackhandler = null;
			if (rcuHandlerList != null && rcuHandlerList.size() != 0) {
				callbackhandler = rcuHandlerList.get(rcuHandlerList.size() - 1);
			} else {
				callbackhandler = mFakeHandler;
			}
			mRequestCodeQueue.put(WHAT, true);
			RCURunnable rcuRunnable = new RCURunnable(callbackhandler, WHAT);
			mThreadPooler.execute(rcuRunnable);
		}
	}

	/**
	 * Synchronized on the outer instance, the same lock sendMessage and sendEmptyMessage hold, so
	 * clearing a flag from a pool thread cannot interleave with a caller's check-then-set.
	 */
	private synchronized void setRequestRunning(int requestCode, boolean running) {
		mRequestCodeQueue.put(requestCode, running);
	}

	/**
	 * Inner class, so it reaches the outer parser, send interface, agent and flag map directly;
	 * all runnables share them.
	 */
	class RCURunnable implements Runnable {
		private Message msg;
		/**
		 * Read only when msg is null, that is, when built from a bare code.
		 */
		private int what;
		private int arg1;
		private Object obj;

		private Handler callbackhandler;

		/**
		 * Keeps a reference to the caller's Message and reads its fields only when run executes,
		 * so changes the caller makes before then are seen.
		 */
		public RCURunnable(Handler callbackhandler, Message msg) {
			this.msg = msg;
			this.arg1 = msg.arg1;
			this.callbackhandler = callbackhandler;
		}

		/**
		 * Built with only a code, so msg stays null. Cases that read msg.obj directly (155,
		 * 156, 160, 161) throw once connected, and the catch and finally clear the flag.
		 */
		public RCURunnable(Handler callbackhandler, int what) {
			this.what = what;
			this.callbackhandler = callbackhandler;
		}

		@Override
		public void run() {
			// Connection state is read once at the start. Most cases then do nothing when
			// disconnected, but the finally block still clears the flag.
			boolean mIsConnected = TVSManager.getInstance().isRCUConnected();
			int requestCode = 0;
			if (msg != null) {
				requestCode = msg.what;
				arg1 = msg.arg1;
			} else {
				requestCode = what;
			}
			LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode);
			try {
				switch (requestCode) {
				case TVSManager.REQUEST_PAIRING: {
					if (mIsConnected) {
						LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "REQUEST_PAIRING #step1-1");

						// Defaults to empty when the message carries no obj. Any non-null obj is
						// passed as its toString value.
						String auth_key = "";
						if (msg != null && msg.obj != null) {
							auth_key = msg.obj.toString();
						}
						String pairingAuthNumber = mRCUAgnetSendInterface.getPairingAuthNumber(auth_key);
						SmartRCUAgentItem.ResponsePairing mPairingResponse = mRCUAgentParser.parseResponsePairing(pairingAuthNumber);

						LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "::REQUEST_PAIRING #step1-2");
						if (mPairingResponse == null) {
							LogUtil.debug("SmartRCUAgentLog",
									"RCURunnable:: " + requestCode + "::REQUEST_PAIRING::mPairingResponse is null");
						}

						// Stores the parsed response, even a null one, in the send interface
						// before the callback is posted.
						mRCUAgnetSendInterface.setResponsePairing(mPairingResponse);

						// The callback message carries the request code as what and the parsed
						// response, possibly null, as obj.
						callbackhandler.sendMessage(callbackhandler.obtainMessage(requestCode, mPairingResponse));
						LogUtil.debug("SmartRCUAgentLog",
								"RCURunnable:: " + requestCode + "::REQUEST_PAIRING::PairingRequest::" + mPairingResponse);
					}
					break;
				}
				// Runs without checking the connection and posts no callback; any result has to
				// come back outside this runnable.
				case TVSManager.REQUEST_PAIRING_STATUS_QUERY: {
					LogUtil.debug("SmartRCUAgentLog",
							"RCURunnable:: " + requestCode + "::REQUEST_PAIRING_STATUS_QUERY #step1-1");

					mRCUAgnetSendInterface.requestPairingSequence();
					LogUtil.debug("SmartRCUAgentLog",
							"RCURunnable:: " + requestCode + "::REQUEST_PAIRING_STATUS_QUERY #step1-2");
					break;
				}
				case TVSManager.REQUEST_PAIRING_CONFIRM: {
					if (mIsConnected) {

						// Kept unless msg.obj is an Integer. For example, obj 1 becomes "1", while
						// a String obj is ignored and this default is sent.
						String mConfirmValue = "2";

						if (msg != null && msg.obj != null && msg.obj instanceof Integer) {
							mConfirmValue = String.valueOf(msg.obj);
						}
						// Callback으로 사용자 확인값 정보를 받았다면,...
						// 제한시청등급 및 청소년 보호모드 정보 획득을 위한 API 호출(STBAPI사용)
						String mRestrictedAge = STBAPIManager.getInstance().getAgeLimit();
						// Only an age limit of exactly "18" is rewritten; any other value, null
						// included, is passed on unchanged.
						if ("18".equalsIgnoreCase(mRestrictedAge)) {
							mRestrictedAge = "19";
						}
						// Joins the two menu values with a pipe, so values x and y become "x|y".
						String mAdultSafetyMode = STBAPIManager.getInstance().getAdultMenu() + "|"
								+ STBAPIManager.getInstance().getAdultPlusMenu();
						LogUtil.debug("SmartRCUAgentLog",
								"RCURunnable:: " + requestCode + "::REQUEST_PAIRING_CONFIRM #step1-1" + "::State: "
										+ mConfirmValue + ",RestrictedAge: " + mRestrictedAge + ", AdultSafetyMode: "
										+ mAdultSafetyMode);

						String pairingConfirm = mRCUAgnetSendInterface.gePairingConfirm(mConfirmValue, mRestrictedAge,
								mAdultSafetyMode);
						SmartRCUAgentItem.ResponsePairingConfirm mPairingConfirmResponse = mRCUAgentParser
								.parseResponsePairingConfirm(pairingConfirm);

						LogUtil.debug("SmartRCUAgentLog",
								"RCURunnable:: " + requestCode + "::REQUEST_PAIRING_CONFIRM #step1-2" + "::State: "
										+ mConfirmValue);
						if (mPairingConfirmResponse == null) {
							LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
									+ "::REQUEST_PAIRING::mPairingConfirmResponse is null");
						}

						callbackhandler.sendMessage(callbackhandler.obtainMessage(requestCode, mPairingConfirmResponse));
						LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
								+ "::REQUEST_PAIRING_CONFIRM::mPairingConfirmResponse=" + mPairingConfirmResponse);
					}
					break;
				}
				// The list is requested and parsed only when connected; nothing is posted
				// otherwise.
				case TVSManager.REQUEST_GET_PAIRING_LIST: {
					if (mIsConnected) {
						LogUtil.debug("SmartRCUAgentLog",
								"RCURunnable:: " + requestCode + "::REQUEST_GET_PAIRING_LIST #step1-1");
						String pairingList = mRCUAgnetSendInterface.getPairinglist();
						SmartRCUAgentItem.ResponsePairingList obj = mRCUAgentParser.parseResponsePairingList(pairingList);

						LogUtil.debug("SmartRCUAgentLog",
								"RCURunnable:: " + requestCode + "::REQUEST_GET_PAIRING_LIST #step1-2");
						if (obj == null) {
							LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
									+ "::REQUEST_GET_PAIRING_LIST::mGetPairingListResponse is null");
						}
						LogUtil.debug("SmartRCUAgentLog",
								"RCURunnable:: " + requestCode + "::REQUEST_GET_PAIRING_LIST #step1-2 obj=" + obj);
						// arg1 164 is passed back to the callback as arg1
						if(164 == arg1){
							callbackhandler.sendMessage(callbackhandler.obtainMessage(requestCode, 164, 0, obj));
						} else {
							// Handler.obtainMessage(what, obj) leaves arg1 and arg2 at 0.
							callbackhandler.sendMessage(callbackhandler.obtainMessage(requestCode, obj));
						}
					}
					break;
				}
				// msg.obj must be an ArrayList of SmartRCUAgentItem.PairingItem. The cast is
				// unchecked, so a list of another element type fails only when an item is read
				// inside the loop.
				case TVSManager.REQUEST_UNPAIRING_INDIVIDUAL: {
					if (mIsConnected) {

						@SuppressWarnings("unchecked")
						ArrayList<SmartRCUAgentItem.PairingItem> pairingList = (ArrayList<SmartRCUAgentItem.PairingItem>) msg.obj;

						if (pairingList == null) {
							LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
									+ "::REQUEST_UNPAIRING_INDIVIDUAL::pairingList is null");
							// This break leaves the switch, not just the if, so a null list posts
							// no callback.
							break;
						}

						// An empty list posts no callback at all.
						if (pairingList != null && pairingList.size() != 0) {
							for (SmartRCUAgentItem.PairingItem pairingItem : pairingList) {
								LogUtil.debug("SmartRCUAgentLog",
										"RCURunnable:: " + requestCode + "::REQUEST_UNPAIRING_INDIVIDUAL #step1-1");
								String unPairingList = mRCUAgnetSendInterface
										.getUnpairing(pairingItem.PairingID, pairingItem.ServiceType);
								SmartRCUAgentItem.ResponseUnPairing response = mRCUAgentParser.parseResponseUnPairing(unPairingList);

								LogUtil.debug("SmartRCUAgentLog",
										"RCURunnable:: " + requestCode + "::REQUEST_UNPAIRING_INDIVIDUAL #step1-2");

								if (response == null) {
									LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
											+ "::REQUEST_UNPAIRING_INDIVIDUAL::mUnpairingIndividualResponse is null");
								} else {
									LogUtil.debug("SmartRCUAgentLog",
											"RCURunnable:: " + requestCode + "::REQUEST_UNPAIRING_INDIVIDUAL::response.ResultCode="
													+ response.ResultCode + ", response.ResultPhrase="
													+ ((response.ResultPhrase != null) ? response.ResultPhrase : " null"));
								}

								callbackhandler.sendMessage(callbackhandler.obtainMessage(requestCode, response));
								// only the first item is handled
								break;
							}
						}
					}
					break;
				}
				// This case sends no request to the agent and posts no callback, whatever the list
				// holds.
				case TVSManager.REQUEST_SET_REPRESENT_PAIRING: {
					if (mIsConnected) {
						@SuppressWarnings("unchecked")
						ArrayList<PairingItem> pairingList = (ArrayList<PairingItem>) msg.obj;

						if (pairingList == null) {
							LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
									+ "::REQUEST_SET_REPRESENT_PAIRING::pairingList is null");
							break;
						}

						if (pairingList != null && pairingList.size() != 0) {
							for (PairingItem pairingItem : pairingList) {
								// the first item is read but not processed
								break;
							}
						}
					}
					break;
				}
				// Calls the agent directly instead of the send interface. The result is only
				// logged, and no callback is posted in either outcome.
				case TVSManager.REQUEST_CHANGE_ADULT_POLICY: {
					if (mIsConnected) {
						// 제한시청등급 및 청소년 보호모드 정보 획득을 위한 API 호출(STBAPI사용)
						String mRestrictedAge = STBAPIManager.getInstance().getAgeLimit();
						if ("18".equalsIgnoreCase(mRestrictedAge)) {
							mRestrictedAge = "19";
						}
						String mAdultSafetyMode = STBAPIManager.getInstance().getAdultMenu() + "|"
								+ STBAPIManager.getInstance().getAdultPlusMenu();
						LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
								+ "::REQUEST_CHANGE_ADULT_POLICY #step1-1,RestrictedAge: " + mRestrictedAge + ", AdultSafetyMode: " + mAdultSafetyMode);
						// Age and safety mode are derived the same way as in the pairing confirm
						// case, with "18" mapped to "19" and the two menu values joined by a pipe.
						ResponseUpdateHostDeviceInfo mChangeAdultPolicyResponse = mTVSmartRCUAgent
								.requestUpdateHostDeviceInfo(mRestrictedAge, mAdultSafetyMode);
						LogUtil.debug("SmartRCUAgentLog",
								"RCURunnable:: " + requestCode + "::REQUEST_CHANGE_ADULT_POLICY #step1-2");
						if (mChangeAdultPolicyResponse == null) {
							LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
									+ "::REQUEST_CHANGE_ADULT_POLICY::mChangeAdultPolicyResponse is null");
							break;
						}
						LogUtil.debug("SmartRCUAgentLog", " RCURunnable:: " + requestCode
								+ "::REQUEST_CHANGE_ADULT_POLICY #step1-3, resultCode: " + mChangeAdultPolicyResponse.ResultCode);
					}
					break;
				}
				// Runs regardless of connection state and posts the agent's raw string without
				// parsing, so the handler receives it unchanged, null included.
				case TVSManager.REQUEST_GET_DOMAIN_STATUS: {
					LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "::REQUEST_GET_DOMAIN_STATUS#1-1");
					String result = mTVSmartRCUAgent.getDomainStatus();
					LogUtil.debug("SmartRCUAgentLog",
							"RCURunnable:: " + requestCode + "::REQUEST_GET_DOMAIN_STATUS#1-2::result=" + result);
					callbackhandler.sendMessage(callbackhandler.obtainMessage(requestCode, result));
					break;
				}
				// Only triggers the agent call. No callback is posted here, and nothing checks the
				// connection first.
				case TVSManager.REQUEST_IS_PAIRING: {
					LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "::REQUEST_IS_PAIRING#1-1");
					mTVSmartRCUAgent.requestPairingStatus();
					LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "::REQUEST_IS_PAIRING#1-2");
					break;
				}
				// The list must be ArrayList<SmartRCUAgentItem.PairingItem>. arg1 and arg2 carry
				// the purchase list and unlimited VOD values.
				case TVSManager.REQUEST_UPDATE_AGREEMENT: {
					if (mIsConnected) {

						@SuppressWarnings("unchecked")
						ArrayList<SmartRCUAgentItem.PairingItem> pairingList = (ArrayList<SmartRCUAgentItem.PairingItem>) msg.obj;

						if (pairingList == null) {
							LogUtil.debug("SmartRCUAgentLog",
									"RCURunnable:: " + requestCode + "::REQUEST_UPDATE_AGREEMENT::pairingList is null");
							break;
						}

						String mPurchaseList = null;
						String mUnLimitedVod = null;
						try {
							// Each argument is turned into its decimal string, and -1 becomes
							// empty. For example, arg1 3 and arg2 -1 give "3" and "".
							mPurchaseList = String.valueOf(msg.arg1);
							mUnLimitedVod = String.valueOf(msg.arg2);
							if (mPurchaseList.equalsIgnoreCase("-1")) {
								mPurchaseList = "";
							}
							if (mUnLimitedVod.equalsIgnoreCase("-1")) {
								mUnLimitedVod = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mPurchaseList == null) {
							LogUtil.debug("SmartRCUAgentLog",
									"RCURunnable:: " + requestCode + "::REQUEST_UPDATE_AGREEMENT::mPurchaseList is null ");
						}
						if (mUnLimitedVod == null) {
							LogUtil.debug("SmartRCUAgentLog",
									"RCURunnable:: " + requestCode + "::REQUEST_UPDATE_AGREEMENT::mUnLimitedVod is null ");
						}
						if (pairingList != null && pairingList.size() != 0) {
							// Unlike the other list cases, this loop does not break, so every item
							// is sent and each one posts its own callback. Three items give three
							// messages with the same code.
							for (SmartRCUAgentItem.PairingItem pairingItem : pairingList) {
								LogUtil.debug("SmartRCUAgentLog",
										"RCURunnable:: " + requestCode + "::REQUEST_UPDATE_AGREEMENT#1-1");

								String responseUpdateAgreementList = mRCUAgnetSendInterface.getUpdateAgreement(
										pairingItem.PairingID, pairingItem.ServiceType, mPurchaseList, mUnLimitedVod);
								SmartRCUAgentItem.ResponseUpdateAgreement response = mRCUAgentParser
										.parseResponseUpdateAgreement(responseUpdateAgreementList);

								LogUtil.debug("SmartRCUAgentLog",
										"RCURunnable:: " + requestCode + "::REQUEST_UPDATE_AGREEMENT#1-2");

								if (response == null) {
									LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode
											+ "::REQUEST_UPDATE_AGREEMENT::mResponseUpdateAgreement is null");
								} else {
									LogUtil.debug("SmartRCUAgentLog",
											"RCURunnable:: " + requestCode + "::REQUEST_UPDATE_AGREEMENT"
													+ "::mResponseUpdateAgreement.ResultCode=" + response.ResultCode
													+ ", mResponseUpdateAgreement.ResultPhrase="
													+ ((response.ResultPhrase != null) ? response.ResultPhrase : " null")
													+ ", mResponseUpdateAgreement.PairingID=" + response.PairingID
													+ ", mResponseUpdateAgreement.ServiceType= " + response.ServiceType);
								}

								callbackhandler.sendMessage(callbackhandler.obtainMessage(requestCode, response));
							}
						}
					}
					break;
				}
				// Same list contract as the unpairing case. The pairing ID and service type of the
				// first item are sent, and that item's response is posted.
				case TVSManager.REQUEST_AGREEMENT: {
					LogUtil.debug("SmartRCUAgentLog", "REQUEST_AGREEMENT called. mIsConnected : " + mIsConnected);
					if (mIsConnected) {
						LogUtil.debug("SmartRCUAgentLog", "msg : " + ((msg != null) ? msg : " null"));

						@SuppressWarnings("unchecked")
						ArrayList<SmartRCUAgentItem.PairingItem> pairingList = (ArrayList<SmartRCUAgentItem.PairingItem>) msg.obj;

						if (pairingList == null) {
							LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "::REQUEST_AGREEMENT::pairingList is null");
							break;
						}

						if (pairingList != null && pairingList.size() != 0) {
							for (SmartRCUAgentItem.PairingItem pairingItem : pairingList) {
								LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "::REQUEST_AGREEMENT#1-1");
								String responseAgreementList = mRCUAgnetSendInterface.getResponseAgreement(pairingItem.PairingID,
										pairingItem.ServiceType);
								SmartRCUAgentItem.ResponseAgreement response = mRCUAgentParser.parseResponseAgreement(responseAgreementList);

								LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "::REQUEST_AGREEMENT#1-2");

								if (response == null) {
									LogUtil.debug("SmartRCUAgentLog", "RCURunnable:: " + requestCode + "::REQUEST_AGREEMENT::pairingList is null");
								} else {
									LogUtil.debug("SmartRCUAgentLog",
											"RCURunnable:: "+requestCode+"::REQUEST_AGREEMENT::response.ResultCode="
											+ response.ResultCode + ", response.ResultPhrase="
											+ ((response.ResultPhrase != null) ? response.ResultPhrase : " null")
											+ ", response.PairingID="
											+ ((response.PairingID != null) ? response.PairingID : " null")
											+ ", response.ServiceType="
											+ ((response.ServiceType != null) ? response.ServiceType : " null")
											+ ", response.PurchaseList="
											+ ((response.PurchaseList != null) ? response.PurchaseList : " null")
											+ ", response.UnlimitedVod="
											+ ((response.UnlimitedVod != null) ? response.UnlimitedVod : " null"));
								}

								callbackhandler.sendMessage(callbackhandler.obtainMessage(requestCode, response));
								// only the first item is handled
								break;
							}
						}
					}
					break;
				}
				default:
					// Unknown codes send no callback. The finally block clears the flag.
					break;
				}
			} catch (Exception e) {
				LogUtil.error("SmartRCUAgentLog", e.toString());
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early breaks and exceptions, so a code is
				// never left marked as running and later sends of it are not dropped.
				setRequestRunning(requestCode, false);
			}
		}
	}

}
