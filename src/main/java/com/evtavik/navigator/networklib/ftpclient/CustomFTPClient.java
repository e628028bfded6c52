package com.evtavik.navigator.networklib.ftpclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtavik.navigator.networklib.config.ServerErrorCode;
import com.evtavik.navigator.networklib.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamException;

/**
 * @class public class CustomFTPClient extends Thread
 * FTP 클라이언트를 관리 한다.
 * 
 */
public class CustomFTPClient extends Thread {
	/** 공통 대기 시간 */
	static public final long COMMON_WAIT_MILLE_SECONDS = 1000;
	
	/** 입출력 버퍼 크기 : 파일 다운로드 버퍼 */
	private static int DEFAULT_INPUT_BUFFER_SIZE = 8192;

	/** input stream 데이터를 처리하는 최대 버퍼 크기 */
	private static int MAX_BUFFER_SIZE = 2048;

	/** FTP 매니저 스레드의 핸들러 */
	private Handler mRecvHandler 	= null;

	/** 맴니저의 요청을 처리후 결과를 전달 하기 위한 핸들러 */
	private Handler mSendHandler 	= null;

	/** FTP 스레드의 핸들러 생성을 기다리는 중인지 여부 */
	private boolean mIsWait = false;
	
	
	/** FTP 클라이언트 */
	private FTPClient 			mFtpClient 				= null;

	/**
	 * @fn public CustomFTPClient(Handler hadler)
	 * 생성자
	 * 
	 * @param handler UI 스레드에 메시지를 전달 하기 위한 ui 핸들러를 입력 받는다.
	 */
	public CustomFTPClient(Handler handler) {
		// UI 스레드에 메시지를 전달 하기 위한 핸들러 
		mSendHandler	= handler;
		
		// FTP 클라이언트 생성
		mFtpClient = new FTPClient();
	}

