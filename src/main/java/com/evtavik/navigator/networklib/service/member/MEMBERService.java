/*
 * Retrofit interface with nine POST endpoints for member operations, all using the bare template
 * {PATH}, so the caller (MEMBERManager) supplies the full path instead of an annotation. Because
 * the path is marked encoded, Retrofit inserts it without escaping its slashes. Each method also
 * takes a header map, sent as request headers, and a request DTO, written as the body by the
 * configured converter. Each returns an unexecuted Call that the manager enqueues. The interface
 * IDs declared here are copied by the request constructors into if_id, so every body names its
 * operation alongside the URL.
 */
package com.evtavik.navigator.networklib.service.member;

import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_001;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_002;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_003;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_004;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_005;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_006;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_007;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_008;
import com.evtavik.navigator.networklib.service.member.request.RequestMEMBER_009;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_001;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_002;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_003;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_004;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_005;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_006;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_007;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_008;
import com.evtavik.navigator.networklib.service.member.response.ResponseMEMBER_009;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Rest Api MEMBER 서비스
 */
public interface MEMBERService {

    /**
     * Constants in an interface are implicitly public static final. This one is set by
     * RequestMEMBER_001, which posts to /heb/v1/member/join; changing a value changes the if_id
     * that the server receives.
     */
    String IF_HEB_MEMBER_001 = "IF-HEB-MEMBER-001";
    /**
     * Set by RequestMEMBER_002, whose request posts to /heb/v1/member/leave.
     */
    String IF_HEB_MEMBER_002 = "IF-HEB-MEMBER-002";
    /**
     * Set by RequestMEMBER_003, whose request posts to /heb/v1/member/login.
     */
    String IF_HEB_MEMBER_003 = "IF-HEB-MEMBER-003";
    /**
     * Set by RequestMEMBER_004, whose request posts to /heb/v1/member/logout.
     */
    String IF_HEB_MEMBER_004 = "IF-HEB-MEMBER-004";
    /**
     * Set by RequestMEMBER_005, whose request posts to /heb/v1/member/find/id.
     */
    String IF_HEB_MEMBER_005 = "IF-HEB-MEMBER-005";
    /**
     * Set by RequestMEMBER_006, whose request posts to /heb/v1/member/check, a path that differs
     * from the requestLoginToken method name.
     */
    String IF_HEB_MEMBER_006 = "IF-HEB-MEMBER-006";
    /**
     * Set by RequestMEMBER_007, whose request posts to /heb/v1/member/fetch.
     */
    String IF_HEB_MEMBER_007 = "IF-HEB-MEMBER-007";
    /**
     * Set by RequestMEMBER_008, whose request posts to /heb/v1/member/update.
     */
    String IF_HEB_MEMBER_008 = "IF-HEB-MEMBER-008";
    /**
     * Set by RequestMEMBER_009, whose request posts to /heb/v1/member/wake.
     */
    String IF_HEB_MEMBER_009 = "IF-HEB-MEMBER-009";


    //------------------------------------------------
    //RequestJoin
    // IF-HEB-MEMBER-001
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_001> requestJoin
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_001 body
    );

    //------------------------------------------------
    //RequestLeave
    // IF-HEB-MEMBER-002
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_002> requestLeave
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_002 body
    );

    //------------------------------------------------
    //RequestLogIn
    // IF-HEB-MEMBER-003
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_003> requestLogIn
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_003 body
    );

    //------------------------------------------------
    //RequestLogOut
    // IF-HEB-MEMBER-004
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_004> requestLogOut
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_004 body
    );

    //------------------------------------------------
    //RequestFindUserId
    // IF-HEB-MEMBER-005
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_005> requestFindUserId
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_005 body
    );

    //------------------------------------------------
    //RequestLoginToken
    // IF-HEB-MEMBER-006
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_006> requestLoginToken
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_006 body
    );

    //------------------------------------------------
    //RequestFetchUserInfo
    // IF-HEB-MEMBER-007
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_007> requestFetchUserInfo
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_007 body
    );

    //------------------------------------------------
    //RequestUpdateUserInfo
    // IF-HEB-MEMBER-008
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_008> requestUpdateUserInfo
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_008 body
    );

    //------------------------------------------------
    //RequestWakeDormantAccount
    // IF-HEB-MEMBER-009
    //------------------------------------------------
    @POST("{PATH}")
    Call<ResponseMEMBER_009> requestWakeDormantAccount
    (
            @Path(value = "PATH", encoded = true) String path
            , @HeaderMap HashMap<String, String> header
            , @Body RequestMEMBER_009 body
    );

}
