/*
 * Defines the int message IDs for FTP client requests and responses as plain constants with no
 * logic. Requests use 19100 and 19101. Responses run without gaps from 19200 to 19220, and no two
 * constants share a value.
 */
package com.evtavik.google.tv.server.ftpclient;

public class SSMFTPID
{
	/**
	 * MESSAGE ID 정의
	 */
	// request
	public static final int MESSAGE_REQUEST_THREAD_DESTROY = 19100;
	public static final int MESSAGE_REQUEST_DOWNLOAD_FILE = 19101;

	// response
	public static final int MESSAGE_RESPONSE_FTP_COMMON_ERROR = 19200;

	/**
	 * Image and thumbnail responses come in success, status and error triples, full before
	 * partial, so each triple takes three consecutive IDs: 19201 to 19203 for full menu images, on
	 * through 19210 to 19212 for partial thumbnails.
	 */
	public static final int MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_SUCCESS = 19201;
	public static final int MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_STATUS = 19202;
	public static final int MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_ERROR = 19203;
	public static final int MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_SUCCESS = 19204;
	public static final int MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_STATUS = 19205;
	public static final int MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_ERROR = 19206;

	public static final int MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_SUCCESS = 19207;
	public static final int MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_STATUS = 19208;
	public static final int MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_ERROR = 19209;
	public static final int MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_SUCCESS = 19210;
	public static final int MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_STATUS = 19211;
	public static final int MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_ERROR = 19212;

	/**
	 * The SMI IDs 19218 to 19220 follow the application IDs, so each response kind has its own IDs.
	 */
	public static final int MESSAGE_RESPONSE_FTP_SMI_SUCCESS = 19218;
	public static final int MESSAGE_RESPONSE_FTP_SMI_STATUS = 19219;
	public static final int MESSAGE_RESPONSE_FTP_SMI_ERROR = 19220;

	/**
	 * Unlike the other groups, the application group has five outcomes, adding interrupted and
	 * not-enough-space to the success, status and error triple.
	 */
	public static final int MESSAGE_RESPONSE_FTP_APPLICATION_SUCCESS = 19213;
	public static final int MESSAGE_RESPONSE_FTP_APPLICATION_STATUS = 19214;
	public static final int MESSAGE_RESPONSE_FTP_APPLICATION_ERROR = 19215;
	public static final int MESSAGE_RESPONSE_FTP_APPLICATION_INTERRUPTED_OK = 19216;
	public static final int MESSAGE_RESPONSE_FTP_APPLICATION_NOT_ENOUGH_SPACE = 19217;


}
