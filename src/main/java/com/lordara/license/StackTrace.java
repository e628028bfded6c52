/*
 * Records the class and method name of the call four frames above the constructor's own frame. On
 * Java 1.4 and later it reads them from a fresh Throwable's stack elements. On older versions it
 * parses the printed stack text, starting at the first "at " after a doVerify frame marker, and
 * keeps that text offset in the static callerStart for later instances.
 */
package com.lordara.license;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 호출한 메소드의 클래스명과 메소드명을 구한다.
 */
public class StackTrace {
	/** 모든 ClassName과 MethodName을 분리하기 위한 속성 */
	private String className;
	private String methodName;
	
	private static int callerStart = -1;
	
	public StackTrace() {		
		String[] splitByClassAndMethod = null;
		
		if(LocalSystem.getJavaVersion() >= 1.4F) {
			StackTraceElement[] trace = new Throwable().getStackTrace();
			// Index 0 is the constructor's own frame, so index 4 is four calls further up. A
			// shallower stack throws ArrayIndexOutOfBoundsException.
			splitByClassAndMethod = new String[]{trace[4].getClassName(), trace[4].getMethodName()};
			
		} else {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			
			new Throwable().printStackTrace(printWriter);
			
			String capture = stringWriter.toString();
			if(callerStart == -1) {
				int start = capture.indexOf(" com.lordara.license.v2x.LicenseVerifier_v203.doVerify");
				// Adding 3 skips past the "at " prefix so the offset points at the qualified
				// method name.
				callerStart = capture.indexOf("at ", start)+3;
				
				if(callerStart == -1) return;
			}
			
			int methon_start = capture.indexOf("(", callerStart);
			// The class name is the text before the last dot preceding "(", and the method name is
			// the text between that dot and "(". For example, "a.b.C.run(C.java:10)" gives "a.b.C"
			// and "run".
			int property_start = capture.lastIndexOf(".", methon_start);
			
			String className = capture.substring(callerStart, property_start);
			String methodName = capture.substring(property_start+1, methon_start);
			
			splitByClassAndMethod = new String[]{className, methodName};
		}
		
		// If neither branch set the names, both fields stay null.
		if(splitByClassAndMethod != null) {
			this.className = splitByClassAndMethod[0];
			this.methodName = splitByClassAndMethod[1];
		}
	}
	
	/**
	 * Getter For className.
	 * @return className
	 */
	public String getClassName() {
		return className;
	}
	
	/**
	 * Getter For methodName
	 * @return methodName
	 */
	public String getMethodName() {
		return methodName;
	}
}
