/*
 * Builds the table of server endpoints, keyed by service name, that the rest of the module reads.
 * getServerUrl loads an XML list from the config directory: readFile returns it as one string,
 * parseServerList turns each server element into a ServerUrlItem, and getFileServerUrl turns those
 * items into URL entries. Malformed entries get per-name defaults, and checkEmpty then adds any
 * known service the file left out. When reading or parsing fails, the exception is logged and
 * swallowed and the built-in table from getDefaultServerUrl() is returned, so callers get a filled
 * list rather than an error. The class keeps no state, so every call reads the file again.
 */
package com.evtavik.google.tv.server.url;

import android.text.TextUtils;

import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.config.SSMErrorCode;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServerUrlUtil {


	public ServerUrlUtil() {
	}

	/**
	 * Reads the fixed file server-list.conf under the config root path. Any failure in reading or
	 * parsing leaves result false, which selects the built-in table. A file that parses to zero
	 * server elements still counts as success: getFileServerUrl gets an empty list and checkEmpty
	 * fills in every default.
	 */
	public ServerUrlList getServerUrl() {
		boolean result = false;
		
		// Stays null unless parsing succeeds, and result is set true only in that case, so the
		// file path is taken only with a non-null list.
		ArrayList<ServerUrlItem> nodeList = null;

		try
		{
			String serverlist = readFile(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/server-list.conf");
			
			if(serverlist == null) {
				SSMUtil.print("server-module", "[Error]failed getting server-list file");
			} else {
				nodeList = parseServerList(serverlist);
				if (nodeList == null)
				{
					SSMUtil.print("server-module", "[Error]failed parsing server-list file");
				} else {
					result = true;
				}
			}
		}
		catch (com.evtavik.google.tv.server.url.ServerUrlException e) 
		{
			e.printStackTrace();
			SSMUtil.print("server-module", "[Error]Server url exception : " + e.getError());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			SSMUtil.print("server-module", "[Error]default exception error");
		}

		// Both branches go through code that fills every default key, so the caller's result never
		// depends on how much of the file was usable.
		return result ? getFileServerUrl(nodeList) : getDefaultServerUrl();
	}


	/**
	 * Same flow as the no-argument form, but reads the given file name. It is appended after a
	 * slash to the config root, so it must be a name relative to that directory.
	 */
	public ServerUrlList getServerUrl(String serverFile) {
		boolean result = false;
		
		ArrayList<ServerUrlItem> nodeList = null;

		try
		{
			String serverlist = readFile(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/" +serverFile);
			
			if(serverlist == null) {
				SSMUtil.print("server-module", "[Error]failed getting server-list file");
			} else {
				nodeList = parseServerList(serverlist);

				if (nodeList == null)
				{
					SSMUtil.print("server-module", "[Error]failed parsing server-list file");
				} else {
					result = true;
				}
			}
		}
		catch (com.evtavik.google.tv.server.url.ServerUrlException e) 
		{
			e.printStackTrace();
			SSMUtil.print("server-module", "[Error]Server url exception : " + e.getError());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			SSMUtil.print("server-module", "[Error]default exception error");
		}

		return result ? getFileServerUrl(nodeList) : getDefaultServerUrl();
	}

	/**
	 * It returns xml string.
	 * @return xml string.
	 * @throws ServerUrlException 
	 */
	private String readFile(String filePath) throws ServerUrlException {
		// Reads the file line by line and appends each line with no separator, so the returned
		// string has no line breaks. An attribute that starts a new line stays apart from the one
		// before only if that line begins with whitespace. Returns the whole content, or an empty
		// string for an empty file. Failures throw ServerUrlException with a code that tells a
		// missing file, an I/O error and any other error apart.
		String buffer = null, line;
		StringBuffer result = new StringBuffer();
		BufferedReader br = null;

		// A null path is rejected with the invalid-parameter code before any file access.
		if(filePath == null)
			throw new com.evtavik.google.tv.server.url.ServerUrlException(ServerUrlException.URL_ERROR_INVALID_INPUT_PARAMETER);

		try{
			br = new BufferedReader(new FileReader(filePath));
			while((line = br.readLine()) != null){
				result.append(line);
			}
			buffer = result.toString();
		}catch(FileNotFoundException fe){
			fe.printStackTrace();
			throw new com.evtavik.google.tv.server.url.ServerUrlException(SSMErrorCode.EXCEPTION_ERROR_FILE_NOT_FOUND);
		}catch(IOException e){	
			e.printStackTrace();
			throw new com.evtavik.google.tv.server.url.ServerUrlException(SSMErrorCode.EXCEPTION_ERROR_IO);
		}catch(Exception e){
			e.printStackTrace();
			throw new com.evtavik.google.tv.server.url.ServerUrlException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		} finally {
			if(br != null) {
				try {
					br.close();
				}
				catch(IOException e) {
					e.printStackTrace();
					throw new com.evtavik.google.tv.server.url.ServerUrlException(SSMErrorCode.EXCEPTION_ERROR_IO);
				}
			}
		}

		return buffer;
	}

	/**
	 * It parses xml string.
	 * @param result The xml string.
	 * @return The list of ServerUrlItem.
	 * @throws ServerUrlException 
	 */
	private ArrayList<ServerUrlItem> parseServerList(String result) throws ServerUrlException {
		// Walks the XML with a pull parser and collects one ServerUrlItem per element whose path
		// is exactly /server-list/server. Elements at any other depth or under another root are
		// skipped. A null input is rejected with the invalid-parameter code, and every parser or
		// runtime failure is mapped to a ServerUrlException code.
		StringReader sReader = null;
		ServerUrlItem info = null;
		XmlPullParser xmlParser = null;
		ArrayList<ServerUrlItem> serverList = new ArrayList<ServerUrlItem>();

		if(result == null)
			throw new com.evtavik.google.tv.server.url.ServerUrlException(ServerUrlException.URL_ERROR_INVALID_INPUT_PARAMETER);

		try 
		{
			// Slash-joined path of the currently open elements: each start tag appends to it and
			// each end tag removes the last segment.
			String tagName = "";

			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
			parserCreator.setNamespaceAware(true);
			xmlParser = parserCreator.newPullParser();
			// Leading and trailing whitespace is trimmed first so the document starts at its first
			// markup.
			sReader = new StringReader(result.trim());
			xmlParser.setInput(sReader );
			int parserEvent = xmlParser.getEventType();

			// Right after setInput the XmlPullParser contract reports START_DOCUMENT; any other
			// event is treated as a bad document.
			if(parserEvent != XmlPullParser.START_DOCUMENT) {
				throw new com.evtavik.google.tv.server.url.ServerUrlException(SSMErrorCode.XML_ERROR_INVALID_START_DOCUMENT);
			}

			while (parserEvent != XmlPullParser.END_DOCUMENT) 
			{
				switch (parserEvent) 
				{
				case XmlPullParser.START_TAG:
					boolean isStart = false;
					// Example: for <server-list><server .../></server-list> the path becomes
					// /server-list and then /server-list/server, which creates an item. A server
					// nested inside a group gives /server-list/group/server and is ignored.
					tagName += "/" +xmlParser.getName();

					// Only the full-path comparison decides the match; the first condition cannot
					// reject a path that already equals /server-list/server. Both comparisons
					// ignore case.
					if(!tagName.equalsIgnoreCase("/server-list") && tagName.equalsIgnoreCase("/server-list/server"))
						isStart = true;

					if(isStart) {
						info = new ServerUrlItem();

						// Attributes are read without a namespace. A missing attribute yields
						// null, so an item can carry a null name, address or port.
						info.serverName = xmlParser.getAttributeValue(null, "id");
						info.address = xmlParser.getAttributeValue(null, "address");
						info.portNumber = xmlParser.getAttributeValue(null, "port");
						// isGW is the negation of what SSMUtil.setYNNumberValue reports for the
						// direct attribute.
						info.isGW = SSMUtil.setYNNumberValue(xmlParser.getAttributeValue(null, "direct")) ? false : true;

						serverList.add(info);
					}
					break;
				case XmlPullParser.END_TAG:
					// Example: at the end of the server element the path /server-list/server
					// becomes /server-list. An empty path would make lastIndexOf return -1, and
					// the resulting substring failure is reported with the index-out-of-bounds
					// code.
					tagName = tagName.substring(0, tagName.lastIndexOf("/"));
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
				default:
					break;
				}
				// Self-closing elements still produce a START_TAG followed by an END_TAG, so the
				// path stays balanced.
				parserEvent = xmlParser.next();
			}
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
			throw new com.evtavik.google.tv.server.url.ServerUrlException(SSMErrorCode.EXCEPTION_ERROR_XML_PARSER);
		} 
		catch (IndexOutOfBoundsException ie){
			ie.printStackTrace();
			throw new com.evtavik.google.tv.server.url.ServerUrlException(SSMErrorCode.EXCEPTION_ERROR_INDEX_OUT_OF_BOUNDS);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			throw new com.evtavik.google.tv.server.url.ServerUrlException(SSMErrorCode.EXCEPTION_ERROR_DEFAULT);
		}

		return serverList;
	}


	/**
	 * It returns default server url and port number.
	 * @return The ServerUrlList of default urls.
	 */
	private ServerUrlList getDefaultServerUrl() {
		// Full built-in table, used when the file cannot be read or parsed. The boolean marks
		// gateway entries. Here webclienthome holds a different value than the one used by
		// getDefaultServerUrl(String) and checkEmpty, and ams is flagged true here but false in
		// checkEmpty.
		ServerUrlList info = new ServerUrlList();

		info.urlList.put("pss", new ServerUrlListItem("https://pss.media.example:8443", false));
		info.urlList.put("xpg", new ServerUrlListItem("http://agw.gateway.example:8080", false));
		info.urlList.put("euxp", new ServerUrlListItem("https://agw.gateway.example:8443", true));
		info.urlList.put("metv", new ServerUrlListItem("https://agw.gateway.example:8443", false));
		info.urlList.put("wscs",new ServerUrlListItem("https://agw.gateway.example:8443", true));
		info.urlList.put("license", new ServerUrlListItem("https://agw.gateway.example:8443", false));
		info.urlList.put("ams", new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("adv", new ServerUrlListItem("http://adv.media.example:8088", false));
		info.urlList.put("mms", new ServerUrlListItem("http://mms.media.example:8080", false));
		info.urlList.put("advlog", new ServerUrlListItem("adv.media.example:8089", false));
		info.urlList.put("pns", new ServerUrlListItem("https://agw.gateway.example:8443", false));
		info.urlList.put("image", new ServerUrlListItem("https://agw.gateway.example:8443", false));
		info.urlList.put("ppm", new ServerUrlListItem("https://promotion.media.example:8443", false));
		info.urlList.put("stacm", new ServerUrlListItem("https://stacm.media.example:8443", false));
		info.urlList.put("smtdv", new ServerUrlListItem("https://agw.gateway.example:8443", false));
		info.urlList.put("smd", new ServerUrlListItem("https://agw.gateway.example:8443", true));
		info.urlList.put("mnlog", new ServerUrlListItem("navilog.media.example:8080", false));
		info.urlList.put("trs", new ServerUrlListItem("203.0.113.25:9000", false));
		info.urlList.put("gw", new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("gws", new ServerUrlListItem("https://agw.gateway.example:8443", true));
		info.urlList.put("webclienthome",new ServerUrlListItem("http://agw-dev.gateway.example:8080/ui5web/v5/", true));
		info.urlList.put("msplog",new ServerUrlListItem("203.0.113.78:8087", false));
		info.urlList.put("dsm", new ServerUrlListItem("http://dsm.media.example:8080", false));
		info.urlList.put("boot", new ServerUrlListItem("https://agw.gateway.example:8443", false));
		info.urlList.put("rps", new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("uss", new ServerUrlListItem("http://uss.media.example:8080", false));
		info.urlList.put("qrcode", new ServerUrlListItem("https://qrcodeqa.media.example:8443", false));
		info.urlList.put("nps", new ServerUrlListItem("http://npr.media.example:8080", false));
		info.urlList.put("wlgs", new ServerUrlListItem("https://lgs.media.example:8443", false));
		info.urlList.put("nads",new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("iis",new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("nsrvs",new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("search",new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("dis",new ServerUrlListItem("https://agw.gateway.example:8443", true));
		info.urlList.put("eps",new ServerUrlListItem("https://agw.gateway.example:8443", true));
		info.urlList.put("iptv",new ServerUrlListItem("https://agw.gateway.example:8443", true));
		info.urlList.put("wepg",new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("dest", new ServerUrlListItem("YOUR_DEST_API_KEY", false));
		info.urlList.put("cancel_ppm", new ServerUrlListItem("https://promotion.media.example:8443", false));
		info.urlList.put("uorps", new ServerUrlListItem("http://203.0.113.43:8080", false));
		info.urlList.put("notice", new ServerUrlListItem("239.192.60.11:49210", false));
		info.urlList.put("navilog20",new ServerUrlListItem("https://applog-live.media.example:8443", false));
		info.urlList.put("rpsgift",new ServerUrlListItem("https://agw.gateway.example:8443", false));
		info.urlList.put("logswitch",new ServerUrlListItem("http://applog-live.media.example:8080",false));
		info.urlList.put("nudge", new ServerUrlListItem("http://agw.gateway.example:8080", true));
		info.urlList.put("kesapi",new ServerUrlListItem("https://agw.gateway.example:8443", true));

		info.urlList.put("bps", new ServerUrlListItem("https://agw.gateway.example:8443", true));
		return info;
	}


	/**
	 * It returns server url and port number from server-list.conf file
	 * @return The ServerUrlList built from the file entries.
	 */
	private ServerUrlList getFileServerUrl(ArrayList<ServerUrlItem> list) {

		// Converts parsed items into URL entries in file order. Each entry keeps the item's own
		// isGW flag even when its URL is replaced by a default. The result is then passed through
		// checkEmpty so that absent services are added.
		ServerUrlList result = new ServerUrlList();

		// A null list falls back to the whole built-in table instead of a file-based one.
		if(list == null)
			return getDefaultServerUrl();
		for (ServerUrlItem item : list) {
			String url = null;
			// These two names take the address as written, with no port appended and no format
			// check; only an empty or null address is replaced by the per-name default.
			if ("dest".equalsIgnoreCase(item.serverName) || "webclienthome".equalsIgnoreCase(item.serverName)) {
				url = item.address;
				if(TextUtils.isEmpty(url)) {
					url = getDefaultServerUrl(item.serverName);
				}
			}
			else {
				url = item.address + ":" + item.portNumber;

				if(!Pattern.matches("^((https?):\\/\\/)?([^:\\/\\s]+)(:([0-9]*))$", url)) {
					// For a name the default chain does not know, this yields null, and the entry
					// is stored with a null URL.
					url = getDefaultServerUrl(item.serverName);
				}
			}
			ServerUrlListItem urlItem = new ServerUrlListItem(url, item.isGW);
			// The key is the id as written in the file, with its case unchanged.
			result.urlList.put(item.serverName, urlItem);
		}

		return checkEmpty(result);
	}

	/**
	 * It returns server url
	 * @param serverName A name of server.
	 * @return Url of the server.
	 */
	private String getUrl(String serverName, ArrayList<ServerUrlItem> list) {

		// Returns address:port for the first item whose name matches ignoring case. Returns null
		// when either argument is null, when nothing matches, or when the built string fails the
		// same format check used in getFileServerUrl.
		String url = null;

		if(serverName == null || list == null)
			return url;

		for (ServerUrlItem item : list) {
			if(item.serverName.equalsIgnoreCase(serverName)) {
				url = item.address + ":" + item.portNumber;

				if(!Pattern.matches("^((https?):\\/\\/)?([^:\\/\\s]+)(:([0-9]*))$", url)) {
					url = null;
					return url;
				}

				// Stops at the first match, so later items with the same name are never consulted.
				break;
			}
		}

		return url;
	}


	/**
	 * It returns default url.
	 * @param serverName A value of server name.
	 * @return String of URL
	 */
	private String getDefaultServerUrl(String serverName) {
		// Maps a service name, ignoring case, to its fallback URL and returns null for any name
		// not listed. serverName must be non-null, since equalsIgnoreCase is called on it.
		String url = null;
		if (serverName.equalsIgnoreCase("pss")) {
			url = "https://pss.media.example:8443";
		}
		else if (serverName.equalsIgnoreCase("wscs")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("adv")) {
			url = "http://adv.media.example:8088";
		}
		else if (serverName.equalsIgnoreCase("advlog")) {
			url = "adv.media.example:8089";
		}
		else if (serverName.equalsIgnoreCase("pns") || serverName.equalsIgnoreCase("image")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("ppm") || serverName.equalsIgnoreCase("cancel_ppm")) {
			url = "https://promotion.media.example:8443";
		}
		else if (serverName.equalsIgnoreCase("stacm")) {
			url = "https://stacm.media.example:8443";
		}
		else if (serverName.equalsIgnoreCase("smtdv") || serverName.equalsIgnoreCase("smd")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("mnlog")) {
			url = "navilog.media.example:8080";
		}
		else if (serverName.equalsIgnoreCase("trs")) {
			url = "203.0.113.25:9000";
		}
		else if (serverName.equalsIgnoreCase("mms")) {
			url = "http://mms.media.example:8080";
		}
		else if (serverName.equalsIgnoreCase("gw")) {
			url = "http://agw.gateway.example:8080";
		}
		else if (serverName.equalsIgnoreCase("gws")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("notice")) {
			url = "239.192.60.11:49210";	
		}
		else if (serverName.equalsIgnoreCase("license")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("ams")) {
			url = "http://agw.gateway.example:8080";
		}
		else if (serverName.equalsIgnoreCase("webclienthome")) {
			url = "https://agw.gateway.example:8443/ui5web/v535/";
		}
		else if (serverName.equalsIgnoreCase("dest")) {
			url = "YOUR_DEST_API_KEY";
		}
		else if (serverName.equalsIgnoreCase("msplog")) {
			url = "203.0.113.78:8087";
		}
		else if (serverName.equalsIgnoreCase("dsm")) {
			url = "http://dsm.media.example:8080";
		}
		else if (serverName.equalsIgnoreCase("boot")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("rps")) {
			url = "http://agw.gateway.example:8080";
		}
		else if (serverName.equalsIgnoreCase("uss")) {
			url = "http://uss.media.example:8080";
		}
		else if (serverName.equalsIgnoreCase("qrcode")) {
			url = "https://qrcodeqa.media.example:8443";
		}
		else if (serverName.equalsIgnoreCase("nps")) {
			url = "http://npr.media.example:8080";
		}
		else if (serverName.equalsIgnoreCase("wlgs")) {
			url = "https://lgs.media.example:8443";
		}
		else if (serverName.equalsIgnoreCase("xpg")) {
			url = "http://agw.gateway.example:8080";
		}
		else if (serverName.equalsIgnoreCase("metv") || serverName.equalsIgnoreCase("eps")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("search")) {
			url = "http://agw.gateway.example:8080";
		}
		else if (serverName.equalsIgnoreCase("iptv")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("iis") || serverName.equalsIgnoreCase("nsrvs") || serverName.equalsIgnoreCase("nads") || serverName.equalsIgnoreCase("wepg")) {
			url = "http://agw.gateway.example:8080";
		}
		else if (serverName.equalsIgnoreCase("dis")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("uorps")) {
			url = "http://203.0.113.43:8080";			
		}
		else if (serverName.equalsIgnoreCase("navilog20")) {
			url = "https://applog-live.media.example:8443";
		}
		else if (serverName.equalsIgnoreCase("euxp")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("rpsgift")) {
			url = "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("logswitch")) {
			url = "http://applog-live.media.example:8080";
		}
		else if (serverName.equalsIgnoreCase("nudge")) {
			url = "http://agw.gateway.example:8080";
		}
		else if (serverName.equalsIgnoreCase("kesapi")) {
			url= "https://agw.gateway.example:8443";
		}
		else if (serverName.equalsIgnoreCase("bps")) {
			url= "https://agw.gateway.example:8443";
		}
		return url;
	}
	
	/**
	 * It makes sure the basic url values are present.
	 * @param info server url list.
	 * @return ServerUrlList of server url
	 */
	private ServerUrlList checkEmpty(ServerUrlList info){
		// Adds a default entry for every known service key that is absent and returns the same
		// object it was given. Keys already present from the file are left as they are, even when
		// their URL is null.
		if(!info.urlList.containsKey("pss")) 
			info.urlList.put("pss", new ServerUrlListItem("https://pss.media.example:8443", false));

		if(!info.urlList.containsKey("wscs")) 
			info.urlList.put("wscs", new ServerUrlListItem("https://agw.gateway.example:8443", true));

		if(!info.urlList.containsKey("adv")) 
			info.urlList.put("adv", new ServerUrlListItem("http://adv.media.example:8088", false));

		if(!info.urlList.containsKey("advlog")) 
			info.urlList.put("advlog", new ServerUrlListItem("adv.media.example:8089", false));

		if(!info.urlList.containsKey("pns")) 
			info.urlList.put("pns", new ServerUrlListItem("https://agw.gateway.example:8443", false));

		if(!info.urlList.containsKey("image")) 
			info.urlList.put("image", new ServerUrlListItem("https://agw.gateway.example:8443", false));

		if(!info.urlList.containsKey("ppm")) 
			info.urlList.put("ppm", new ServerUrlListItem("https://promotion.media.example:8443", false));

		if(!info.urlList.containsKey("cancel_ppm")) 
			info.urlList.put("cancel_ppm", new ServerUrlListItem("https://promotion.media.example:8443", false));

		if(!info.urlList.containsKey("stacm")) 
			info.urlList.put("stacm", new ServerUrlListItem("https://stacm.media.example:8443", false));

		if(!info.urlList.containsKey("smtdv")) 
			info.urlList.put("smtdv", new ServerUrlListItem("https://agw.gateway.example:8443", false));

		if(!info.urlList.containsKey("smd")) 
			info.urlList.put("smd", new ServerUrlListItem("https://agw.gateway.example:8443", true));

		if(!info.urlList.containsKey("mnlog")) 
			info.urlList.put("mnlog", new ServerUrlListItem("navilog.media.example:8080", false));

		if(!info.urlList.containsKey("trs")) 
			info.urlList.put("trs", new ServerUrlListItem("203.0.113.25:9000", false));

		if(!info.urlList.containsKey("mms")) 
			info.urlList.put("mms", new ServerUrlListItem("http://mms.media.example:8080", false));

		if(!info.urlList.containsKey("gw")) 
			info.urlList.put("gw", new ServerUrlListItem("http://agw.gateway.example:8080", true));

		if(!info.urlList.containsKey("gws")) 
			info.urlList.put("gws", new ServerUrlListItem("https://agw.gateway.example:8443", true));

		if(!info.urlList.containsKey("notice")) 
			info.urlList.put("notice", new ServerUrlListItem("239.192.60.11:49210", false));

		if(!info.urlList.containsKey("license")) 
			info.urlList.put("license", new ServerUrlListItem("https://agw.gateway.example:8443", false));

		// ams is inserted here with isGW false, while the no-file table flags it true.
		if(!info.urlList.containsKey("ams")) 
			info.urlList.put("ams", new ServerUrlListItem("http://agw.gateway.example:8080", false));

		if(!info.urlList.containsKey("webclienthome")) 
			info.urlList.put("webclienthome", new ServerUrlListItem("https://agw.gateway.example:8443/ui5web/v535/", true));

		if(!info.urlList.containsKey("dest")) 
			info.urlList.put("dest", new ServerUrlListItem("YOUR_DEST_API_KEY", false));

		if(!info.urlList.containsKey("msplog")) 
			info.urlList.put("msplog", new ServerUrlListItem("203.0.113.78:8087", false));

		if(!info.urlList.containsKey("dsm")) 
			info.urlList.put("dsm",new ServerUrlListItem("http://dsm.media.example:8080", false));

		if(!info.urlList.containsKey("rps")) 
			info.urlList.put("rps", new ServerUrlListItem("http://agw.gateway.example:8080", true));

		if(!info.urlList.containsKey("uss")) 
			info.urlList.put("uss", new ServerUrlListItem("http://uss.media.example:8080", false));

		if(!info.urlList.containsKey("qrcode")) 
			info.urlList.put("qrcode", new ServerUrlListItem("https://qrcodeqa.media.example:8443", false));

		if(!info.urlList.containsKey("nps")) 
			info.urlList.put("nps", new ServerUrlListItem("http://npr.media.example:8080", false));

		if(!info.urlList.containsKey("wlgs")) 
			info.urlList.put("wlgs", new ServerUrlListItem("https://lgs.media.example:8443", false));

		if(!info.urlList.containsKey("xpg")) 
			info.urlList.put("xpg", new ServerUrlListItem("http://agw.gateway.example:8080", true));

		if(!info.urlList.containsKey("metv")) 
			info.urlList.put("metv", new ServerUrlListItem("https://agw.gateway.example:8443", true));

		if(!info.urlList.containsKey("eps")) 
			info.urlList.put("eps", new ServerUrlListItem("https://agw.gateway.example:8443", true));

		if(!info.urlList.containsKey("search")) 
			info.urlList.put("search", new ServerUrlListItem("http://agw.gateway.example:8080", true));

			if(!info.urlList.containsKey("iptv")) 
				info.urlList.put("iptv", new ServerUrlListItem("https://agw.gateway.example:8443", true));

		if(!info.urlList.containsKey("iis")) 
			info.urlList.put("iis",new ServerUrlListItem("http://agw.gateway.example:8080", true));

		if(!info.urlList.containsKey("nsrvs")) 
			info.urlList.put("nsrvs",new ServerUrlListItem("http://agw.gateway.example:8080", true));

		if(!info.urlList.containsKey("nads")) 
			info.urlList.put("nads",new ServerUrlListItem("http://agw.gateway.example:8080", true));

		if(!info.urlList.containsKey("wepg")) 
			info.urlList.put("wepg",new ServerUrlListItem("http://agw.gateway.example:8080", true));

		if(!info.urlList.containsKey("dis")) 
			info.urlList.put("dis",new ServerUrlListItem("https://agw.gateway.example:8443", true));

		if(!info.urlList.containsKey("uorps"))
			info.urlList.put("uorps",new ServerUrlListItem("http://203.0.113.43:8080",false));

		if(!info.urlList.containsKey("navilog20"))
			info.urlList.put("navilog20", new ServerUrlListItem("https://applog-live.media.example:8443", false));

		if(!info.urlList.containsKey("euxp"))
			info.urlList.put("euxp", new ServerUrlListItem("https://agw.gateway.example:8443",true));

		if(!info.urlList.containsKey("rpsgift")) 
			info.urlList.put("rpsgift", new ServerUrlListItem("https://agw.gateway.example:8443",false));

		if(!info.urlList.containsKey("logswitch"))
			info.urlList.put("logswitch", new ServerUrlListItem("http://applog-live.media.example:8080", false));

		if(!info.urlList.containsKey("nudge")) 
			info.urlList.put("nudge", new ServerUrlListItem("http://agw.gateway.example:8080", true));

		// kesapi and bps get the same gateway defaults as in the no-file table, so those two match
		// on both paths.
		if(!info.urlList.containsKey("kesapi")) {
			info.urlList.put("kesapi",new ServerUrlListItem("https://agw.gateway.example:8443", true));
		}

		if(!info.urlList.containsKey("bps")) {
			info.urlList.put("bps", new ServerUrlListItem("https://agw.gateway.example:8443", true));	
		}
		// The list passed in has been modified in place; no copy is made.
		return info;
	}

}
