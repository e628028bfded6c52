/*
 * Downloads media through a PauseAdDownManager task, retrying on failure, and passes the raw bytes
 * to the subclass's parseResponse. Subclasses supply the URL, timeout and retry count. The
 * execute(...).get() call blocks until each attempt finishes. cancel() flags and cancels whichever
 * task is current.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.util.SSMUtil;

public abstract class DownloadAdBase<ParamT extends HeadEndCommand.Param, ReturnT extends HeadEndCommand.Return>
		implements HeadEndCommand<ParamT, ReturnT, ADSException> {
	/* download pause ad */
	private PauseAdDownManager pauseAdDownManager;
	private byte[] result = null;

	@Override
	public final ReturnT run() throws ADSException {
		// With a retry count of 2, the loop makes at most three attempts (i = 0, 1, 2). It stops
		// early when bytes arrive, the task reports no exception, or the download was cancelled.
		for (int i = 0; i <= getRetryCount(); i++) {
			try {
				pauseAdDownManager = new PauseAdDownManager();
				result = pauseAdDownManager.execute(
						new String[] { getUrl(), getTimeOut() }).get();

				if (result != null || pauseAdDownManager.getIsException() == false || pauseAdDownManager.getIsCancel()) {
					break;
				} else {
					SSMUtil.print("PauseAdDownManager",
							"request pausead err, retry!!!!!!!(" + i + ")");
				}
			} catch (ADSException e) {
				SSMUtil.print("PauseAdDownManager",
						"request pausead err, retry!!!!!!!(" + i + ")");
				ServerGlobal.getInstance().setISQMSE19ALL();

			} catch (Exception e) {
				e.printStackTrace();
				SSMUtil.print("PauseAdDownManager", "Excepion");

				// Any other exception ends the command with null and skips parseResponse, while an
				// ADSException moves on to the next attempt.
				return null;
			}
		}

		// If every attempt failed, result can be null here, and parseResponse decides what that
		// means.
		return parseResponse(result);
	}

	public void cancel() {
		if (pauseAdDownManager != null) {
			pauseAdDownManager.setIsDownloadingCancel(true);
			pauseAdDownManager.cancel(true);
		}
	}

	protected abstract String getUrl() throws ADSException;
	protected abstract String getTimeOut();
	protected abstract String getMethod() throws ADSException;
	protected abstract int getRetryCount();
	protected abstract void buildRequest(RequestData data)
			throws ADSException;
	protected abstract ReturnT parseResponse(byte[] response)
			throws ADSException;
}
