package com.evtavik.navigator.networklib.url;

import android.content.Context;
import android.text.TextUtils;

import com.evtavik.navigator.networklib.log.LogUtil;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ServerUrl {
	  //URL정보 설정 파일에 대한 정보
	  private static final String SERVER_LIST_FILE_NAME			=	"server-list.conf";

	  /**
	   * Of these three names, only the stg one is read in this class, in getDefaultServerUrl.
	   */
	  private static final String SERVER_LIST_DEV_FILE_NAME 		= 	"server-list-dev.conf";
	  private static final String SERVER_LIST_STG_FILE_NAME 		= 	"server-list-stg.conf";
	  private static final String SERVER_LIST_PRD_FILE_NAME 		= 	"server-list-prd.conf";

	  private static final String CONFIG_FILE_ROOT_PATH 			= 	"/data/btv_home/config";
	  private static final String SERVER_XML_NODE_ROOT 				= 	"/server-list";									/**< 서버 리스트 xml 루트*/
      private static final String SERVER_XML_NODE_SERVER 			= 	"/server-list/server"; 							/**< 서버 xml 구조 */
      private static final String SERVER_XML_ATTRIBUTE_ID 			= 	"id"; 											/**< 서버 id를 나타냄 */
      private static final String SERVER_XML_ATTRIBUTE_ADDRESS 		= 	"address"; 										/**< 서버 주소를 나타냄	 */
      private static final String SERVER_XML_ATTRIBUTE_PORT_NUMBER 	= 	"port"; 										/**< 포트 번호를 나타냄 */
      private static final String SERVER_XML_ATTRIBUTE_DIRECT 		= 	"direct"; 										/**< 직접연결여부를 나타냄 */
      /** 정규식 */
      private static final String SERVER_URL_DOMAIN_REGURAL_EXPRESSION 			= "^((https?):\\/\\/)?([^:\\/\\s]+)(:([0-9]*))$";
      private static final String SERVER_URL_STRICT_DOMAIN_REGURAL_EXPRESSION 	= "^((https?):\\/\\/)([^:\\/\\s]+)(:([0-9]*))$";
      private static final String SERVER_URL_SIMPLE_DOMAIN_REGURAL_EXPRESSION 	= "^([^:\\/\\s]+)(:([0-9]*))$";


  	  /**
  	   * Keys are the server id values, compared case-sensitively, unlike getDefaultUrlKey. Values
  	   * are changed in place by addFileServerUrl.
  	   */
  	  private HashMap<String, ServerUrlItem>  mUrlList = new HashMap<String, ServerUrlItem>();
  	  private Context mContext;
	  private String mConfPath;
	  private static ServerUrl instance = null;

	  /**
	   * Creation is not synchronized, so first calls from two threads at once can each build their
	   * own instance.
	   */
	  public static ServerUrl getInstance(){
		  if(instance == null)
			  instance = new ServerUrl();

		  return instance;
	  }

		/**
	     * @brief context와 path정보를 추가한다.
	     * @param context
	     * @param path
	     */
	    public void init(Context context, String path) {
	    	mContext = context;
	    	ArrayList<ServerUrlItem> urllist = null;
	    	boolean isSuccess = false;
			try {
				if(TextUtils.isEmpty(path)){
					mConfPath = getServerFilePath();
				}else
					mConfPath = path;
				File file = new File(mConfPath);
				if(file.exists()){
					//파일 읽기 방법(오프라인)
					String fileData = readFile(mConfPath);
					if(fileData==null){
						LogUtil.print("server-module", "[Error]failed getting server-list file");
						isSuccess = false;
					}else{
						urllist = parseServerList(fileData);
						if(urllist == null){
							LogUtil.print("server-module", "[Error]failed parsing server-list file");
							isSuccess = false;
						}else
							isSuccess = true;
					}
				}else{
					// isSuccess stays false here, so this path also falls through to the asset
					// list.
					LogUtil.print("server-module","server-list not found");
				}
			} catch (Exception e) {e.printStackTrace();
				LogUtil.print("server-module", "[Error]default exception error");
				isSuccess = false;
			}
			// urllist is used only when isSuccess is true. An empty parsed list still counts as
			// success, so the asset is then skipped and only the built-in defaults remain.
			if(isSuccess)
				addFileServerUrl(urllist);
			else
				addFileServerUrl(getDefaultServerUrl());
		}

	 /**
	     * @brief server list문자열을 파씽한다.
	     * @param filedata
	     * @return  ArrayList<ServerUrlItem>
	     */
	  private ArrayList<ServerUrlItem> parseServerList(String filedata)throws Exception{
		  ArrayList<ServerUrlItem> urllist = new ArrayList<ServerUrlItem>();
	      if(filedata == null) throw new Exception("resXml is null");
	      try {
	          XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	          factory.setNamespaceAware(true);
	          XmlPullParser parser = factory.newPullParser();
	          // Trimming removes leading whitespace, which would otherwise come before the XML
	          // declaration and make it invalid.
	          String data = filedata.trim();
	          parser.setInput(new StringReader(data));
	          int eventType = parser.getEventType();
	          // A fresh parser always reports START_DOCUMENT first, so this check mainly catches a
	          // parser that was not set up as expected.
	          if(eventType != XmlPullParser.START_DOCUMENT) throw new Exception("invalid START_DOCUMENT");
	          String dataName = "";
	          eventType = parser.next();
	          while (eventType != XmlPullParser.END_DOCUMENT) {
	              if(eventType == XmlPullParser.START_TAG) {
	                  // dataName tracks the element path, for example "/server-list/server". The
	                  // comparison ignores case, so "/Server-List/SERVER" also matches.
	                  dataName = dataName + "/" + parser.getName();
	                  // The first test is always true whenever the second holds, so only the
	                  // server path decides. Server elements nested anywhere else are ignored.
	                  if(!dataName.equalsIgnoreCase(SERVER_XML_NODE_ROOT) &&
	                     dataName.equalsIgnoreCase(SERVER_XML_NODE_SERVER)) {

	                	  ServerUrlItem item = new ServerUrlItem();
	                	  item.serverName = parser.getAttributeValue(null,  SERVER_XML_ATTRIBUTE_ID);
	                	  item.url = parser.getAttributeValue(null,  SERVER_XML_ATTRIBUTE_ADDRESS);
	                	  item.portNumber = parser.getAttributeValue(null,  SERVER_XML_ATTRIBUTE_PORT_NUMBER);
	                	  // "direct" equal to 1 or 01 means a direct connection, so isGW becomes
	                	  // false. Any other value, or no value, gives isGW true.
	                	  item.isGW = !setYNNumberValue(parser.getAttributeValue(null,  SERVER_XML_ATTRIBUTE_DIRECT));
	                	  urllist.add(item);
	                  }
	              } else if((eventType == XmlPullParser.END_TAG)) {
	                  // Each END_TAG removes the last path segment, which keeps dataName in step
	                  // with the nesting depth. This relies on the parser reporting balanced tags.
	                  dataName = dataName.substring(0, dataName.lastIndexOf("/"));
	              }
	              eventType = parser.next();
	          }

	      } catch (Exception e) {
	          e.printStackTrace();
	          throw e;
	      }
	      return urllist;
	  }

	  /**
	     * @brief 파일을 읽어드린다.
	     * @param filePath
	     * @return
	     * @throws Exception
	     */
	    private String readFile(String filePath) throws Exception {
	        StringBuffer fileData = new StringBuffer();

	        String readdata = null;

	        BufferedReader bufferedReader = null;
	        if(filePath == null) throw new Exception("filePath is null");
	        try {
	            bufferedReader = new BufferedReader(new FileReader(filePath));

	            StringBuffer buf = new StringBuffer();
	            while ((readdata = bufferedReader.readLine()) != null) {
	                buf.append(readdata);
	            }
	            fileData = buf;
	        } catch (Exception e) {
	            e.printStackTrace();
	            throw e;
	        }finally{
	        	// A failure when closing is rethrown from finally. That exception takes the place
	        	// of any exception already thrown in the try block.
	        	try{
	        		if(bufferedReader != null)
	        			bufferedReader.close();
	        	}catch(Exception e){
	        		e.printStackTrace();
	        		throw e;
	        	}
	        }
	        return fileData.toString();
	    }

	  /**
	   * Replaces the whole map with the given list and then adds built-in defaults. A null list
	   * throws NullPointerException in the loop, and that happens after the map has already been
	   * cleared.
	   */
	  public void addFileServerUrl(ArrayList<ServerUrlItem> urlList){
		  mUrlList.clear();
		  for(ServerUrlItem item : urlList){
			  if(item.serverName != null && !item.serverName.equals("dest")){
				  item.url = item.url+":"+item.portNumber;
			  }
			  // A null serverName is stored under the null key, which HashMap accepts. A later
			  // entry with the same id replaces the earlier one.
			  mUrlList.put(item.serverName, item);
		  }
		  // This runs after the file or asset entries are stored, so it fills only the names still
		  // missing and never replaces one that was loaded.
		  checkEmpty(mUrlList);
	  }

	/**
	 * @brief BOOT 응답의 서버 정보로 URL 목록을 만든다.
	 * @param boot
	 * @return 응답이 정상이 아니면 null
	 */
	public ArrayList<ServerUrlItem> makeServerurlItem(ResponseBOOT_001 boot){
		ArrayList<ServerUrlItem> urllist = new ArrayList<ServerUrlItem>();
		if(boot != null){
			try{
				if("0000".equalsIgnoreCase(boot.code) && boot.data != null && boot.data.server_info != null
						&& boot.data.server_info.size() != 0){
					for(int i = 0; i < boot.data.server_info.size(); i++){
						if(boot.data.server_info.get(i) != null){
							ServerUrlItem item = new ServerUrlItem();
							item.isGW = !setYNNumberValue(boot.data.server_info.get(i).direct);
							item.serverName = boot.data.server_info.get(i).id;
							item.portNumber = boot.data.server_info.get(i).port;
							item.url = boot.data.server_info.get(i).address;
							urllist.add(item);
						}
					}
					return urllist;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * Always reads the stg asset, not the dev or prd one. If open fails, the stream is null and
	 * the InputStreamReader constructor throws. A parse failure returns null.
	 */
	public ArrayList<ServerUrlItem> getDefaultServerUrl(){
		InputStream xmlResourceStream = null;
		try{
			xmlResourceStream = mContext.getResources().getAssets().open(SERVER_LIST_STG_FILE_NAME);
		}catch(Exception e){
			e.printStackTrace();
		}
		InputStreamReader ir = new InputStreamReader(xmlResourceStream);
		BufferedReader br = new BufferedReader(ir);
		StringBuffer buffer = new StringBuffer();
		String line = null;
		while(true){
			try {
				line = br.readLine();
				if(line==null)	break;
				buffer.append(line);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
		ArrayList<ServerUrlItem> list = null;
		try {
			list = parseServerList(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * "1" or "01" gives true. Every other value, including null and unknown text, gives false, so
	 * "0"/"00" add nothing beyond the default.
	 */
	public static boolean setYNNumberValue(String val) {
		boolean result = false;

		if(val != null){
			if (val.equalsIgnoreCase("1")
				|| val.equalsIgnoreCase("01")) {
				result = true;
			} else if (val.equalsIgnoreCase("0")
					|| val.equalsIgnoreCase("00")) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Never returns null. When no entry is found, it returns an item with a fixed url and port
	 * 8080 and its other fields at their defaults.
	 */
	public ServerUrlItem getServerUrl(String serverName){
		ServerUrlItem url = getServerUrlItem(serverName, mConfPath);
		if(url == null){
			url = new ServerUrlItem();
			url.url = "http://1.1.1.1";
			url.portNumber = "8080";
		}
		return url;
	}


	/**
	 * @brief suffix 정보에 따른 URL정보를 가져온다.
	 * @param serverName
	 * @return
	 */
    public ServerUrlItem getServerUrlItem(String serverName, String path) {
    	if(mContext == null){
    		LogUtil.debug("ServerUrl","context is not initialized");
    		return null;
    	}
    	// After init the map always holds at least the defaults from checkEmpty, so in practice
    	// this reload happens only once.
    	if(mUrlList == null || mUrlList.isEmpty()){
    		init(mContext, path);
    	}
        return mUrlList.get(serverName);
    }


	/*
	 * 주어진 URL의 Host IP주소를 얻는다.
	 * @param url 원본 URL
	 * @return URL에서 얻어낸 Host 주소
	 */
	public static String getIpAddress(String url) {
		String result = null;

		// 원본 주소가 도메인인경우
		if (Pattern.matches(SERVER_URL_STRICT_DOMAIN_REGURAL_EXPRESSION, url)) {
			try {
				URL urlParser = new URL(url);
				String ipAddress = urlParser.getHost();

				result = ipAddress;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (Pattern.matches(SERVER_URL_SIMPLE_DOMAIN_REGURAL_EXPRESSION, url)) {
			try {
				String[] urlInfo = url.split("\\:");
				String ipAddress = urlInfo[0];
				result = ipAddress;
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}


	/*
	 * 주어진 URL의 포트 번호를 얻는다.
	 * @param url 원본 URL
	 * @return URL에서 얻어낸 Port 번호.
	 */
	public static int getPortNumber(String url) {
		int intPort = -1;
		// 원본 주소가 도메인인경우
		if (Pattern.matches(SERVER_URL_STRICT_DOMAIN_REGURAL_EXPRESSION, url)) {
			try {
				URL urlDomainParser = new URL(url);
				intPort = urlDomainParser.getPort();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(Pattern.matches(SERVER_URL_SIMPLE_DOMAIN_REGURAL_EXPRESSION, url)){
			try {
				String[] urlDomain = url.split("\\:");
				intPort  = Integer.parseInt(urlDomain[1]);
			} catch (NullPointerException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			intPort = 0;
		}

		return intPort;
	}

   /**
     * @brief 없는 서버 URL에 디폴트 URL을 채운다.
     * @param map
     * @return HashMap<String, ServerUrlItem>
     */
  private HashMap<String, ServerUrlItem> checkEmpty(HashMap<String, ServerUrlItem> map) {
	  //pss url 추가
	  if(!mUrlList.containsKey("pss")){
		  mUrlList.put("pss", new ServerUrlItem("https://pss.tvportal.example:8443", false));
	  }
	  //WSCS URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("wscs")){
		  mUrlList.put("wscs", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }
	  //ADV URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("adv")){
		  mUrlList.put("adv", new ServerUrlItem("http://adv.tvportal.example:8088", false));
	  }
	  //ADVLOG URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("advlog")){
		  mUrlList.put("advlog", new ServerUrlItem("http://adv.tvportal.example:8089", false));
	  }
	  //Popup Notice URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("pns")){
		  mUrlList.put("pns", new ServerUrlItem("http://popnotice.tvportal.example:8090", false));
	  }
	  //Image URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("image")){
		  mUrlList.put("image", new ServerUrlItem("http://203.0.113.10:8080", false));
	  }
	  //PPM URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("ppm")){
		  mUrlList.put("ppm", new ServerUrlItem("https://promotion.tvportal.example:8443", false));
	  }
	  //Cancel ppm URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("cancel_ppm")){
		  mUrlList.put("cancel_ppm", new ServerUrlItem("https://promotion.tvportal.example:8443", false));
	  }
    //STACM URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("stacm")){
		  mUrlList.put("stacm", new ServerUrlItem("https://stacm.tvportal.example:8443", false));
	  }
	  //STLOG URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("stlog")){
		  mUrlList.put("stlog", new ServerUrlItem("http://stlog.tvportal.example:8080", false));
	  }
	  //SMTDV URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("smtdv")){
		  mUrlList.put("smtdv", new ServerUrlItem("http://smd.tvportal.example:8080", false));
	  }
	  //SMD URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("smd")){
		  mUrlList.put("smd", new ServerUrlItem("https://agw-stg.apigate.example:8443", true));
	  }
	  //NAVILOG URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("mnlog")){
		  mUrlList.put("mnlog", new ServerUrlItem("navilog.tvportal.example:8080", false));
	  }
	  //TRS  URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("trs")){
		  mUrlList.put("trs", new ServerUrlItem("203.0.113.11:9000", false));
	  }
	  //MMS  URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("mms")){
		  mUrlList.put("mms", new ServerUrlItem("http://mms.tvportal.example:8080", false));
	  }
	  //GW URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("gw")){
		  mUrlList.put("gw", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }
	  //GWS URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("gws")){
		  mUrlList.put("gws", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }
	  //notice URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("notice")){
		  mUrlList.put("notice", new ServerUrlItem("239.192.60.11:49210", false));
	  }
	  //license URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("license")){
		  mUrlList.put("license", new ServerUrlItem("https://license.tvportal.example:8443", false));
	  }
	  //ams URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("ams")){
		  mUrlList.put("ams", new ServerUrlItem("http://agw.apigate.example:8080", false));
	  }
	  //webclienthome URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("webclienthome")){
		  mUrlList.put("webclienthome", new ServerUrlItem("http://agw-stg.apigate.example:8080/ui5web/v5/", true));
	  }
	  //dest URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("dest")){
		  // For "dest" the stored value is not a host:port address. addFileServerUrl likewise
		  // skips the port suffix for this name.
		  mUrlList.put("dest", new ServerUrlItem("YOUR_API_KEY", false));
	  }
	  //log URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("msplog")){
		  mUrlList.put("msplog", new ServerUrlItem("203.0.113.12:8087", false));
	  }

	  //DSM URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("dsm")){
		  mUrlList.put("dsm", new ServerUrlItem("http://dsm.tvportal.example:8080", false));
	  }

	  //RPS URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("rps")){
		  mUrlList.put("rps", new ServerUrlItem("http://rps.tvportal.example:8080", true));
	  }

	  //USS URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("uss")){
		  mUrlList.put("uss", new ServerUrlItem("http://uss.tvportal.example:8080", false));
	  }

	  //QR CODE URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("qrcode")){
		  mUrlList.put("qrcode", new ServerUrlItem("https://qrcodeqa.tvportal.example:8443", false));
	  }

	  //NPS URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("nps")){
		  mUrlList.put("nps", new ServerUrlItem("nps.tvportal.example:9090", false));
	  }

	  //WLGS URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("wlgs")){
		  mUrlList.put("wlgs", new ServerUrlItem("https://lgs.tvportal.example:8443", false));
	  }

	  //XPG 디폴트 URL 추가
	  if(!mUrlList.containsKey("xpg")){
		  mUrlList.put("xpg", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }

	  //METV 디폴트 URL 추가
	  if(!mUrlList.containsKey("metv")){
		  mUrlList.put("metv", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }

	  //EPS 디폴트 URL 추가
	  if(!mUrlList.containsKey("eps")){
		  mUrlList.put("eps", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	  //SEARCH 디폴트 URL 추가
	  if(!mUrlList.containsKey("search")){
		  mUrlList.put("search", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }

	  //IPTV 디폴트 URL 추가
	  if(!mUrlList.containsKey("iptv")){
		  mUrlList.put("iptv", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	  //IIS 디폴트 URL 추가
	  if(!mUrlList.containsKey("iis")){
		  mUrlList.put("iis", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }

	  //NSRVS 디폴트 URL 추가
	  if(!mUrlList.containsKey("nsrvs")){
		  mUrlList.put("nsrvs", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }

	  //NADS 디폴트 URL 추가
	  if(!mUrlList.containsKey("nads")){
		  mUrlList.put("nads", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }

	  //WEPG 디폴트 URL 추가
	  if(!mUrlList.containsKey("wepg")){
		  mUrlList.put("wepg", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }

	  //DIS 디폴트 URL 추가
	  if(!mUrlList.containsKey("dis")){
		  mUrlList.put("dis", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	  //UORPS URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("uorps")){
		  mUrlList.put("uorps", new ServerUrlItem("http://203.0.113.13:8080", false));
	  }

	  //NAVILOG20 URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("navilog20")){
		  mUrlList.put("navilog20", new ServerUrlItem("https://btvlog-live.tvportal.example:8443", false));
	  }

	  //EUXP 서버
	  if(!mUrlList.containsKey("euxp")){
		  mUrlList.put("euxp", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	//RPSGIFT 서버
	  if(!mUrlList.containsKey("rpsgift")){
		  mUrlList.put("rpsgift", new ServerUrlItem("https://agw.apigate.example:8443", false));
	  }
	//LOGSWITCH 서버
	  if(!mUrlList.containsKey("logswitch")){
		  mUrlList.put("logswitch", new ServerUrlItem("http://btvlog-live.tvportal.example:8080", false));
	  }

	  //NUDGE URL 이 없는 경우 디폴트 URL 추가
	  if(!mUrlList.containsKey("nudge")){
		  mUrlList.put("nudge", new ServerUrlItem("http://agw.apigate.example:8080", true));
	  }

	  //KES API 주소
	  if(!mUrlList.containsKey("kesapi")){
		  mUrlList.put("kesapi", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	//RACE 주소
	  if(!mUrlList.containsKey("race")){
		  mUrlList.put("race", new ServerUrlItem("http://agw-stg.apigate.example:8080", true));
	  }

	//CBS 주소
	  if(!mUrlList.containsKey("cbs")){
		  mUrlList.put("cbs", new ServerUrlItem("https://agw-stg.apigate.example:8443", true));
	  }

	//KSV 주소
	  if(!mUrlList.containsKey("ksv")){
		  mUrlList.put("ksv", new ServerUrlItem("http://kbook.tvportal.example:8080", false));
	  }

	//단축URL 주소
	  if(!mUrlList.containsKey("shorturl")){
		  mUrlList.put("shorturl", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	//BPS 주소
	  if(!mUrlList.containsKey("bps")){
		  mUrlList.put("bps", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	//BOOT 주소
	  if(!mUrlList.containsKey("boot")){
		  mUrlList.put("boot", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	//EMINFO 주소
	  if(!mUrlList.containsKey("eminfo")){
		  mUrlList.put("eminfo", new ServerUrlItem("https://agw.apigate.example:8443", true));
	  }

	  return map;
	}

    /**
     * Looks up the built-in url for a name, ignoring case, and returns null for an unknown name.
     * These values mirror checkEmpty and must be kept in step with it by hand. "rpsimage" is
     * listed here but has no entry in checkEmpty.
     */
    public String getDefaultUrlKey(String serverName){
		if ("adv".equalsIgnoreCase(serverName)) {
			return "http://adv.tvportal.example:8088";
		}else if (("pss").equalsIgnoreCase(serverName)) {
			return "https://pss.tvportal.example:8443";

		} else if("xpg".equalsIgnoreCase(serverName)){
			return "http://agw.apigate.example:8080";
		} else if("metv".equalsIgnoreCase(serverName)){
			return "http://agw.apigate.example:8080";
		} else if (("wscs").equalsIgnoreCase(serverName)) {
			return "https://agw.apigate.example:8443";
		} else if (("mms").equalsIgnoreCase(serverName)) {
			return "http://mms.tvportal.example:8080";
		} else if ("license".equalsIgnoreCase(serverName)) {
			return "https://license.tvportal.example:8443";
		} else if ("ams".equalsIgnoreCase(serverName)) {
			return "http://agw.apigate.example:8080";
		} else if ("advlog".equalsIgnoreCase(serverName)) {
			return "http://adv.tvportal.example:8089";
		} else if ("pns".equalsIgnoreCase(serverName)) {
			return "http://popnotice.tvportal.example:8090";
		}else if("image".equalsIgnoreCase(serverName)){
			return "http://203.0.113.10:8080";
		} else if ("cancel_ppm".equalsIgnoreCase(serverName)) {
			return "https://promotion.tvportal.example:8443";
		} else if ("cancel_ppm".equalsIgnoreCase(serverName)) {
			return "https://promotion.tvportal.example:8443";
		} else if ("stacm".equalsIgnoreCase(serverName)) {
			return "https://stacm.tvportal.example:8443";
		} else if ("stlog".equalsIgnoreCase(serverName)) {
			return "http://stlog.tvportal.example:8080";
		} else if ("smtdv".equalsIgnoreCase(serverName)) {
			return "http://smd.tvportal.example:8080";
		} else if ("mnlog".equalsIgnoreCase(serverName)) {
			return "navilog.tvportal.example:8080";
		} else if ("trs".equalsIgnoreCase(serverName)) {
			return "203.0.113.11:9000";
		} else if ("gw".equalsIgnoreCase(serverName)) {
			return "http://agw.apigate.example:8080";
		} else if ("gws".equalsIgnoreCase(serverName)) {
			return "https://agw.apigate.example:8443";
		} else if ("notice".equalsIgnoreCase(serverName)) {
			return "239.192.60.11:49210";
		}else if ("webclienthome".equalsIgnoreCase(serverName)) {
			return "http://agw-stg.apigate.example:8080/ui5web/v5/";
		}else if ("dest".equalsIgnoreCase(serverName)) {
			return "YOUR_API_KEY";
		}else if ("msplog".equalsIgnoreCase(serverName)) {
			return "203.0.113.12:8087";
		}else if ("dsm".equalsIgnoreCase(serverName)) {		   // DSM 추가
			return "http://dsm.tvportal.example:8080";
		}else if ("rps".equalsIgnoreCase(serverName)) {		 // RPS 추가
			return "http://rps.tvportal.example:8080";
		}else if ("uss".equalsIgnoreCase(serverName)) {		 // USS 추가
			return "http://uss.tvportal.example:8080";
		}else if ("qrcode".equalsIgnoreCase(serverName)) {		 // qr code 추가
			return "https://qrcodeqa.tvportal.example:8443";
		}else if ("nps".equalsIgnoreCase(serverName)) {		 // NPS 추가
			return "nps.tvportal.example:9090";
		}else if ("wlgs".equalsIgnoreCase(serverName)) {		 // WLGS 추가
			return "https://lgs.tvportal.example:8443";
		}else if ("nads".equalsIgnoreCase(serverName)) {
			return "http://agw.apigate.example:8080";
		}else if ("iis".equalsIgnoreCase(serverName)) {
			return "http://agw.apigate.example:8080";
		}else if ("nsrvs".equalsIgnoreCase(serverName)) {
			return "http://agw.apigate.example:8080";
		}else if ("search".equalsIgnoreCase(serverName)) {
			return "http://agw.apigate.example:8080";
		}else if ("dis".equalsIgnoreCase(serverName)) {
			return "https://agw.apigate.example:8443";
		}else if ("eps".equalsIgnoreCase(serverName)) {
			return "https://agw.apigate.example:8443";
		}else if ("iptv".equalsIgnoreCase(serverName)) {
			return "https://agw.apigate.example:8443";
		}else if ("wepg".equalsIgnoreCase(serverName)) {
			return "http://agw.apigate.example:8080";
		}else if ("uorps".equalsIgnoreCase(serverName)) {		 // UORPS 추가
			return "http://203.0.113.13:8080";
		}else if ("navilog20".equalsIgnoreCase(serverName)) {		 // NAVILOG20 추가
			return "https://btvlog-live.tvportal.example:8443";
		}else  if ("smd".equalsIgnoreCase(serverName)) {
	           return "https://agw-stg.apigate.example:8443";
		}else  if ("euxp".equalsIgnoreCase(serverName)) {
	           return "https://agw.apigate.example:8443";
		}else  if ("rpsgift".equalsIgnoreCase(serverName)) {
	           return "https://agw.apigate.example:8443";
		}else  if ("rpsimage".equalsIgnoreCase(serverName)) {
	           return "https://agw.apigate.example:8443";
		}else  if ("logswitch".equalsIgnoreCase(serverName)) {		//LOGSWITCH
	           return "http://btvlog-live.tvportal.example:8080";
		}else  if ("nudge".equalsIgnoreCase(serverName)) {		 // Nudge 추가
			return "http://agw.apigate.example:8080";
		 }else  if ("kesapi".equalsIgnoreCase(serverName)) {		 // KES API 추가
			return "https://agw.apigate.example:8443";
		  }else  if ("race".equalsIgnoreCase(serverName)) {		 // RACE API 추가
			return "http://agw-stg.apigate.example:8080";
		 }else  if ("cbs".equalsIgnoreCase(serverName)) {		 // CBS API 추가
			return "https://agw-stg.apigate.example:8443";
		  }else  if ("ksv".equalsIgnoreCase(serverName)) {		 // KSV 추가
			return "http://kbook.tvportal.example:8080";
		 }else  if ("shorturl".equalsIgnoreCase(serverName)) {		// SHORT URL 추가
			return "https://agw.apigate.example:8443";
		 }else  if ("bps".equalsIgnoreCase(serverName)) {		 	// BPS 추가
			return "https://agw.apigate.example:8443";
		 }else  if ("boot".equalsIgnoreCase(serverName)) {		// BOOT 추가
			return "https://agw.apigate.example:8443";
		 }else  if ("eminfo".equalsIgnoreCase(serverName)) {		// EMINFO 추가
			return "https://agw.apigate.example:8443";
		 }

    	return null;
    }


    /**
     * @brief 서버정보 설정 파일 경로를 가져온다.
     * @return String
     */
	private String getServerFilePath() {
		String path = CONFIG_FILE_ROOT_PATH + "/"
				+ SERVER_LIST_FILE_NAME;
		return path;
	}

}