	/**
	 * @fn public Handler getManagerHandler()
	 * FTP 스레드의 핸들러를 반환 한다.
	 * 
	 * @return FTP 스레드의 핸들러
	 */
	public Handler getManagerHandler() {
		// This waits at most COMMON_WAIT_MILLE_SECONDS for run() to create the handler, so it can
		// still return null if the thread has not been started or is slow. mIsWait tells run()
		// whether a waiter needs notify.
		try {
			if(mRecvHandler == null) {
				synchronized(this) {
					mIsWait = true;
					wait(COMMON_WAIT_MILLE_SECONDS);
				}
			}
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		return mRecvHandler;
	}
	
	/**
	 * @fn public void setUIHandler(Handler handler)
	 * FTP 매니저가 사용하는 UI핸들러를 변경 한다.
	 *  
	 * @param handler 변경할 FTP 매니저의 UI핸들러
	 */
	public void setUIHandler(Handler handler) {
		mSendHandler = handler;
	}
	
	/**
	 * @fn public void destroy()
	 * FTP 매니저를 삭제 한다.
	 */
	public void destroy()
	{
		if(mRecvHandler != null) {
			// What 100 quits this thread's Looper. Messages still queued behind it are not
			// handled.
			mRecvHandler.sendMessage(mRecvHandler.obtainMessage(FTPID.MESSAGE_REQUEST_THREAD_DESTROY, null));
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 * FTP 매니저의 기능을 처리 한다.
	 */
	@Override
	public void run()
	{
		Looper.prepare();
		
		mRecvHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try {
					// Every request is delayed 100 ms before it is handled. An interrupt during
					// this pause is reported as 1165.
					Thread.sleep(100);
					switch (msg.what) {
						case FTPID.MESSAGE_REQUEST_THREAD_DESTROY:
							{
								LogUtil.print("server-module", "[FTP]Destory FTP thread");
								Looper.myLooper().quit();
							}
							break;
							
						case FTPID.MESSAGE_REQUEST_DOWNLOAD_FILE:
							{
								downloadFile((FTPInput) msg.obj);
							}
							break;

						default:
							sendMessage(100, 3502);
							break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					sendMessage(100, ServerErrorCode.EXCEPTION_ERROR_INTERRUPT);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(100, ServerErrorCode.EXCEPTION_ERROR_DEFAULT);
				}
				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing here by default.
				return false;
			}
		});
		
		// This notify wakes a caller blocked in getManagerHandler(). It must happen after
		// mRecvHandler is assigned and before loop(), because loop() does not return until the
		// thread quits.
		if(mIsWait)
		{
			synchronized(this) {
				this.notify();
				mIsWait = false;
			}
		}
		
		Looper.loop();
	}
	
	/**
	 * @fn private void sendMessage(int what, Object obj)
	 * UI 스레드에 메시지를 전달 한다.
	 * 
	 * @param what	전송할 메시지 타입
	 * @param obj	전송할 데이터
	 */
	private void sendMessage(int what, Object obj) {
		if(mSendHandler != null) {
			Message msg = mSendHandler.obtainMessage();
			msg.what 	= what;
			msg.obj 	= obj;
			mSendHandler.sendMessage(msg);
		}
	}
	
	/**
	 * @fn private void downloadFile(FTPInput ftpParam)
	 * FTP를 다운로드 한다.
	 * 
	 * @param ftpParam FTP정보
	 */
	private void downloadFile(FTPInput ftpParam)
	{
		int fail_msg_what 			= 112;
		int complete_msg_what 		= 110;
		int progress_msg_what 		= 111;
		int retry  					= 0;
		
		// Each request type maps to its own progress, complete and fail message codes. Type 3 and
		// type 5 share 110, 111 and 112. Type 4 and any unknown type use 113, 114 and 115.
		if (ftpParam.eRequestType == 0) {
			progress_msg_what 		= 102;
			complete_msg_what 		= 101;
			fail_msg_what 			= 103;
		}
		else if (ftpParam.eRequestType == 1) {
			progress_msg_what 		= 105;
			complete_msg_what 		= 104;
			fail_msg_what 			= 106;
		}
		else if (ftpParam.eRequestType == 2) {
			progress_msg_what 		= 108;
			complete_msg_what 		= 107;
			fail_msg_what 			= 109;
		}
		else if (ftpParam.eRequestType == 3
				 || ftpParam.eRequestType == 5) {
			progress_msg_what 		= 111;
			complete_msg_what 		= 110;
			fail_msg_what 			= 112;
			
			if (ftpParam.eRequestType == 5) {
				// 재시작 요청은 1회 재시도 한다.
				retry = 1;
			}
		}
		else {
			progress_msg_what 		= 114;
			complete_msg_what 		= 113;
			fail_msg_what 			= 115;
		}
		
		// The message codes above are chosen before this check by reading ftpParam.eRequestType. A
		// null ftpParam therefore throws a NullPointerException before reaching here, and that is
		// caught by the handler's generic catch, which reports code 1153.
		if(     ftpParam 	== null || 
				ftpParam.ipAddress		== null ||
				ftpParam.nPortNumber 	<= 0 	||
				ftpParam.loginId 		== null ||
				ftpParam.password 		== null ||
				ftpParam.localFileName	== null ||
				ftpParam.remoteFilePath	== null) {
			sendMessage(fail_msg_what, 3501);
		}
		else {
			boolean isSuccess = false;
			OutputStream outputStream = null;
			// The loop runs retry + 1 times, so request type 5 gets two attempts (i = 0 and i = 1)
			// and every other type gets one. A failure on the first type-5 pass calls continue so
			// that no failure message reaches the UI until the last pass.
			for(int i = 0; i <= retry; i++) {
				try {
					// 접속요청.
					mFtpClient.setConnectTimeout(ftpParam.nConnectionTimeout);
					mFtpClient.connect(ftpParam.ipAddress, ftpParam.nPortNumber);
					// connect 후에 data timeout 을 설정.
					mFtpClient.setDataTimeout(3000);
					
					// 응답 코드 확인
					if(FTPReply.isPositiveCompletion(mFtpClient.getReplyCode()) == false) {
						// 접속이 거부 되었다.
						LogUtil.print("server-module", "[FTP]FTP server refused connection");
						sendMessage(fail_msg_what, 3503);
					}
					else {
						// 로그인
						if(mFtpClient.login(ftpParam.loginId, ftpParam.password) == false) {
							// 로그인 실패처리
							// 에러메시지 전송하고 종료처리해야함..
							LogUtil.print("server-module", "[FTP][Error]FTP server failed log-in");
							sendMessage(fail_msg_what, 3504);
							return;
						}
						else {
							mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);

							if(ftpParam.isActiveMode) {
								mFtpClient.enterLocalActiveMode();
							}
							else {
								mFtpClient.enterLocalPassiveMode();
							}
							
							LogUtil.print("server-module", "[FTP]local file name : " + ftpParam.localFileName);
							
							// 저장할 파일이 있다면 서버와 관계없이 파일을 삭제 하도록 처리
							File file = new File(ftpParam.localFileName);
							if(file.exists() == true) {
								if(file.delete() == false) {
									// # 에러처리
									LogUtil.print("server-module", "[FTP][Error]local file delete failed");
								}
							}
							
							// 다운로드 스트림 생성
							outputStream 	= new ProgressOutputStream(new BufferedOutputStream(new FileOutputStream(file))) {
								@Override
								protected void progress(long stm) throws IOException
								{
									// 진행 상황은 사용하지 않는다.
								}
							};

							LogUtil.print("server-module", "[FTP]File download start : " +ftpParam.localFileName);
							
							// 다운로드 실행
							mFtpClient.setBufferSize(DEFAULT_INPUT_BUFFER_SIZE);
							if(mFtpClient.retrieveFile(ftpParam.remoteFilePath, outputStream) == false) {
								LogUtil.print("server-module", "[Error]File download fail : " +ftpParam.remoteFilePath);
								sendMessage(fail_msg_what, 3505);
								return;
							}

							LogUtil.print("server-module", "[FTP]File download complete : " +ftpParam.localFileName);
							isSuccess = true;
						}
					}
				} catch(SocketException e) {
					e.printStackTrace();
					LogUtil.print("server-module", "[FTP]Socket exception");
					// 재시작이라면 1회 더 실행 한다.
					if(ftpParam.eRequestType == 5 && i != 1) continue;
					sendMessage(fail_msg_what, ServerErrorCode.EXCEPTION_ERROR_SOCKET);
				} catch(IOException e) {
					e.printStackTrace();
					LogUtil.print("server-module", "[FTP]IO exception");
					
					// 사용자가 중단한 경우 받던 로컬 파일을 삭제하고 중단되었음을 알린다.
					if(e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException)) {
						File deleteFile = new File(ftpParam.localFileName);
						if(deleteFile.exists() == true) {
							LogUtil.print("server-module", "[FTP]Delete local file by user break : " + deleteFile);
							deleteFile.delete();
						}
						
						// 재시작이라면 1회 더 실행 한다.
						if(ftpParam.eRequestType == 5 && i != 1) continue;
						sendMessage(116, null);
					}
					else if(e instanceof CopyStreamException) {
						// copy 에러의 경우 목적지 단말의 가용 가능용량이 없는 경우에 는 오류 메세지로 표시한다.
						sendLogNotEnoughSpace(ftpParam);
						// For types 0 and 1 a copy error is reported with 3509 and is never
						// retried. All other types report 115 unless this is a first-pass type-5
						// request.
						if(ftpParam.eRequestType == 0) {
							sendMessage(fail_msg_what, 3509);
						}
						else if(ftpParam.eRequestType == 1) {
							sendMessage(fail_msg_what, 3509);
						}
						else {
							// 재시작이라면 1회 더 실행 한다.
							if(ftpParam.eRequestType == 5 && i != 1) continue;
							sendMessage(115, null);
						}
					}
					else {
						// 재시작이라면 1회 더 실행 한다.
						if(ftpParam.eRequestType == 5 && i != 1) continue;
						sendMessage(fail_msg_what, ServerErrorCode.EXCEPTION_ERROR_IO);
					}
				} catch(Exception e) {
					LogUtil.print("server-module", "[FTP]Default exception");
					e.printStackTrace();
					// 재시작이라면 1회 더 실행 한다.
					if(ftpParam.eRequestType == 5 && i != 1) continue;
					sendMessage(fail_msg_what, ServerErrorCode.EXCEPTION_ERROR_DEFAULT);
				} finally {
					if(outputStream != null) {
						try {outputStream.close();} catch(IOException ignored) {}
						outputStream = null;
					}

					// This runs after every attempt, including those that returned early after a
					// login or retrieve failure. That keeps the shared mFtpClient disconnected
					// before the next connect.
					int errorCode = disconnect();
					if(errorCode != 0){
						// For type 5 the disconnect error is reported only on the final pass (i ==
						// 1). An earlier pass stays silent because another attempt follows.
						if(ftpParam.eRequestType != 5 || i == 1)
							sendMessage(fail_msg_what, errorCode);
					}

					// 다운로드에 실패했다면 로컬 파일을 삭제한다.
					if(isSuccess == false) {
						File localFile = new File(ftpParam.localFileName);
						if(localFile.exists() == true) {
							LogUtil.print("server-module", "[FTP]Delete local file : " + localFile);
							localFile.delete();
						}
					}
				}

				// 성공 처리 되었다면 for 문을 빠져나간다.
				if(isSuccess == true) {
					// REQ 류는 로컬 파일 처리 없이 바로 완료 처리
					if(ftpParam.eRequestType == 4) {
						// 성공 처리후 종료.
						sendMessage(complete_msg_what, ftpParam.localFileName);
					}
					else if(ftpParam.eRequestType == 5) {
						// 성공 처리후 종료.(재업데이트 구분위해 메시지 생성)
						sendMessage(complete_msg_what, String.valueOf(i) + "|" + ftpParam.localFileName);
					}
					else {
						// Every type other than 4 and 5 is unpacked and installed before
						// completion is reported. The downloaded tar and the savedFilePath working
						// folder are then deleted whether or not the install succeeded.
						int errorCode;
						
						// 파일을 처리 하기 위해 준비 상태로 표시한다
						sendMessage(progress_msg_what, null);
						
						// 파일을 처리한다.
						errorCode = saveImageFile(ftpParam);

						// 처리후 에러 상태가 아니라면 종료 상태를 처리한다.
						if(errorCode == 0) {
							// 성공 처리후 종료.
							sendMessage(complete_msg_what, ftpParam.imageVersion);
						}
						else {
							// 에러 상태 보고.
							sendMessage(fail_msg_what, 3506);
						}

						// 로컬 파일 삭제
						File file = new File(ftpParam.localFileName);
						if(file.exists() == true) {
							LogUtil.print("server-module", "[FTP][Complete]Delete local file : " + file);
							file.delete();
						}
						
						// 임시 폴더 삭제
						File temp = new File(ftpParam.savedFilePath);
						if(temp.exists() == true) {
							LogUtil.print("server-module", "[FTP][Complete]Delete temp file : " + temp);
							deleteDirectory(true, temp);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * FTP 접속을 종료 처리 한다.
	 * 
	 * @return 에러 코드
	 */
	private int disconnect() {
		int errorCode = 0;

		if(mFtpClient != null && mFtpClient.isConnected() == true) {
			try {
				mFtpClient.disconnect();
			} catch(IOException e) {
				errorCode = ServerErrorCode.EXCEPTION_ERROR_IO;
				e.printStackTrace();
			}
		}

		return errorCode;
	}

	/**
	 * @fn private int saveImageFile(FTPInput ftpParam)
	 * 다운 로드된 파일을 저장한다.
	 * 
	 * @param ftpParam 관련 파일 정보
	 * @return 성공 실패 여부 반환
	 */
	private int saveImageFile(FTPInput ftpParam) {
		int 	errorCode 	= 0;
		do {
			try {
				// Types 1 and 3 extract straight into homeFilePath. The other types extract into
				// savedFilePath, and types 0 and 2 then swap that result into place with
				// changeDirectory.
				if (ftpParam.eRequestType == 1
						|| ftpParam.eRequestType == 3) {

					/////////////////////////////////////////////////
					// 1. 다운로드 한 파일이 압축 파일인 경우 압축을 해제 한다.
					errorCode = unTar(false, ftpParam.localFileName, ftpParam.homeFilePath);
					if (errorCode != 0){
						break;
					}
				}
				else {
					/////////////////////////////////////////////////
					// 1. 다운로드 한 파일이 압축 파일인 경우 압축을 해제 한다.
					LogUtil.print("server-module", "[FTP]압축풀기 시작 : " + ftpParam.localFileName);
					errorCode = unTar(true, ftpParam.localFileName, ftpParam.savedFilePath);
					if (errorCode != 0){
						LogUtil.print("server-module", "[FTP]압축풀기 실패 : " + errorCode);
						break;
					}
					LogUtil.print("server-module", "[FTP]압축풀기 완료 : " + ftpParam.localFileName);
				}

				// Types 1, 3 and 4 skip the directory swap.
				if (ftpParam.eRequestType == 0
						|| ftpParam.eRequestType == 2) {
					/////////////////////////////////////////////////
					// 2. 복사한 폴더를 원래 있던 폴더로 대체한다.
					LogUtil.print("server-module", "[FTP]디렉토리 변경 시작");
					errorCode = changeDirectory(	ftpParam.homeFilePath,
													ftpParam.savedFilePath,
													ftpParam.tempFilePath,
													ftpParam.rootFolderName);
					if (errorCode != 0){
						LogUtil.print("server-module", "[FTP]디렉토리 변경 실패 : " + errorCode);
						break;
					}
					LogUtil.print("server-module", "[FTP]디렉토리 변경 완료");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (false);

		return errorCode;
	}

	/**
	 * @fn private int unTar(boolean isMaster, String tarFilePath, String dstDirectory)
	 * tar 파일을 복사할 디렉토리에 압축 풀기 한다.
	 * 
	 * @param isMaster 	압축 해제 구분
	 * 					true : 압축 해제 전에 대상 디렉토리를 비운다.
	 * @param tarFilePath 압축 파일 경로
	 * @param dstDirectory 압축을 해제 할 위치 경로
	 * @return 성공 및 실패 여부 반환
	 */
	private int unTar(boolean isMaster, String tarFilePath, String dstDirectory) {
		int result = 0;
		BufferedOutputStream fileOutputStream 	= null;

		byte[] byteData 			= null;
		TarArchiveInputStream tarIn = null;

		try {
			if(tarFilePath != null && dstDirectory != null) {
				// When isMaster is true, the contents of dstDirectory are cleared before
				// extracting, but the directory itself is kept.
				if(isMaster == true) {
					LogUtil.print("server-module", "[FTP]Delete directory : " + dstDirectory);
					deleteDirectory(false, new File(dstDirectory));
				}
				
				// 압축 파일에 모든 사용자의 권한을 준다.
				File tarFile = new File(tarFilePath);
				tarFile.setReadable(true, false);
				tarFile.setWritable(true, false);
				tarFile.setExecutable(true, false);
				
				// 지도 이미지 파일 리스트를 TAR 형태로 압축 해제 한다.
				tarIn 									= new TarArchiveInputStream(new BufferedInputStream(new FileInputStream(tarFile)));
				TarArchiveEntry tarEntry 				= null;
				byteData 								= new byte[MAX_BUFFER_SIZE];
				
				String file_name = null;
				while((tarEntry = tarIn.getNextTarEntry()) != null) {
					sleep(1);
					file_name = tarEntry.getName();
					
					// 한글이 포함된 파일은 건너뛴다.
					String match = ".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*";
					// Entry names that contain Hangul characters are skipped without being
					// extracted.
					if(file_name.matches(match)) continue;
					
					// 압축 해제 위치를 맨 앞에 붙여준다.
					File file = new File(dstDirectory, file_name);
					
					// 압축 해제 위치를 벗어나는 항목은 건너뛴다.
					if(isInsideDirectory(new File(dstDirectory), file) == false) {
						LogUtil.print("server-module", "[FTP]Skip entry outside directory : " + file_name);
						continue;
					}
					
					// Permissions are opened for every user on each extracted entry, and on parent
					// folders only when this code creates them.
					if(tarEntry.isDirectory() == true) {
						if(file.exists() == false) {
							file.mkdirs();
						}
					} else {
						if(file.getParentFile().exists() == false) {
							file.getParentFile().mkdirs();
							
							file.getParentFile().setReadable(true, false);
							file.getParentFile().setWritable(true, false);
							file.getParentFile().setExecutable(true, false);
						}
						// Each file entry is copied in chunks of at most MAX_BUFFER_SIZE (2048)
						// bytes. read() returns -1 at the end of the current entry, not at the end
						// of the archive.
						fileOutputStream 	= new BufferedOutputStream(new FileOutputStream(file), MAX_BUFFER_SIZE);
						int nWriteCnt 		= 0;
						while((nWriteCnt = tarIn.read(byteData, 0, MAX_BUFFER_SIZE)) != -1) {
							fileOutputStream.write(byteData, 0, nWriteCnt);
						}
						fileOutputStream.flush();
						fileOutputStream.close();
						fileOutputStream = null;
					}
					
					file.setReadable(true, false);
					file.setWritable(true, false);
					file.setExecutable(true, false);
				}
			} else {
				result = 3501;
			}
		} catch(IOException e) {
			e.printStackTrace();
			result = ServerErrorCode.EXCEPTION_ERROR_IO;
		} catch(Exception e) {
			e.printStackTrace();
			result = ServerErrorCode.EXCEPTION_ERROR_DEFAULT;
		} finally {
			try {
				if(fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				if(tarIn != null) {
					tarIn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = ServerErrorCode.EXCEPTION_ERROR_IO;
			} catch (Exception e) {
				e.printStackTrace();
				result = ServerErrorCode.EXCEPTION_ERROR_DEFAULT;
			}
		}

		return  result;
	}

	/**
	 * @fn private int changeDirectory(	String dstFolderPath,
											String homeFolderPath,
											String tempFolderPath,
											String rootFolderName)
	 * 다운로드된 이미지 파일로 갱신 작업을 한다.
	 * 
	 * @param dstFolderPath 로컬 스토리지의 파일의 위치
	 * @param homeFolderPath 다운받은 후 압축이 해제된 위치
	 * @param tempFolderPath 임시 백업 폴더의 위치
	 * @param rootFolderName 이미지 업데이트인 경우 이미지 파일의 버전명, 업데이트가 아닌경우
	 * 						 해당 폴더의 이름
	 * @return 성공 실패 여부
	 */
	private int changeDirectory(	String dstFolderPath,
									String homeFolderPath,
									String tempFolderPath,
									String rootFolderName)
	{
		if(dstFolderPath == null || homeFolderPath == null || tempFolderPath == null || rootFolderName == null) {
			return 3501;
		}

		int result = 0;
		File dstFolder 		= null;
		File originFolder 	= null;
		File tempFolder 	= null;
		
		try {
			/*
			 * 업데이트 스텝
			 * 1. 실제 이미지 디렉토리를 임시 폴더에 백업 한다.
			 * 2. 다운받은 폴더를 실제 이미지 디렉토리 이름으로 변경 한다.
			 * 3. 변경이 완료 되었다면 백업 폴더를 삭제 한다.
			 * 4. 실패할 경우 다시 원래 폴더로 원복 하고 백업 하던 폴더는 삭제 한다.
			 */
			// 단말 내에 실제 이미지가 들어 가는 디렉토리를 얻을 수 있는
			// 디렉토리 명 생성 및 미리 대상 디렉토리 명을 생성한다.
			originFolder 	= new File(homeFolderPath + rootFolderName);
			dstFolder 		= new File(dstFolderPath + rootFolderName);
			tempFolder 		= new File(tempFolderPath);

			if(tempFolder.exists() == true) {
				LogUtil.print("server-module", "[FTP]Delete directory : " + tempFolder);
				deleteDirectory(true, tempFolder);
			}

			long spendTime = System.currentTimeMillis();
			
			// 실제 폴더 이름을 백업 폴더 이름으로 변경하고
			if(dstFolder.exists() == true) {
				LogUtil.print("server-module",	"[FTP] targetPath : "
												+ dstFolder
												+ ", backup path : "
												+ tempFolderPath);
				// If no live folder exists there is nothing to back up, and the new folder is
				// moved straight into place.
				if(dstFolder.renameTo(tempFolder) == false) {
					// 실패 반환
					result = 3507;
				}
			}
			if(result == 0) {
				// 다운받은 폴더를 실제 이미지 디렉토리 이름으로 변경한다.
				originFolder.setReadable(true, false);
				originFolder.setWritable(true, false);
				originFolder.setExecutable(true, false);
				
				// On a failed rename the backup is moved back to the live name, and 3508 is
				// returned.
				if(originFolder.renameTo(dstFolder) == false) {
					LogUtil.print("server-module", "[FTP] rollback directory");
					if(dstFolder.exists() == true) {
						deleteDirectory(true, dstFolder);
					}

					if(tempFolder.exists() == true) {
						tempFolder.renameTo(dstFolder);
					}
					// 실패 반환
					result = 3508;
				}
				else {
					LogUtil.print("server-module", "[FTP]Change directory time : " + (System.currentTimeMillis() - spendTime) +" ms");
				}
			}
		} catch(Exception e) {
			result = ServerErrorCode.EXCEPTION_ERROR_DEFAULT;
			e.printStackTrace();
		} finally {
			//////////////////////////////////////////////////////////////////
			// temp 폴더를 여기서 일괄 삭제한다(성공/실패 모두)
			try {
				sleep(10);
				deleteDirectory(true, tempFolder);

				sleep(10);
				deleteDirectory(false, originFolder);
			} catch (InterruptedException e) {
				e.printStackTrace();
				if(result == 0 || result == ServerErrorCode.EXCEPTION_ERROR_DEFAULT) {
					result = ServerErrorCode.EXCEPTION_ERROR_INTERRUPT;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(result == 0) {
					result = ServerErrorCode.EXCEPTION_ERROR_DEFAULT;
				}
			}
		}

		return result;
	}

	/*** 
	 * @fn private void deleteDirectory(boolean deleteRoot, File fileOrDirectory)
	 * 입력된 디렉토리를 삭제 한다.
	 * 
	***/
	private void deleteDirectory(boolean deleteRoot, File fileOrDirectory) {
		// This deletes depth-first. When deleteRoot is false, the contents are removed but the
		// folder itself is kept. Failed deletes are ignored.
		if( fileOrDirectory.exists() == true ) {
			File[] list = fileOrDirectory.listFiles();
			if(list != null) {
				for(int i = 0; i < list.length; i++) {
					if(list[i].isDirectory() == true) {
						deleteDirectory(true, list[i]);
					}
					else {
						list[i].delete();
					}
				}
			}

			if(deleteRoot == true) {
				fileOrDirectory.delete();
			}
		}
	}
	
	/**
	 * Returns true only when the canonical target is the base itself or lies under it. The
	 * separator is appended before the prefix test so that "/data/map" does not accept
	 * "/data/map2/x". Canonical paths resolve ".." segments and symlinks, so an entry such as
	 * "../x" is caught here.
	 */
	private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
	
	private void sendLogNotEnoughSpace(FTPInput ftpParam)
	{

	}

}
