/*
 * Retrofit interface for the search endpoints. Every method is a GET on a caller-supplied path,
 * with headers and query parameters passed as maps, and the methods differ only in their declared
 * response type. CSSManager chooses both the path and the method from the request class. The
 * string constants are interface ids for the request classes.
 */
package com.evtavik.navigator.networklib.service.css;

import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_001;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_002;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_004;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_005;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_006;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_007;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_010;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * In every method the whole path string replaces {PATH}, and encoded = true keeps its slashes
 * unescaped. Because CSSManager's paths start with "/", Retrofit resolves them from the host root
 * rather than under the base URL's path. Retrofit rejects a null key or value in either map with
 * an IllegalArgumentException when it builds the request.
 */
public interface CSSService {
	String IF_V512SCH_001 = "IF-V512SCH-001";
	String IF_V5SCH_004 = "IF-V5SCH-004";
	String IF_V5SCH_005 = "IF-V5SCH-005";
	String IF_V5SCH_006 = "IF-V5SCH-006";
	String IF_V5SCH_007 = "IF-V5SCH-007";
	String IF_V5SCH_010 = "IF-V5SCH-010";

	//자동완성 결과를 요청
	@GET("{PATH}")
	Call<ResponseCSS_001> requestAutoResult(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> map, @QueryMap HashMap<String, String> query);

	//자세히 검색
	@GET("{PATH}")
	Call<ResponseCSS_002> requestFullSearch(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> map, @QueryMap HashMap<String, String> query);

	//음성검색 결과요청
	@GET("{PATH}")
	Call<ResponseCSS_004> requestVoiceSerch(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> map, @QueryMap HashMap<String, String> query);

	//조건부 음성검색 결과요청
	@GET("{PATH}")
	Call<ResponseCSS_007> requestConditionVoiceSerch(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> map, @QueryMap HashMap<String, String> query);

	//로그 전송 요청
	@GET("{PATH}")
	Call<ResponseCSS_005> sendLog(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> map, @QueryMap HashMap<String, String> query);

	//음성검색 결과요청
	@GET("{PATH}")
	Call<ResponseCSS_006> requestVoiceSearch006(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> map, @QueryMap HashMap<String, String> query);

	//추천검색어 호출
	@GET("{PATH}")
	Call<ResponseCSS_010> requestRecommnad(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> map, @QueryMap HashMap<String, String> query);
}
