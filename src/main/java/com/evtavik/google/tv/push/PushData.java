/*
 * Integer message IDs for push results. They cover registering and unregistering the push service
 * and the user, each with a success and a failure, plus a received message and -1 for an error.
 */
package com.evtavik.google.tv.push;

public class PushData {
	// 푸시 서비스 등록 유무 Message ID
	public static final int MSG_ID_ERROR = -1;
	public static final int MSG_ID_REG_PUSHSERVICE_SUCESS = 0x0000;
	public static final int MSG_ID_REG_PUSHSERVICE_FAIL = 0x0001;
	public static final int MSG_ID_UNREG_PUSHSERVICE_SUCESS = 0x0002;
	public static final int MSG_ID_UNREG_PUSHSERVICE_FAIL = 0x0003;

	// 사용자 등록, 해지 여부 Message ID
	public static final int MSG_ID_REG_USER_SUCESS = 0x0004;
	public static final int MSG_ID_REG_USER_FAIL = 0x0005;
	public static final int MSG_ID_UNREG_USER_SUCESS = 0x0006;
	public static final int MSG_ID_UNREG_USER_FAIL = 0x0007;

	public static final int MSG_ID_RECEIVE_MESSAGE = 0x0008;
}
