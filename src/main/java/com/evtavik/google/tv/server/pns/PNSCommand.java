/*
 * Template for PNS head-end commands. run() fills the JSON body through the subclass's
 * buildRequest, takes the endpoint from getUrl, posts it as UTF-8 application/json with
 * PNSConfig's retry count and timeout, decodes the reply into a JSONObject and only then calls
 * parseResponse. Transport failures and undecodable replies become PNSException with
 * NETWORK_ERROR; exceptions from parseResponse propagate unchanged because it runs outside the
 * try.
 */
package com.evtavik.google.tv.server.pns;

import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.netclient.ByteArrayResponseMessage;
import com.evtavik.google.tv.server.netclient.JSONObjectRequestBody;
import com.evtavik.google.tv.server.netclient.JSONPostBuilder;
import com.evtavik.google.tv.server.netclient.NetClient;
import com.evtavik.google.tv.server.netclient.NetClientCore;
import com.evtavik.google.tv.server.netclient.NetClientException;
import com.evtavik.google.tv.server.netclient.NetClientPhysicalException;
import com.evtavik.google.tv.server.netclient.RequestData;
import com.evtavik.google.tv.server.s_etc.DumpJSONObject;
import com.evtavik.google.tv.server.s_etc.headend.HeadEndCommand;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PNSCommand<ParamT extends HeadEndCommand.Param, ReturnT extends HeadEndCommand.Return> implements HeadEndCommand<ParamT, ReturnT, PNSException> {
	/**
	 * Subclasses read this in their constructors, as I001GetHomePopupInfo_Internal does to name
	 * its SOS reporter.
	 */
	protected String mServerName	= "pns";


	abstract protected String getUrl();
	abstract protected void buildRequest(RequestData p_oRequestData) throws PNSException;
	abstract protected ReturnT parseResponse(JSONObject p_oJsonObject) throws PNSException;

	@Override
	public final ReturnT run() throws PNSException {
		final JSONObject jsonObject;

		try {
			// A new NetClient with its own SOS reporter is created on every run, named "pns"
			// directly rather than from mServerName.
			final NetClient netClient	= NetClient.newInstance(new SosServerSendManager("pns"));
			final JSONPostBuilder b		= new JSONPostBuilder();
			this.buildRequest(b);
			final String url				= this.getUrl();

			SSMUtil.printf("pns", "url = '%s'\n", url);
			// The request is dumped before sending, so it is logged even when the post fails.
			SSMUtil.printf("pns", "request:\n%s\n", DumpJSONObject.dump(b.getJSONObject(), 1));

			final ByteArrayResponseMessage byteArrayResponseMessage	= (ByteArrayResponseMessage)netClient.doPost(url, null,
					new JSONObjectRequestBody("application/json", b.getJSONObject(), "UTF-8"),
					PNSConfig.RETRY_COUNT, PNSConfig.TIME_OUT_MILLISECONDS,
					NetClientCore.MessageType.BYTE_ARRAY);
			// The body must decode to a JSON object; a JSON array or non-JSON text throws
			// JSONException and is reported below as NETWORK_ERROR.
			jsonObject	= new JSONObject(new String(byteArrayResponseMessage.getBody()));
			// Runs for every decoded reply, before the subclass parses it.
			ServerGlobal.getInstance().setISQMSE19JSON(jsonObject, "result", "0000");

		} catch (NetClientPhysicalException e) {
			e.printStackTrace();
			// setISQMSE19ALL is called for both NetClient exception types, but not for JSON
			// decoding failures.
			ServerGlobal.getInstance().setISQMSE19ALL();

			throw new PNSException("network error", e, PNSException.NETWORK_ERROR);

		} catch (NetClientException e) {

			ServerGlobal.getInstance().setISQMSE19ALL();
			throw new PNSException("network error", e, PNSException.NETWORK_ERROR);

		} catch (JSONException e) {
			// A reply that arrived but could not be decoded is also labelled NETWORK_ERROR, not
			// PARSER_ERROR.
			throw new PNSException("network error", e, PNSException.NETWORK_ERROR);
		}
		return this.parseResponse(jsonObject);
	}
}
