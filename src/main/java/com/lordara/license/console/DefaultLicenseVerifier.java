/*
 * Enforces one LicenseRecord's policy when doVerify is called: a host IP check, a validity-period
 * check, then a check of the class and method that invoked doVerify against the block.access and
 * grant.access rules. Each check has a level: level 1 prints a warning to out and carries on, and
 * level 2 throws LicenseException. For the period and access checks, any other positive level
 * throws INVALID_LICENSEFILE. The shared ShowPolicy tracker gates the period and access checks: a
 * key it reports as not to be shown is skipped, and keys are marked once a check passes.
 */
package com.lordara.license.console;

import com.lordara.license.KSDateFormat;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseVerifier;
import com.lordara.license.LocalSystem;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

final class DefaultLicenseVerifier 
implements LicenseVerifier 
{
    /**
     * Character offset of the caller frame inside the text stack trace, found on the first call on
     * pre-1.4 runtimes and reused by later calls, which rely on the trace text having the same
     * layout up to that point.
     */
    private static int stackOffset = -1;

    /**
     * Set to System.out in the constructor; setOut replaces it.
     */
    private PrintStream out 
            = null;
    
    private LicenseRecord license 
        = null;

    private ShowPolicy checkTracker 
        = null;
    
    DefaultLicenseVerifier(LicenseRecord license, 
            ShowPolicy checkTracker) 
    {
        this.license = license;
        this.checkTracker = checkTracker;
        this.out = System.out;
    }
    
    /**
     * Runs the block rules first, then the grant rules, both keyed on the caller's class and
     * method name.
     */
    private void checkAccess() throws LicenseException {
    	
    	String tmpCallerF = null;
    	String tmpCallerM = null;
    	
    	// Block rules use entries shaped like com.a.B{run|stop}: a bare class name matches every
    	// method, otherwise only the listed names match, compared after trimming; the class part
    	// must match exactly.
    	if (license.getBlockAccessLevel() > 0) {
    		String[] info = getCallerInfo();
    	
    		// This gate uses the key with a leading !, while a caller that passes is marked below
    		// under the key without it.
    		if (!checkTracker.shouldShow("!" + info[0]
    		                               	+ "." + info[1])) {
    			return;
    		}
    		
    		int granted = 0;
    		List blockAccess = license.getBlockAccess();
    		
    		if (blockAccess != null) {
    			for (int i = 0; i < blockAccess.size(); i++) {
    				String prot = (String)blockAccess.get(i);
    				String conf = null;
    				int conIndex, falIndex;
    			
	    			conIndex = prot.indexOf("{");
	    			falIndex = prot.indexOf("}");
    			
	    			if (conIndex != -1) {
	    				conf = prot.substring(conIndex+1, falIndex);
	    				prot = prot.substring(0, conIndex);
    				}
    			
	    			if (prot.equals(info[0])) {
	    				if (conf != null) {
	    					StringTokenizer tk 
	    						= new StringTokenizer(conf, "|");
	    					while (tk.hasMoreTokens()) {
	    						conf = tk.nextToken();
	    						if (info[1].trim().equals(conf.trim())) {
							
	    							granted = 1;
	    						}
	    					}
	    				}
	    				else {
	    					granted = 1;
	    				}
	    			}
	    		}
    		}
    		
    		// A match on a block rule ends the method: level 1 prints and returns without running
    		// the grant rules, and level 2 throws NOT_GRANTED_ACCESS with text like !com.a.B{run}.
    		if (granted == 1) {
    			if (license.getBlockAccessLevel() == 1) {
                    out.println(info[0] + "." + info[1] + " 접근은"
                            + " 라이센스 정책에 유효하지 않습니다..");
            		return;
    			}
    			else if (license.getBlockAccessLevel() == 2) {
    				throw new LicenseException(
    						LicenseException.NOT_GRANTED_ACCESS, 
    						"!" + info[0] + "{" + info[1] + "}");
    			}
    			throw new LicenseException(LicenseException.INVALID_LICENSEFILE, "invalid block.access.level=" + license.getBlockAccessLevel());
    		}
    		checkTracker.markShown(info[0]
    		  		 + "." + info[1]);
    		// Keeps the caller found here so the grant phase reuses it instead of reading the
    		// stack again.
    		tmpCallerF = info[0];
    		tmpCallerM = info[1];
    	}
    	
    	// A zero or negative check.access.level turns off grant checking.
    	if (license.getCheckAccessLevel() <= 0) {
    		return;
    	}

    	// get caller... class and method.
    	String callerF = null;
    	String callerM = null;
    	if (tmpCallerF == null) {
	    	String[] info = getCallerInfo();
	        callerF = info[0];
	        callerM = info[1];
    	}
    	else {
    		callerF = tmpCallerF;
    		callerM = tmpCallerM;
    	}
        
    	if (!checkTracker.shouldShow(callerF + "." + callerM)) {
    		return;
    	}
    	
    	List grantAccess = license.getGrantAccess();
    	// Without grant.access entries the caller is accepted and left unmarked.
    	if (grantAccess == null) {
    		return;
    	}
        for (int i = 0; i < grantAccess.size(); i++) {
        	// 형식: 클래스명{메서드|메서드|...}
        	
        	String prot = (String)grantAccess.get(i);
        	String conf = null;
        	int conIndex, falIndex;
        	
        	conIndex = prot.indexOf("{");
        	falIndex = prot.indexOf("}");
        	
        	if (conIndex != -1) {
        		// With com.a.B{run|stop}, prot becomes com.a.B and conf becomes run|stop; the code
        		// expects } to follow {.
        		conf = prot.substring(conIndex+1, falIndex);
        		prot = prot.substring(0, conIndex);
        	}
        	
        	if (prot.equals(callerF)) {
        		if (conf == null) {
        			//허가됨
        			checkTracker.markShown(callerF + "." + callerM);
        			return;
        		}
        		else {
        			StringTokenizer tk = new StringTokenizer(conf, "|");
        			while (tk.hasMoreTokens()) {
        				conf = tk.nextToken();
        				if (callerM.trim().equals(conf.trim())) {
        					//허가됨
        					checkTracker.markShown(callerF + "." + callerM);
        					return;
        				}
        			}
        		}
        	}
        }
        
        // Reached only when no grant entry matched the caller.
        if (license.getCheckAccessLevel() == 1) {
            out.println(callerF + "." + callerM
                    + " 접근은 라이센스 정책에"
                    + " 유효하지 않습니다.");
            return;
        }
        else if (license.getCheckAccessLevel() 
                 == 2) {
        	throw new LicenseException(
        			LicenseException.NOT_GRANTED_ACCESS,
        			callerF + "{" + callerM + "}");
        	
        }
        throw new LicenseException(LicenseException.INVALID_LICENSEFILE, "invalid check.access.level=" + license.getCheckAccessLevel());
    }

    /**
     * Returns {class name, method name} for the code that called doVerify.
     */
    private String[] getCallerInfo() {
    	
    	float jv = LocalSystem.getJavaVersion();
    	// From Java 1.4 on, getStackCallerInfo reads the frame directly; older runtimes parse
    	// printed stack text instead.
    	if (jv >= 1.4f) {
    		return getStackCallerInfo();
    	}
    	
        StringWriter swriter = new StringWriter();
        PrintWriter writer = new PrintWriter(swriter);
        new Throwable().printStackTrace(writer);
        String seed = swriter.toString();
        int offIdx = 0;
        if (stackOffset == -1) {
            String marker 
                = " com.lordara.license.v2x.LicenseVerifier_v203.doVerify";

            // The first frame after the doVerify marker is the caller; adding 3 skips the 'at '
            // prefix.
            offIdx = seed.indexOf(marker);
            offIdx = seed.indexOf("at ", offIdx);
            stackOffset = offIdx + 3;
            if (stackOffset == -1) {
                System.out.println("Can't find com.lordara.license.v2x.LicenseVerifier_v203.class stack. "
                        + "\n\t -> Except this class from obfuscate list.");
            }           
        }
        // For frame text like com.x.Foo.bar(Foo.java:10), the class is everything before the last
        // dot ahead of '(' (com.x.Foo), and the method is the part between that dot and '(' (bar).
        int leftParen = seed.indexOf("(", stackOffset);
        int lastDot = seed.lastIndexOf(".", leftParen);
        
        String []retStr = new String[2];
        retStr[0] = seed.substring(stackOffset, lastDot);
        retStr[1] = seed.substring(lastDot+1,   leftParen);
        return retStr;
    }
    
    /**
     * Frame 0 is this method, 1 is getCallerInfo, 2 is checkAccess and 3 is doVerify, so frame 4
     * is whoever called doVerify; adding or removing a call level in between shifts this index.
     */
    private static String[] getStackCallerInfo() {
    	StackTraceElement[] trace 
    		= new Throwable().getStackTrace();
    	
    	String[] retStr = new String[2];
    	retStr[0] = trace[4].getClassName();
    	retStr[1] = trace[4].getMethodName();
    	
    	return retStr;
    }
    
    
    
    /**
     *  라이센스 정책이 지켜지고 있는지 여부를 확인한다.
     */
    public final void doVerify() throws LicenseException {
        // 라이센스 IP 검증
        if (license.getCheckIpLevel() == 1
        		&& license.getMatchedIpAddress() == null) {
            
            // Only level 1 acts on a missing matched IP, and only by printing this message; other
            // levels do nothing here.
            out.println(license.getSerialNumber() + " (은)는 본 호스트에 허용된 라이센스 제품이 아닙니다.");
        }
        
        // 라이센스 만료일 검증
        if (license.getCheckValidDateLevel() > 0) {
            // The period check runs only while the tracker still reports the validate key as to be
            // shown; each run that passes marks it.
            if (checkTracker.shouldShow("validate")) {
	            Date begin = license.getValidDateBegin();
	            Date end   = license.getValidDateEnd();
	            // If either bound is missing, the period counts as met.
	            if (begin != null && end != null) {
	                KSDateFormat df = new KSDateFormat("yyyy.MM.dd-HH:mm:ss");
	                Date now = new Date();
	                // Now lying before begin or after end breaks the period; a time equal to
	                // either bound still passes.
	                if (now.compareTo(begin) < 0 
	                        || now.compareTo(end) > 0) {
	                    if (license.getCheckValidDateLevel() == 1) {
	                        out.println(license.getSerialNumber()
	                                + " (은)는 라이센스 기간에 유효하지 않습니다."
	                                + " (시작일:" 
	                                + df.format(begin)
	                                + ", 만료일:"
	                                + df.format(end)+ ")");
	                    }
	                    else if (license.getCheckValidDateLevel() 
	                            == 2) {
	                        throw new LicenseException(
	                                LicenseException.NOT_VALID_DATE, 
	                                df.format(begin)
	                                + "~" + df.format(end));
	                    }
	                    else {
	                        throw new LicenseException(LicenseException.INVALID_LICENSEFILE, "invalid check.validdate.level=" + license.getCheckValidDateLevel());
	                    }
	                }
	                else {
	                	checkTracker.markShown("validate");
	                }
	            }
	            else {
	            	checkTracker.markShown("validate");
	            }
            }
        }
        // 사용 대상 클라스 검증
    	checkAccess();
    }

    /**
     * A stream that is not already a PrintStream is wrapped in a new one.
     */
    public final void setOut(OutputStream stream) {
        if (stream instanceof PrintStream) {
            out = (PrintStream)stream;
        }
        else {
            out = new PrintStream(stream);
        }
    }
}
