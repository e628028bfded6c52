/*
 * On each timer run, sends the stored meta version to IGetDownloadInfo_Internal and records the
 * outcome as a LastStatus. The returned DownloadInfo is stored only when the result code is 0000.
 * The run then drops any running Downloader, waits for its thread to end, starts a new one unless
 * the task was dropped, and reports null. A storage failure reports the exception and skips the
 * downloader step.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.s_etc.DroppableThread;
import com.evtavik.google.tv.server.s_etc.DroppableTimer;
import com.evtavik.google.tv.server.util.SSMUtil;

public final class DownloadInfoPoller extends DroppableTimer {
	private Downloader m_oDownloader;

	private DownloadInfoPoller(ReportCallback callback) {
		super(callback);
	}

	public static DownloadInfoPoller newInstance(ReportCallback callback) {
		return new DownloadInfoPoller(callback);
	}

	@Override
	protected DroppableTimerTask getDroppableTimerTask() {
		return new DroppableTimerTask() {
			private boolean m_blDropped;

			// Sets m_blDropped under the task's lock, which run2 also takes before starting a
			// downloader, and then drops the current downloader.
			@Override
			protected synchronized void drop() {
				super.drop();
				m_blDropped = true;

				if (m_oDownloader != null) {
					m_oDownloader.drop();
					m_oDownloader = null;
				}
			}

			@Override
			public void run2() {
				final long updateTime;
				int error;
				IGetDownloadInfo_Internal.Return result;
				boolean blForUpdate;

				DownloadInfoDatabase database = new DownloadInfoDatabase(
						ServerGlobal.getContext());
				try {
					DownloadInfoAccessor accessor = database
							.getDownloadInfoAccessor(true);
					try {
						error = 0;
						result = null;
						blForUpdate = true;

						IGetDownloadInfo_Internal.Param param = new IGetDownloadInfo_Internal.Param();
						param.m_oMetaVersionString = accessor.getMetaVersion();
						result = new IGetDownloadInfo_Internal(param).run();
					} catch (ADSException e) {
						error = e.getError();
						result = null;
						blForUpdate = false;
					} finally {
						accessor.close();
					}

					// A result code of 0000 keeps blForUpdate true. Code 6001 records no error but
					// skips the update. Any other code records ERR_REPORTED_BY_SERVER, and a
					// missing code records ERR_RESULT_NOT_FOUND. When the call threw, the
					// exception's error code is kept.
					if (result != null) {
						if (result.m_oResultString != null) {
							if (result.m_oResultString.equalsIgnoreCase("0000") == false) {
								if (result.m_oResultString
										.equalsIgnoreCase("6001")) {
									// no content
									error = 0;
									blForUpdate = false;
								} else {
									error = ADSException.ERR_REPORTED_BY_SERVER;
									blForUpdate = false;
								}
							}
						} else {
							error = ADSException.ERR_RESULT_NOT_FOUND;
							blForUpdate = false;
						}
					} else {
						blForUpdate = false;
					}

					accessor = database.getDownloadInfoAccessor(false);
					try {
						updateTime = System.currentTimeMillis();
						LastStatus status;

						status = new LastStatus();
						status.m_oTimestampLong = updateTime;
						status.m_oErrorInteger = error;
						if (result != null) {
							status.m_oInterfaceIdString = result.m_oInterfaceIdString;
							status.m_oInterfaceVersionString = result.m_oInterfaceVersionString;
							status.m_oResultString = result.m_oResultString;
							status.m_oReasonString = result.m_oReasonString;
						}
						accessor.setStatus(status);

						// blForUpdate can be true only when result is non-null. The stored info
						// gets the same timestamp as the status row.
						if (blForUpdate && result.m_oDownloadInfo != null) {
							result.m_oDownloadInfo.m_oTimestampLong = updateTime;
							accessor.setDownloadInfo(result.m_oDownloadInfo);
						}
					} catch (ADSException e) {
						DownloadInfoPoller.this.report(e);
						return;
					} finally {
						accessor.close();
					}
				} finally {
					database.close();
				}

				Downloader previous;
				synchronized (this) {
					previous = m_oDownloader;
					m_oDownloader = null;
				}
				if (previous != null) {
					previous.drop();
					// Checks once a second until the old downloader's thread has ended, so the new
					// one starts only afterwards. Interrupts during the sleep are ignored.
					while (previous.isAlive()) {
						SSMUtil.printf("downloader",
								"waiting for running downloader be dropped\n");
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
				}

				Downloader downloader = new Downloader(new DroppableThread.ReportCallback() {
					@Override
					public void report(Object extra) {
						final boolean blForError = (extra instanceof Exception);
					}
				});
				// Taking the same lock as drop() means a drop that happened during this run stops
				// the start.
				synchronized (this) {
					if (!m_blDropped) {
						m_oDownloader = downloader;
						downloader.start();
					}
				}

				DownloadInfoPoller.this.report(null);
			}
		};
	}
}
