package com.lordara.inisafenet.iniplugin;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 최종 Exception 클래스 본 클래스는 Exceptioin을 catch하여 list 형태로 LordaraException관리자 들의
 * Exception을 관리할 수 있도록 구성되여 있다.
 * 
 *         Exception을 list의 형태로 관리하기위한 Class.
 */
public class ExceptionList extends LordaraException {
    /**
     * Exception을 저장하는 list
     */
    private Vector errList = new Vector();

    /**
     * Stack 추적 여부
     */
    private boolean stackTrace = true;

    /**
     * @for Error message print format
     */
    private boolean prettyPrint = false;

    /**
     * @for Error message print format
     */
    private final static String PRETTY_WHOLE_HEADER = "===============================================\n";

    /**
     * @for Error message print format
     */
    private final static String PRETTY_PART_HEADER = "-----------------------------------------------\n";

    /**
     * Constructor
     */
    public ExceptionList() {
        // Both shorter constructors end up with stack tracing on.
        this("ExceptionList");
    }

    /**
     * Constructor
     * 
     * @param errMeg
     *            error message
     */
    public ExceptionList(String errMeg) {
        this(errMeg, true);
    }

    /**
     * Constructor
     * 
     * @param errMeg
     *            error message
     * @param stackTrace
     *            stack의 추적 여부
     */
    public ExceptionList(String errMeg, boolean stackTrace) {
        super(errMeg);
        this.stackTrace = stackTrace;
    }

    /**
     * ExpcetionList로 wrapping하여 리턴
     * 
     * @param clz
     *            클래스
     * @param ext
     *            Exception클래스
     * @return ExceptionList
     */
    public static ExceptionList exceptionHandler(Class clz, Exception ext) {
        ExceptionList cause = null;

        // An existing ExceptionList is reused, so the same object holds itself as one of its
        // entries after add.
        if (ext instanceof ExceptionList) {
            cause = (ExceptionList) ext;
        } else {
            // A new list takes the class name as its message, so toString shows the class name,
            // not the wrapped error.
            cause = new ExceptionList(clz.getName());
        }
        cause.add(ext);
        return cause;
    }

    /**
     * Errorlist에 추가
     * 
     * @param ext
     *            Exception클래스
     */
    public void add(Exception ext) {
        errList.addElement(ext);
    }

    /**
     * list 리턴
     * 
     * @return Enumeration ErrorList
     */
    public Enumeration elements() {
        return errList.elements();
    }

    /**
     * error message print format
     * 
     * @return boolean
     */
    public boolean getPrettyPrint() {
        return prettyPrint;
    }

    /**
     * errorlist가 공백상태인지 여부
     * 
     * @return boolean
     */
    public boolean isEmpty() {
        return errList.isEmpty();
    }

    /**
     * errorlist에서 삭제
     * 
     * @param err
     *            Exception클래스
     */
    public void remove(Exception err) {
        // Removes only the first entry equal to err.
        errList.removeElement(err);
    }

    /**
     * error message print format 설정
     * 
     * @param prettyPrint
     */
    public void setPrettyPrint(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    /**
     * String 형태로 Exception을 반환
     * 
     * @return String Exception출력 문자열
     */
    public String toString() {
        // The enumeration is taken but never read, so the stored exceptions never appear in the
        // output; only the message, with the headers when prettyPrint is set.
        Enumeration errs = elements();
        StringBuffer sb = new StringBuffer();

        if (prettyPrint) {
            sb.append(PRETTY_WHOLE_HEADER);
        }
        sb.append("\n");
        sb.append(getMessage());
        sb.append("\n");
        if (prettyPrint) {
            sb.append(PRETTY_WHOLE_HEADER);
        }
        return sb.toString();
    }

}
