/*
 * Runs FTP downloads on a dedicated looper thread and reports results, progress and errors to a
 * second Handler supplied by the caller. A caller starts the thread, obtains its Handler through
 * getManagerHandler, then posts download or destroy requests to it. Each download request goes
 * through downloadFile, which uses the single shared FTPClient to connect, log in and stream the
 * remote file to a local path while driving the progress popup. For image request types, a
 * successful download is then unpacked by saveImageFile through unTar and, for full updates,
 * swapped into place by changeDirectory. Requests are handled one at a time on this thread's
 * looper.
 */
package com.evtavik.google.tv.server.ftpclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.popupFragment.PopupProgress;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.util.ProgressOutputStream;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamException;
import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMFTPClient extends Thread {

	/**
	 * Created inside run() on this thread, so it stays null until run() has prepared the looper;
	 * getManagerHandler and destroy both have to cope with that null.
	 */
	private Handler mRecvHandler = null;
	/**
	 * Target for every result message; the constructor argument is stored here, and sendMessage
	 * drops results silently while it is null.
	 */
	private Handler mSendHandler = null;
	
	/**
	 * One client is reused for every request and retry pass; disconnect() in the download's
	 * finally block runs on each pass so the next pass connects again from scratch.
	 */
	private FTPClient mFtpClient = null;
	
	/**
	 * 8192 bytes, handed to FTPClient.setBufferSize before each retrieval.
	 */
	private static int DEFAULT_INPUT_BUFFER_SIZE = (1024 * 8);
	/**
	 * 2048 bytes, used both as the tar read buffer and as the output buffer size for each
	 * extracted file.
	 */
	private static int MAX_BUFFER_SIZE = (1024 * 2);
	
	/**
	 * Tells run() that a caller is blocked in getManagerHandler, so it should call notify once the
	 * handler exists.
	 */
	private boolean mIsWait = false;

	public SSMFTPClient(Handler recvHandler) 
	{
		mSendHandler = recvHandler;
		mFtpClient = new FTPClient();
	}
		
	/**
	 * Waits on this object's monitor for at most 1000 ms and returns whatever handler exists then.
	 * If run() creates the handler after mIsWait is set, its notify wakes the caller early. If
	 * run() checks mIsWait just before the caller sets it, no notify comes, the wait times out
	 * after a second, and the handler is still returned because it is set by then. If the thread
	 * was never started, the result is null.
	 */
	public Handler getManagerHandler() 
	{
		try {
			if(mRecvHandler == null) {
				synchronized (this) {
					mIsWait = true;
					wait(1000);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return mRecvHandler;
	}
	
	/**
	 * Later results go to the new handler; messages already sent stay with the old one.
	 */
	public void setUIHandler(Handler hdl) {
		mSendHandler = hdl;
	}	

	/**
	 * Posts a quit request to the worker's queue, so requests already queued ahead of it run
	 * first; does nothing if run() has not created the handler yet.
	 */
	public void destroy()
	{
		if(mRecvHandler != null) {
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(SSMFTPID.MESSAGE_REQUEST_THREAD_DESTROY, null));
		}
	}
	
	@Override
	public void run() 
	{
		// Must precede the Handler construction below, which binds to the looper of the current
		// thread.
		Looper.prepare();
		
		mRecvHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) 
			{
				try { 
					// Every request is delayed by 100 ms here; an interrupt during this sleep is
					// reported as a common interrupt error.
					sleep(100); 

					switch(msg.what) {
						case SSMFTPID.MESSAGE_REQUEST_THREAD_DESTROY: 
						{
							SSMUtil.print("server-module", "[FTP]Destory FTP thread");
							// Quitting makes Looper.loop() return, so run() ends and the thread
							// finishes; requests still queued behind this one are discarded.
							Looper.myLooper().quit();	
						}
						break;
						
						case SSMFTPID.MESSAGE_REQUEST_DOWNLOAD_FILE: {
							SSMFTPInput input = (SSMFTPInput)msg.obj;

							downloadFile(input);
						}
						break;
						
						// Any unknown request id is answered with a common error, and the thread
						// keeps running.
						default: sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_COMMON_ERROR, SSMFTPException.FTP_ERROR_UNSUPPORTED_REQUEST_MESSAGE); break;
					}
				
				}catch (InterruptedException e) {
					e.printStackTrace();
					sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_INTERRUPT);
				}catch (Exception e) {
					e.printStackTrace();
					sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_COMMON_ERROR, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
				}

				return false;
			}
		});
		
		// Second half of the handshake with getManagerHandler: the notify wakes a waiting caller
		// now that mRecvHandler is assigned.
		if(mIsWait) {
			synchronized (this) {
				notify();
				mIsWait = false;
			}
		}
		
		// Blocks here, handling requests, until a destroy request quits the looper.
		Looper.loop();
	}
	
	/**
	 * Sends the message to UI.
	 */
	private void sendMessage(int messageID, Object obj)
	{
		if(mSendHandler != null) {
			Message retMessage = mSendHandler.obtainMessage();

			retMessage.what = messageID;
			retMessage.obj = obj;
			
			mSendHandler.sendMessage(retMessage);
		}
	}
	
	/**
	 * Gets the remote file size.
	 */
	public long getRemoteFileSize(String remoteFilePath) throws IOException 
	{
		long nFileSize = 0;

		try {
			int nReplyCode = mFtpClient.sendCommand("SIZE", remoteFilePath);
			String replyStr = mFtpClient.getReplyString();
			replyStr = replyStr.trim();
			if(nReplyCode == 213) {
				String nFileSizeStr = replyStr.substring(4); 
				nFileSize = Long.parseLong(nFileSizeStr);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return nFileSize;
	}
	
	/**
	 * Downloads the file.
	 */
	private void downloadFile(SSMFTPInput input) 
	{
		// The three message ids are chosen per request type and used by every report below; only
		// SMI sets one retry, giving two passes. The final else covers the application type and
		// any other type.
		int nConnectionFailSendMsg = 0;
		int nProgressSendMsg = 0;
		int nCompleteSendMsg = 0;
		int nRetryCount = 0;

		if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_MENU) {
			nConnectionFailSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_ERROR;
			nProgressSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_STATUS;
			nCompleteSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_MENU_IMAGE_SUCCESS;
		}
		else if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_MENU) {
			nConnectionFailSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_ERROR;
			nProgressSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_STATUS;
			nCompleteSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_MENU_IMAGE_SUCCESS;
		}
		else if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_THUMBNAIL) {
			nConnectionFailSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_ERROR;
			nProgressSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_STATUS;
			nCompleteSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_FULL_THUMBNAIL_IMAGE_SUCCESS;
		}
		else if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_THUMBNAIL) {
			nConnectionFailSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_ERROR;
			nProgressSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_STATUS;
			nCompleteSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_PARTIAL_THUMBNAIL_IMAGE_SUCCESS;
		}
		else if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_SMI) {
			nConnectionFailSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_SMI_ERROR;
			nProgressSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_SMI_STATUS;
			nCompleteSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_SMI_SUCCESS;

			nRetryCount = 1;
		}
		else {
			nConnectionFailSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_ERROR;
			nProgressSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_STATUS;
			nCompleteSendMsg = SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_SUCCESS;
		}
		
		// All connection and path fields must be present, and the port must be positive; otherwise
		// the request fails before any network activity.
		if(input == null
				|| input.ipAddress == null
				|| input.nPortNumber <= 0
				|| input.loginId == null
				|| input.password == null
				|| input.localFileName == null
				|| input.remoteFilePath == null
			) {
			sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_INVALID_INPUT_PARAMETER);
			return;
		}
		else {
			OutputStream os = null;
			File clearFile = null;
			boolean isDownloadOK = false;
			
			// Runs nRetryCount + 1 passes: once for most types and twice for SMI. For SMI, errors
			// from the catch blocks and the finally block are held back on the first pass (i == 0)
			// and reported only on the second, so a first failure followed by success reports
			// success alone.
			for(int i = 0; i <= nRetryCount; i++) {
				try {
					// The connect timeout has to be set before connect() to apply to this
					// connection.
					mFtpClient.setConnectTimeout(input.nConnectionTimeout);
					
					// Connects the tv system to the specified server as IP address and port number.
					mFtpClient.connect(input.ipAddress, input.nPortNumber);
					// A stalled data transfer fails after 3000 ms with no data.
					// SocketTimeoutException is an InterruptedIOException, so such timeouts take
					// the InterruptedIOException branch below.
					mFtpClient.setDataTimeout(3000);
					
					// Checks that the server accepted the connection
					if (FTPReply.isPositiveCompletion(mFtpClient.getReplyCode())) {
								
						// Logs in with user ID and password
						if (mFtpClient.login(input.loginId, input.password)) {
							// 파일을 byte 단위로 전송함
							mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);

							// Passive mode unless the input asks for active mode; this must be
							// chosen after login and before the transfer opens its data
							// connection.
							if(!input.isActiveMode)
								mFtpClient.enterLocalPassiveMode();
							else
								mFtpClient.enterLocalActiveMode();
							
							SSMUtil.print("server-module", "[FTP]local file name : " + input.localFileName);

							// 기존에 저장되어 있는 파일명과 동일한 이름을 가지고 있다면 삭제 합니다.
							clearFile = new File(input.localFileName);
							// A failed delete is only logged, because the FileOutputStream opened
							// below truncates any existing file anyway.
							if(clearFile.exists()) {
								if(!clearFile.delete()) {
									SSMUtil.print("server-module", "[FTP][Error]local file delete failed");
								}
							}
							
							// The size is queried on the same session before the transfer so the
							// progress callback can compute a percentage.
							final long apkSize = getRemoteFileSize(input.remoteFilePath);
							SSMUtil.print("FTP", "[FTP]download apkSize : " + apkSize);
							final File apkFile = new File(input.localFileName);
							FileOutputStream fos = new FileOutputStream(apkFile);
							BufferedOutputStream bis = new BufferedOutputStream(fos);

							// A one-element array lets the anonymous stream update the value, and
							// the popup only ever receives increasing values. Example: apkSize
							// 2,000,000 and currentSize 1,010,000 gives 101,000,000 / 2,000,000 =
							// 50, so the popup is set to 50; at 1,015,000 it is still 50 and no
							// update is made. The counter restarts on each pass.
							final int [] intPercent = {0};
							os = new ProgressOutputStream(bis) {
								@Override
								protected void progress(long currentSize) {
									if(apkSize != 0){
										int percent = (int) (currentSize*100 / apkSize);
										if (percent > intPercent[0]) {
											intPercent[0] = percent;
											PopupProgress.INSTANCE.setProgress(intPercent[0]);
										}
									}
								}
							};

							SSMUtil.print("server-module", "[FTP]File download start : " + input.localFileName);
							
							mFtpClient.setBufferSize(DEFAULT_INPUT_BUFFER_SIZE);
							// retrieveFile writes the data through os; os is closed in the finally
							// block, which flushes the buffered bytes to disk.
							if(mFtpClient.retrieveFile(input.remoteFilePath, os)) {
								SSMUtil.print("server-module", "[FTP]File download complete : " + input.localFileName);

								isDownloadOK = true;
							}
							else {
								SSMUtil.print("server-module", "[Error]File download fail : " + input.remoteFilePath);

								sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_FAILED_DOWNLOAD_FILE);
								// Returning from inside the try still runs the finally block,
								// which closes the stream, disconnects and deletes the partial
								// file.
								return;
							}
						}else {
							SSMUtil.print("server-module", "[FTP][Error]FTP server failed log-in");
							
							sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_FAILED_LOGIN);
							return;
						}
					}else {
						SSMUtil.print("server-module", "[FTP]FTP server refused connection");

						// This branch sends its error without returning, so the loop moves on to a
						// second pass for SMI and reports again there.
						sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_REFUSED_CONNECTION);
					}
					
				} catch (SocketException e) {
					e.printStackTrace();
					SSMUtil.print("server-module", "[FTP]Socket exception");
					
					if(input.eRequestType != SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_SMI || i == 1) {
						sendMessage(nConnectionFailSendMsg, SSMErrorCode.EXCEPTION_ERROR_SOCKET);
					}
				} catch (IOException e) {
					e.printStackTrace();
					SSMUtil.print("server-module", "[FTP]IO exception");

					// Covers interruptions and data timeouts. The partial file is removed here and
					// again by the finally block. Menu types report an IO failure; other types,
					// except an SMI first pass, report APPLICATION_INTERRUPTED_OK.
					if(e instanceof InterruptedIOException) {
						if(input.localFileName != null) {
							clearFile = new File(input.localFileName);
							if(clearFile.exists()) {
								SSMUtil.print("server-module", "[FTP]Delete local file by user break : " + clearFile);
							
								clearFile.delete();
							}
						}

						if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_MENU) {
							sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_FAILED_IOEXCEPTION);
						}
						else if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_MENU) {
							sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_FAILED_IOEXCEPTION);
						}
						else if(input.eRequestType != SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_SMI || i == 1) {
							sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_INTERRUPTED_OK, null);
						}
					}						
					else if(e instanceof CopyStreamException) {
						sendLogNotEnoughSpace(input);
						if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_MENU) {
							sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_FAILED_DOWNLOAD_FILE_NOT_ENOUGH_SPACE);
						}
						else if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_MENU) {
							sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_FAILED_DOWNLOAD_FILE_NOT_ENOUGH_SPACE);
						}
						else if(input.eRequestType != SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_SMI || i == 1) {
							CopyStreamException copyStreamException = (CopyStreamException) e;
							IOException ioException = copyStreamException.getIOException();
							String ioExceptionMessage = ioException.getMessage();
							if ("write failed: ENOSPC (No space left on device)".equalsIgnoreCase(ioExceptionMessage)
									|| "write failed: EPIPE (Broken pipe)".equalsIgnoreCase(ioExceptionMessage)) {
								sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_NOT_ENOUGH_SPACE, null);
							} else {
								sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_ERROR, null);
							}
						}
					}						
					else {
						// For SMI, only the second pass reports. The AMS application type tells
						// full storage apart from other failures by the message text, as the
						// CopyStreamException branch does. All other types report a generic IO
						// error.
						if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_SMI) {
							if(i == 1) {
								sendMessage(nConnectionFailSendMsg, SSMErrorCode.EXCEPTION_ERROR_IO);
							}
						} 

						else if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_AMS_APPLICATION) {
							String ioExceptionMessage = e.getMessage();
							if ("write failed: ENOSPC (No space left on device)".equalsIgnoreCase(ioExceptionMessage)
									|| "write failed: EPIPE (Broken pipe)".equalsIgnoreCase(ioExceptionMessage)) {
								sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_NOT_ENOUGH_SPACE, null);
							} else {
								sendMessage(SSMFTPID.MESSAGE_RESPONSE_FTP_APPLICATION_ERROR, null);
							}
						}

						else {
							sendMessage(nConnectionFailSendMsg, SSMErrorCode.EXCEPTION_ERROR_IO);
						}
					}
				} catch (Exception e) {
					SSMUtil.print("server-module", "[FTP]Default exception");
					e.printStackTrace();
					
					// For SMI, only the second pass reports, as in the branches above.
					if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_SMI) {
						if(i == 1) {
							sendMessage(nConnectionFailSendMsg, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
						}
					} else {
						sendMessage(nConnectionFailSendMsg, SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
					}
				} finally {
					// close the stream
					if(os != null) {
						try {
							os.close();
						} catch (IOException e) {
						}

						os = null;
					}

					// Runs on every pass, whether the download worked or failed. A disconnect
					// failure is reported even after a successful transfer, and the success
					// message below is then sent as well.
					int nErrorCode = disconnect();
					if(nErrorCode != 0) {
						if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_SMI) {
							if(i == 1) {
								sendMessage(nConnectionFailSendMsg, nErrorCode);
							}
						} else {
							sendMessage(nConnectionFailSendMsg, nErrorCode);
						}
					}
					
					// Any pass that did not complete leaves no local file behind, so a retry or a
					// later request starts from an empty path.
					if(!isDownloadOK) {
						if(input.localFileName != null) {
							clearFile = new File(input.localFileName);
							if(clearFile.exists()) {
								SSMUtil.print("server-module", "[FTP]Delete local file : " + clearFile);
							
								clearFile.delete();
							}
						}
					}	
				}

				// Success is handled after the finally block, so the file is closed and the
				// connection released before it is reported or unpacked.
				if(isDownloadOK) {
					if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_AMS_APPLICATION) {
						sendMessage(nCompleteSendMsg, input.localFileName);						
					} else if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_SMI) {
						// The SMI payload carries the pass index, for example "1|<localFileName>"
						// when only the retry succeeded.
						sendMessage(nCompleteSendMsg, i + "|" + input.localFileName);						
					} else {
						// 파일 다운로드가 완료되었을때..
						sendMessage(nProgressSendMsg, null);
	
						// 다운로드 받은 파일을 압축 해제함
						int result = saveImageFile(input);
						if(result != 0) {
							sendMessage(nConnectionFailSendMsg, SSMFTPException.FTP_ERROR_FAILED_SAVED_IMAGE_FILE);
						}
						else {
							// 받은 데이터가 정상일 경우 OK 처리 해줌...
							sendMessage(nCompleteSendMsg, input.imageVersion);
						}
						
						// 다운로드 된 tar 파일을 삭제함
						clearFile = new File(input.localFileName);
						if(clearFile.exists()) {
							SSMUtil.print("server-module", "[FTP][Complete]Delete local file : " + clearFile);
						
							clearFile.delete();
						}
						
						clearFile = new File(input.savedFilePath);
						if(clearFile.exists()) {
							SSMUtil.print("server-module", "[FTP][Complete]Delete temp file : " + clearFile);
						
							deleteDirectory(true, clearFile);
						}
					}
					// Ends the retry loop after a successful pass.
					return;
				}
			}
		}
	}
	
	/**
	 * Returns 0 when the client is not connected or the disconnect works, and an IO error code
	 * only if the disconnect throws.
	 */
	private int disconnect()
	{		
		if(mFtpClient != null) {
			// Disconnects from the FTP server
			if(mFtpClient.isConnected()) {
				try {
					mFtpClient.disconnect();
					
				} catch (IOException e) {
					e.printStackTrace();

					return SSMErrorCode.EXCEPTION_ERROR_IO;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Partial types extract straight into homeFilePath on top of what is already there. Full types
	 * first clear savedFilePath, extract into it, then swap the result into homeFilePath through
	 * changeDirectory. The first nonzero code from a step is returned, and 0 means every step
	 * passed.
	 */
	private int saveImageFile(SSMFTPInput input)
	{
		try {
			if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_MENU
				|| input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_PARTIAL_THUMBNAIL
			) {
				// 전체 메뉴 영상 다운로드가 아닌경우 tar 파일을 바로 압축해제 함
				int nErrorCode = unTar(false, input.localFileName, input.homeFilePath);
				if(nErrorCode != 0) {
					return nErrorCode;
				}			
			}
			else {
				SSMUtil.print("server-module", "[FTP]압축풀기 시작 : " + input.localFileName);
	
				// tar 압축 풀기!
				int nErrorCode = unTar(true, input.localFileName, input.savedFilePath);
				if(nErrorCode != 0) {
					SSMUtil.print("server-module", "[FTP]압축풀기 실패 : " + nErrorCode);

					return nErrorCode;
				}
				
				SSMUtil.print("server-module", "[FTP]압축풀기 완료 : " + input.localFileName);
			}
				
			// Security 디렉토리 처리
			if(input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_MENU
				|| input.eRequestType == SSMEnumData.eREQUEST_TYPE.REQUEST_TYPE_FULL_THUMBNAIL
			) {
				SSMUtil.print("server-module", "[FTP]디렉토리 변경 시작");
				
				int nErrorCode = changeDirectory(input.homeFilePath, input.savedFilePath, input.tempFilePath, input.rootFolderName);
				if(nErrorCode != 0) {
					SSMUtil.print("server-module", "[FTP]디렉토리 변경 실패 : " + nErrorCode);

					return nErrorCode;
				}

				SSMUtil.print("server-module", "[FTP]디렉토리 변경 완료");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	private int unTar(boolean isUsingExtractPath, String tarPath, String extractPath)
	{	
		if(tarPath == null || extractPath == null) {
			return SSMFTPException.FTP_ERROR_INVALID_INPUT_PARAMETER;
		}

		TarArchiveInputStream tarIn = null;
		BufferedOutputStream dest = null;
		int count;
		
		try {
			if(isUsingExtractPath) {
				// 압축을 풀 folder가 이미 존재할 경우에는 folder 내 모든 file 삭제처리 함.
				SSMUtil.print("server-module", "[FTP]Delete directory : " + extractPath);
				
				// Clears the old contents but keeps the directory itself, because the flag is
				// false.
				deleteDirectory(false, new File(extractPath));
			}
			
			// tar 파일을 읽어 압축 풀기함.
			File localFile = new File(tarPath);
					
			// Opens the tar file to all users before reading it.
			localFile.setReadable(true, false);
			localFile.setWritable(true, false);
			localFile.setExecutable(true, false);
			
			tarIn = new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(localFile)));
			
			TarArchiveEntry tarEntry;
			
			// 압축 해제에 사용되는 buffer
			byte[] buffer = new byte[MAX_BUFFER_SIZE];
			
			// 압축 해제 기준 경로
			String extractBasePath = new File(extractPath).getCanonicalPath();
			
			while((tarEntry = tarIn.getNextTarEntry()) != null) {

				// An interrupt during this sleep falls into the generic catch, so the method ends
				// with EXCEPTION_ERROR_DEFAULT after the finally block closes the streams.
				sleep(1);
				
				//해당 파일이 속해있던 경로와 파일의 이름을 얻는다
				String name = tarEntry.getName();
				// 한글이 포함된 이름은 건너뜀
				if (name.matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*")) {					
					continue;
				}
				
				// 파일 생성
				File destFile = new File(extractPath, name);
				
				// 압축 해제 경로 밖을 가리키는 항목은 건너뜀
				if (!isInsideDirectory(extractBasePath, destFile)) {
					SSMUtil.print("server-module", "[FTP][Error]Skip entry outside extract path : " + name);
					continue;
				}
				
				if (tarEntry.isDirectory()) {
					// 디렉토리 생성
					if(!destFile.exists())
						destFile.mkdirs();
				}
				else {
					// 해당 디렉토리가 없으면 디렉토리를 만든다.
					File parentDir = destFile.getParentFile();
					// mkdirs may create several levels, but only the deepest directory gets the
					// world permissions below.
					if(!parentDir.exists()) {
						// 디렉토리 생성
						parentDir.mkdirs();
						
						parentDir.setReadable(true, false);
						parentDir.setWritable(true, false);
						parentDir.setExecutable(true, false);
					}
	
					// 압축 푼 파일을 쓴다.
					dest = new BufferedOutputStream(new FileOutputStream(destFile), MAX_BUFFER_SIZE);
					// TarArchiveInputStream returns -1 at the end of the current entry, not the
					// whole archive, so this loop copies exactly one file.
					while ((count = tarIn.read(buffer, 0, MAX_BUFFER_SIZE)) != -1) {
						dest.write(buffer, 0, count);
					}
										
					dest.flush();
					dest.close();
					// Setting dest to null keeps the finally block from closing this stream a
					// second time.
					dest = null;
				}

				// 다른 user에서 접근할 수 있도록 권한을 부여함.
				destFile.setReadable(true, false);
				destFile.setWritable(true, false);
				destFile.setExecutable(true, false);
			}
			
			// The finally block still runs after this return, and a close failure there returns an
			// error code in place of 0.
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return SSMErrorCode.EXCEPTION_ERROR_IO;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if(dest != null) {
					dest.flush();
					dest.close();
					dest = null; 
				}
				
				if(tarIn != null) {
					tarIn.close();
					tarIn = null; 
				}
			} catch (IOException e) {
				e.printStackTrace();
				return SSMErrorCode.EXCEPTION_ERROR_IO;
			} catch (Exception e) {
				e.printStackTrace();
				return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
			}
		}

		// Reached only when a non-IO exception was caught in the try, for example an interrupt
		// during the per-entry sleep.
		return SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator stops
	 * a sibling with a shared prefix from matching: with base "/data/out", "/data/outside/x" fails
	 * while "/data/out/x" passes. The base directory itself counts as inside.
	 */
	private boolean isInsideDirectory(String basePath, File file) throws IOException
	{
		String filePath = file.getCanonicalPath();
		if(filePath.equals(basePath)) {
			return true;
		}
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}
	
	/**
	 * Swaps freshly extracted data into the live location. The current live folder (secuSrcPath +
	 * adsolDrmFolder) is renamed to secuBakPath, then the new folder (secuDstPath +
	 * adsolDrmFolder) is renamed into the live location. If that second rename fails, the live
	 * path is cleared and the backup is renamed back. Paths are joined by plain string
	 * concatenation, so the directory arguments must end with a separator for the names to join
	 * correctly.
	 */
	private int changeDirectory(String secuSrcPath, String secuDstPath, String secuBakPath, String adsolDrmFolder)
	{
		if(secuSrcPath == null || secuDstPath == null || secuBakPath == null||adsolDrmFolder == null) {
			return SSMFTPException.FTP_ERROR_INVALID_INPUT_PARAMETER;
		}

		int nRet = SSMErrorCode.EXCEPTION_ERROR_DEFAULT; 
		
		File secuSrcFile = null;

		File secuBakFile = null;
		
		try {
			// 압축풀기 수행후 신규 받은 data는 secuSrcFile 경로에 있음
			secuSrcFile = new File(secuDstPath + adsolDrmFolder);
			// dest에 있던 원본 파일을 backup 경로로 옮겨줌
			secuBakFile = new File(secuBakPath);
			// 신규 받은 data를 dest 경로로 바꿔줌
			File secuDstFile = new File(secuSrcPath + adsolDrmFolder);

			if(secuBakFile.exists()) {
				// 이전 backup 디렉토리를 삭제함
				SSMUtil.print("server-module", "[FTP]Delete directory : " + secuBakFile);
	
				// Removes an earlier backup so the rename below has a free target.
				deleteDirectory(true, secuBakFile);	
			}
			
			long nStartTime = System.currentTimeMillis();
			
			// 기존 data를 backup 경로로 옮겨줌
			if(secuDstFile.exists()) {
				SSMUtil.print("server-module", "[FTP] targetPath : " + secuDstFile + ", backup path : " + secuBakPath);

				// renameTo signals failure by returning false rather than throwing; in that case
				// the new data is never moved and the method stops.
				if(!secuDstFile.renameTo(secuBakFile)) {
					nRet = SSMFTPException.FTP_ERROR_FAILED_RENAME_TARGET_DIRECTORY;
					return nRet;	// 현 process를 진행할 수 없음.
				}
			}
			

			// security directory를 dest 경로로 교체하기 전 접근부분 설정
			secuSrcFile.setReadable(true, false);
			secuSrcFile.setWritable(true, false);
			secuSrcFile.setExecutable(true, false);

			if(secuSrcFile.renameTo(secuDstFile)) {
				SSMUtil.print("server-module", "[FTP]Change directory time : " + (System.currentTimeMillis() - nStartTime) + " ms");
												
				nRet = 0;
			}
			else {
				nRet = SSMFTPException.FTP_ERROR_FAILED_RENAME_SOURCE_DIRECTORY;

				if(secuDstFile != null) {
					SSMUtil.print("server-module", "[FTP] rollback directory");

					// Rollback: whatever reached the live path is removed, and the backup taken
					// above is renamed back into place.
					if(secuDstFile.exists())
						deleteDirectory(true, secuDstFile);

					if(secuBakFile.exists()) {
						secuBakFile.renameTo(secuDstFile);
					}
				}

				return nRet;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// try 안에서 이미 return 된 결과값은 아래 정리 실패로 바뀌지 않음
			try {
				// On the success path the method falls through to the final return, so an
				// exception during this cleanup replaces 0 with an interrupt or default error
				// code.
				sleep(10);

				deleteDirectory(true, secuBakFile);

				sleep(10);

				deleteDirectory(false, secuSrcFile);
			} catch (InterruptedException e) {
				e.printStackTrace();
				nRet = SSMErrorCode.EXCEPTION_ERROR_INTERRUPT;
			} catch (Exception e) {
				e.printStackTrace();
				nRet = SSMErrorCode.EXCEPTION_ERROR_DEFAULT;
			}	
		}
		
		return nRet;
	}
	
	/**
	 * Deletes depth first: files are deleted directly, and subdirectories recurse with their own
	 * entry removed. With isDeleteParent false, the top directory stays but is emptied. listFiles
	 * returns null for a plain file or on an IO error, so a plain file is removed only when the
	 * flag is true. Failed deletes are ignored.
	 */
	private void deleteDirectory(boolean isDeleteParent, File path)
	{
		if( path.exists() ) {
			File[] files = path.listFiles();
			
			if(files != null) {
				for( int i=0; i<files.length; i++) {
					if( files[i].isDirectory() ) {
						deleteDirectory(true, files[i]);
					}
					else {
						files[i].delete();
					}
				}
			}
			
			if(isDeleteParent)
				path.delete();
		}
	}
	
	/**
	 * Builds a single line of the form "Download Fail | type | ip:port/remotePath", passes it
	 * through AndroidUtil.getDataFolderInfo, and sends it as an event with fixed error type and
	 * code; this is called from the CopyStreamException branch on every pass.
	 */
	private void sendLogNotEnoughSpace(SSMFTPInput input) {
		String errorLog = "Download Fail | " + input.eRequestType + " | " + input.ipAddress + ":" + input.nPortNumber + "/" + input.remoteFilePath + "\n";
		errorLog = AndroidUtil.getDataFolderInfo(errorLog);

		LogAgentBuilder log = new LogAgentBuilder("Native", "NOTIERROR")
				.setErrorType("menuImage")
				.setErrorCode("E1036")
				.setDescription(errorLog);
		
		LogAgentManager.getInstance().sendEventLogData(log);
	}
}
