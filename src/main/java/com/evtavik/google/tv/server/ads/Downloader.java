/*
 * Runs one pass that fills a local ad cache. The pass makes sure the cache directory exists and
 * reads the pending download description and the list of obsolete files from the download
 * database. It then deletes obsolete and zero-length cache files and fetches each hinted file over
 * FTP into a temporary file, which it renames into place. The pass sits inside a do/while(false)
 * block, so each break ends the run. Afterwards report(null) signals a finished pass, an empty
 * pass or a stop, while report(e) follows an error.
 */
package com.evtavik.google.tv.server.ads;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.StatFs;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.s_etc.DroppableThread;
import com.evtavik.google.tv.server.s_etc.ThrottlingOutputStream;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.LinkedList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class Downloader extends DroppableThread {
	/**
	 * Downloads go to the final name plus this suffix and are renamed only after a complete,
	 * closed transfer, so a partly written file never carries the final cache name.
	 */
	private static final String TEMP_FILE_SUFFIX = ".tmp";

	/**
	 * Passed to ThrottlingOutputStream together with 150; its progress callback is where a pending
	 * drop request is noticed during a transfer.
	 */
	private static final int FTP_PROGRESS_UNIT_SIZE = 256 * 1024;
	private static final int FTP_BUFFER_SIZE = 8192;

	/**
	 * Created per pass when run2 reaches the download step and read by drop() to disconnect it;
	 * stays null before that.
	 */
	private FTPClient oFTPClient = null;

	/**
	 * Signals a stop caused by a drop request; as an IOException it can be thrown from the
	 * stream's progress callback, and run2 catches it apart from other errors and answers with
	 * report(null).
	 */
	private static class StopException extends IOException {
		private static final long serialVersionUID = -3167205143904645471L;

		public StopException(String pMessageString) {
			super(pMessageString);
		}
	}

	public Downloader(ReportCallback pReportCallback) {
		super(pReportCallback);
	}

	/**
	 * Runs the base drop first, then disconnects the FTP client if one exists; a disconnect
	 * failure is passed to report instead of being thrown.
	 */
	@Override
	public synchronized void drop() {
		super.drop();
		if (oFTPClient != null) {
			try {
				oFTPClient.disconnect();
			} catch (IOException e) {
				report(e);
			}
		}
	}

	@Override
	public void run2() {
		try {
			SSMUtil.printf("downloader", "begin\n");

			do {
				DownloadInfo oDownloadInfo = null;
				LinkedList<File> oObsoleteFileList = null;

				{
					// prepare work
					{
						final File m_oCacheDirectory;

						m_oCacheDirectory = new File(
								ADSConfig.CACHE_DIRECTORY);
						// mkdirs is tried only when the directory is missing; if it fails, the
						// pass ends with ERR_CREATE_DIRECTORY_FAILED.
						if (!m_oCacheDirectory.exists()
								&& !m_oCacheDirectory.mkdirs()) {
							report(new ADSException(
									"can't create cache directory",
									ADSException.ERR_CREATE_DIRECTORY_FAILED));
							break;
						} else {
							// Readable and searchable by everyone, writable by the owner only.
							m_oCacheDirectory.setReadable(true, false);
							m_oCacheDirectory.setWritable(true, true);
							m_oCacheDirectory.setExecutable(true, false);
						}

						try {
							// The database is opened for each pass, and the accessor and database
							// are closed in finally even when a read throws; an SQLiteException
							// from opening also ends the pass.
							final DownloadInfoDatabase oDownloadInfoDatabase = new DownloadInfoDatabase(
									ServerGlobal.getContext());
							final DownloadInfoAccessor oDownloadInfoAccessor = oDownloadInfoDatabase
									.getDownloadInfoAccessor(true);
							try {
								oDownloadInfo = oDownloadInfoAccessor
										.getDownloadInfo();
								oObsoleteFileList = oDownloadInfoAccessor
										.getObsoleteFileList(m_oCacheDirectory);
							} catch (ADSException e) {
								report(e);
								break;
							} finally {
								oDownloadInfoAccessor.close();
								oDownloadInfoDatabase.close();
							}
						} catch (SQLiteException e) {
							report(e);
							break;
						}
					}

					// delete obsolete files
					if (oObsoleteFileList != null) {
						for (File oObsoleteFile : oObsoleteFileList) {
							SSMUtil.printf("downloader", "delete '%s'\n",
									oObsoleteFile.getAbsolutePath());
							// A failed delete is only logged; the remaining files are still tried.
							if (!oObsoleteFile.delete()) {
								SSMUtil.printf("downloader", "delete failed\n");
								continue;
							}
							SSMUtil.printf("downloader", "delete ok\n");
						}
					}

					// delete zero sized cache files
					{
						final File[] oCacheFiles = (new File(
								ADSConfig.CACHE_DIRECTORY)).listFiles();

						if (oCacheFiles != null) {
							for (File oCacheFile : oCacheFiles) {
								// Removes zero-length regular files, such as a .tmp file created
								// by a transfer that never wrote data.
								if (oCacheFile.length() <= 0
										&& !oCacheFile.isDirectory()) {
									if (oCacheFile.delete()) {
										SSMUtil.printf("downloader", "delete '%s'\n",
												oCacheFile.getAbsolutePath());
									} else {
										SSMUtil.printf("downloader", "not delete '%s'\n",
												oCacheFile.getAbsolutePath());
									}
								}
							}
						}
					}
				}

				// download
				if (oDownloadInfo == null) {
					// nothing to do
					report(null);
					// Without a download description the pass ends here, after report(null) and
					// without opening an FTP connection.
					break;
				}

				{
					// Kept in the field so drop() can disconnect it while a transfer runs.
					oFTPClient = new FTPClient();

					final URL oFTPServerURL;
					try {
						oFTPServerURL = new URL(
								oDownloadInfo.m_oFtpDownloadUrlString);
					} catch (MalformedURLException e) {
						report(e);
						break;
					}

					try {
						SSMUtil.printf("downloader", "ftpclient connect to '%s' port %d\n",
								oFTPServerURL.getHost(), oFTPServerURL.getPort());
						oFTPClient.connect(oFTPServerURL.getHost(),
								oFTPServerURL.getPort() != -1 ? oFTPServerURL.getPort()
										: FTP.DEFAULT_PORT);
						oFTPClient.setDataTimeout(3000);
						SSMUtil.printf("downloader", "ftpclient connect ok\n");
					} catch (SocketException e) {
						SSMUtil.printf("downloader", "ftpclient connect error '%s'\n", e.getMessage());
						report(e);
						break;
					} catch (Exception e) {
						SSMUtil.printf("downloader", "ftpclient connect error '%s'\n", e.getMessage());
						report(e);
						break;
					}

					try {
						{
							// Login happens only when the URL carries "user:password"; the text is
							// split on ':' and the first two parts are used, so user info without
							// a colon fails at index 1 and ends the pass through the catch below.
							final String oUserInfoString = oFTPServerURL
									.getUserInfo();

							if (oUserInfoString != null) {
								final String[] oUserNamePasswordString = oUserInfoString
										.split(":");

								try {
									SSMUtil.printf("downloader", "ftpclient login as '%s'\n",
											oUserNamePasswordString[0]);
									oFTPClient.login(oUserNamePasswordString[0],
											oUserNamePasswordString[1]);
									SSMUtil.printf("downloader", "ftpclient login ok\n");
								} catch (Exception e) {
									SSMUtil.printf("downloader", "ftpclient login error '%s'\n",
											e.getMessage());
									report(e);
									break;
								}
							}

							try {
								// Binary type keeps bytes unchanged instead of applying ASCII
								// line-ending conversion.
								oFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
							} catch (IOException e) {
								report(e);
								break;
							}

							oFTPClient.setBufferSize(FTP_BUFFER_SIZE);

							// Passive mode makes the client open the data connection to the
							// server.
							oFTPClient.enterLocalPassiveMode();

							// Each hint is handled on its own: a failure on one hint uses
							// continue, so only a stop or a setup failure ends the loop.
							for (final DownloadInfo.Hint oHint : oDownloadInfo.m_oHintList) {
								final File oTargetFile[] = new File[2];
								final String oClientSideFilePathString;
								String oServerSideFilePathString;

								// prepare parameters
								{
									final File oFileLocationFile = new File(
											oHint.m_oFileLocationString);
									final String oFileNameString = oFileLocationFile
											.getName();

									// Only the last path element of the hint is kept, so
									// "ads/a/clip.mp4" becomes CACHE/clip.mp4 with temp
									// CACHE/clip.mp4.tmp; two hints with the same file name share
									// one target, and the later one is skipped once the first
									// exists.
									oTargetFile[0] = new File(
											ADSConfig.CACHE_DIRECTORY
													+ "/"
													+ oFileNameString);
									oTargetFile[1] = new File(oTargetFile[0]
											.getPath()
											+ TEMP_FILE_SUFFIX);

									// a tenth of the storage has to stay free
									long oTotalSpace = 0;
									long oFreeSpace = 0;
									// oTotalSpace holds a tenth of the volume size. Newer APIs
									// give byte counts directly; older ones use block counts times
									// the long oBlockSize, which keeps the product from
									// overflowing int. With 8 GiB total, the threshold is about
									// 0.8 GiB.
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
										final StatFs oStatFs = new StatFs(
												new File("/data/btv_home/")
														.getPath());
										oTotalSpace = oStatFs.getTotalBytes() / 10;
										oFreeSpace = oStatFs.getFreeBytes();
									} else {
										final File pFile = new File("/data/btv_home/");
										final StatFs oStatFs = new StatFs(pFile.getPath());
										final long oBlockSize = oStatFs.getBlockSize();
										oTotalSpace = oStatFs.getBlockCount()
												* oBlockSize / 10;
										oFreeSpace = oStatFs.getFreeBlocks()
												* oBlockSize;
									}

									// A hint is skipped when its final file already has data or
									// when free space is at or below that tenth.
									if ((oTargetFile[0].exists() ? oTargetFile[0]
											.length() : 0) > 0
											|| oTotalSpace >= oFreeSpace) {
										SSMUtil.printf("downloader", "skip '%s'\n",
												oTargetFile[0].getPath());
										continue;
									}

									// The URL path and hint location are joined and a leading
									// slash is dropped, so "/ads/" plus "x.mp4" gives "ads/x.mp4".
									oServerSideFilePathString = oFTPServerURL.getPath()
											+ oHint.m_oFileLocationString;
									if (oServerSideFilePathString.startsWith("/")) {
										oServerSideFilePathString = oServerSideFilePathString
												.substring(1);
									}
									oClientSideFilePathString = oTargetFile[1]
											.getPath();
								}

								SSMUtil.printf("downloader", "source (server side) '%s'\n",
										oServerSideFilePathString);
								SSMUtil.printf("downloader", "target (client side) '%s'\n",
										oClientSideFilePathString);

								final File pTargetFile = new File(oClientSideFilePathString);

								final OutputStream pTargetOuputStream;
								try {
									// Bytes pass through the throttling wrapper, then a buffer,
									// then the temp file; if the stream cannot be opened, the hint
									// is reported and skipped.
									pTargetOuputStream = new ThrottlingOutputStream(
											new BufferedOutputStream(
													new FileOutputStream(pTargetFile)),
											FTP_PROGRESS_UNIT_SIZE, 150) {
										@Override
										protected void progress(long pSizeLong,
												int pRateInt) throws IOException {
											SSMUtil.printf("downloader", "writing %d, %dkB/s\n", pSizeLong,
													pRateInt);
											if (isDropRequestPending()) {
												throw new StopException(
														"accept drop request");
											}
										}
									};
								} catch (Exception e) {
									report(e);
									continue;
								}

								// A drop that arrives before the transfer closes the stream and
								// ends the whole pass; the empty temp file is removed by the
								// zero-length cleanup of a later pass.
								if (isDropRequestPending()) {
									try {
										pTargetOuputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									throw new StopException(
											"accept drop request");
								}

								try {
									// A false result leaves the temp file in place and skips the
									// rename for this hint only.
									if (!oFTPClient.retrieveFile(
											oServerSideFilePathString,
											pTargetOuputStream)) {
										SSMUtil.printf("downloader", "ftpclient retrieve failed\n");
										report(new ADSException("download failed",
												ADSException.ERR_DOWNLOAD_FAILED));
										continue;
									} else {
										SSMUtil.printf("downloader", "ftpclient retrieve ok\n");
									}
								} catch (StopException e) {
									SSMUtil.printf("downloader", "ftpclient retrieve stopped\n");
									throw e;
								} catch (IOException e) {
									SSMUtil.printf("downloader", "ftpclient retrieve error '%s'\n",
											e.getMessage());
									report(e);
									continue;
								} finally {
									// The stream is always closed; if close fails, the error is
									// reported and the rename is skipped.
									try {
										pTargetOuputStream.close();
									} catch (IOException e) {
										report(e);
										continue;
									}
								}

								final File pRenameSourcePath = pTargetFile;
								final File pRenameTargetPath = oTargetFile[0];

								SSMUtil.printf("downloader", "rename '%s' to '%s'\n",
										pRenameSourcePath.getPath(),
										pRenameTargetPath.getPath());
								if (!pRenameSourcePath.renameTo(pRenameTargetPath)) {
									SSMUtil.printf("downloader", "rename failed\n");
									continue;
								} else {
									// The final file becomes world-readable, while writing and
									// executing stay with the owner.
									pRenameTargetPath.setReadable(true, false);
									pRenameTargetPath.setWritable(true, true);
									pRenameTargetPath.setExecutable(true, true);
									SSMUtil.printf("downloader", "rename ok\n");
								}
							}
						}
					} finally {
						// Disconnects whether the loop finished or broke; a disconnect failure
						// ends the pass without report(null).
						try {
							oFTPClient.disconnect();
						} catch (IOException e) {
							report(e);
							break;
						}
					}

					// Reached after all hints, even when some of them failed.
					report(null);
				}
			} while (false);
		} catch (StopException e) {
			// A drop request ends here and is answered with report(null), not with an error.
			SSMUtil.printf("downloader", "stopped\n");
			report(null);
		} finally {
			SSMUtil.printf("downloader", "end\n");
		}
	}
}
