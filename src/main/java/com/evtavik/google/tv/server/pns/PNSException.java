package com.evtavik.google.tv.server.pns;

import com.evtavik.google.tv.server.s_etc.headend.HeadEndException;

/**
 * The PNS exception is thrown when PNS client library has some serious problems
 * that cause the API not to perform.
 *
 */
public class PNSException extends HeadEndException {

    /**
     * Fixed, so that serialized instances stay compatible with this class.
     */
    private static final long serialVersionUID = -1969909414642320450L;

    /**
     * 시스템이상 (알수없는 에러)
     */
    public static final int BUG = 3201;
    /**
     * Invalid parameter
     */
    public static final int INVALID_PARAMETER = 3202;
    /**
     * HTTP Connection failure or HTTP response code is not "HTTP_OK"
     */
    public static final int NETWORK_ERROR = 3203;
    /**
     * XML/JSON parsing error or encoding error for server response
     */
    public static final int PARSER_ERROR = 3204;
    /**
     * Parsed server response shows that the server didn't process request
     */
    public static final int NOT_PROCESSABLE_RESPONSE = 3205;
    /**
     * BSON to JSON or JSON to BSON conversion failure.
     */
    public static final int BSON_CONVERSION_ERROR = 3206;
    // for DB error.
    /**
     * SQLite problem
     */
    public static final int DATABASE_ERROR = 3207;
    /**
     * 객체를 string으로 변환하지 못했습니다.
     */
    public static final int SERIALIZE_OBJECT_FAILED = 3208;
    /**
     * 객체로 변환하지 못했습니다.
     */
    public static final int DESERIALIZE_OBJECT_FAILED = 3209;
    /**
     * DB_INSERT_FAILED through DB_QUERY_FAILED continue the numbering in sequence from the
     * DATABASE_ERROR block.
     */
    public static final int DB_INSERT_FAILED = 3210;

    public static final int DB_UPDATE_FAILED = 3211;
    public static final int DB_QUERY_FAILED = 3212;

    /**
     * The expected result was not found. This does not mean this was a failure,
     * just that no result was found to match the given query parameters.
     *
     * <p/>
     * ex)SELECT is successful, but WHERE doesn't match if case map is empty
     *
     * <p/>
     * This doesn't mean this error. Only says there was nothing to do.
     */
    public static final int RESULT_NOT_FOUND = 3213;

    /**
     * Error reported by the server.<br></br>
     * 서버로 부터 보고된 에러
     */
    public static final int REPORTED_BY_SERVER = 3214;

    /**
     * Every constructor takes one of the reason codes above, which the HeadEndException base class
     * keeps.
     */
    public PNSException(int detailReason) {
        super(detailReason);
    }

    public PNSException(String detailMessage, int detailReason) {
        super(detailMessage, detailReason);
    }

    public PNSException(String detailMessage, Throwable throwable, int detailReason) {
        super(detailMessage, throwable, detailReason);
    }

    public PNSException(Throwable throwable, int detailReason) {
        super(throwable, detailReason);
    }

}
