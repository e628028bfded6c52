/*
 * Static console helpers print through outputHandle and read lines through inputHandle, offering a
 * numbered choice, a yes/no confirmation, a pause for Enter and a labelled prompt. The instance
 * method parseLicenseFile turns license-file text into a list of LicenseRecord objects. Both
 * handles are shared static state that nothing here assigns, so they must be set before any helper
 * runs. Each helper turns an I/O or other failure into a RuntimeException carrying the original
 * message, while the parser reports bad content as a LicenseException with INVALID_LICENSEFILE.
 */
package com.lordara.license.console;

import com.lordara.license.KSDateFormat;
import com.lordara.license.LicenseException;
import com.lordara.license.cons.InputHandle;
import com.lordara.license.cons.OutputHandle;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 콘솔 I/O 를 지원하는 클래스
 * 
 */
class ConsoleIo 
{
    /**
     * Package-visible so the surrounding console code can install the handles; each static helper
     * dereferences them directly.
     */
    static InputHandle inputHandle;
	static OutputHandle outputHandle;
	
	public ConsoleIo() {
	}
	
	/**
	 * Lists the items as 1-based choices and returns the chosen 0-based index, or -1 for input
	 * that is not a number or is out of range; with three items, input 2 returns 1, while 0, 4 or
	 * abc return -1.
	 */
	public static int selectItem(String[] items) {
		for (int i=0; i<items.length; i++) {
			String txt = "\t -> (" + (i+1) + ") " + items[i];
			try {
				outputHandle.println(txt);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.toString());
			}
		}
		
		// Called outside the try below, so a read failure propagates as a RuntimeException instead
		// of becoming -1.
		String inputStr = prompt("선택");
		
		try {
			int idx = Integer.parseInt(inputStr);
			idx = idx-1;
			// 범위를 벗어난 번호이면 예외가 발생한다.
			items[idx].substring(0);
			return idx;
		}
		catch (Exception e) {
			// Also reached when the chosen item is null, since substring is then called on null.
			return -1;
		}
		
		
	}
	
	/**
	 * Repeats the question until the trimmed, case-insensitive answer is Y (true) or N (false);
	 * any other text, including an empty line, asks again, so the loop ends only on one of those
	 * answers or on an exception.
	 */
	public static boolean confirm(String msg) {
		try {
			String inputStr;
			String yesORnoQuest = msg + "(Y/N):";
			do {
				outputHandle.print(yesORnoQuest);
				inputStr = inputHandle.readLine();
				if (inputStr.trim().toUpperCase().equals("Y")) {
					return true;
				}
				else if (inputStr.trim().toUpperCase().equals("N")) {
					return false;
				}
			}
			while (true);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Prints msg, or a default Enter prompt when msg is null, then reads and discards one line.
	 */
	public static void waitForEnter(String msg) {
		try {
			if (msg == null) {
				outputHandle.print("Enter 키를 누르십시오.");
			}
			else {
				outputHandle.print(msg);
			}
			inputHandle.readLine();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
	}
		
	/**
	 * Appends ' : ' to the label, so prompt("선택") shows '선택 : ', and returns the line as read,
	 * without trimming.
	 */
	public static String prompt(String p) {
		try {
			outputHandle.print(p + " : ");
			return inputHandle.readLine();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Reads the text line by line. A line starting with [ opens a record whose serial number is
	 * the text between the first and last characters, so [AB-12] gives AB-12. The key=value lines
	 * that follow fill the record until a line that is exactly ! or the end of the text closes it
	 * and adds it to the result. Lines outside a record are skipped, so input with no [ line
	 * yields an empty list.
	 */
	ArrayList parseLicenseFile(String licenseList) throws LicenseException {
        ArrayList serialNumberList = new ArrayList();
		LineNumberReader blr = new LineNumberReader(
				new StringReader(licenseList) 
			);
		String line;
		try {
			LicenseRecord lr = null;
			
			while ( (line = blr.readLine()) != null) {
				if (line.startsWith("[")) {
					//시리얼 번호 추출
					String serialNumber 
						= line.substring(1, line.length() - 1);
					
					lr = new LicenseRecord(serialNumber);
					do {
						String property;
						String propertyKey;
						String propertyValue;
						// Inside a record, every line other than ! must contain =, so a blank line
						// or a new [ line before ! throws INVALID_LICENSEFILE.
						if ((property = blr.readLine()) != null 
								&& !property.equals("!")) {
							
							// Splitting at the first = lets the value itself contain =; key and
							// value are then trimmed, and keys not listed below are ignored.
							int equalIdx = property.indexOf("=");
							if (equalIdx == -1) {
								throw new LicenseException(
										LicenseException.INVALID_LICENSEFILE,
										property);
							}
						
							propertyKey 
								= property.substring(0, equalIdx);
							propertyValue 
								= property.substring(
										equalIdx+1, property.length());
							
							propertyKey = propertyKey.trim();
							propertyValue = propertyValue.trim();
						
							if (propertyKey.equals("issue.date")) {
								KSDateFormat df = new KSDateFormat("yyyy.MM.dd_HH:mm:ss");
								// A | splits issue.date into a start and an end timestamp, both in
								// yyyy.MM.dd_HH:mm:ss; without it, only the start is set.
								int unitIdx = propertyValue.indexOf("|");
								if (unitIdx == -1) {
									try {
										lr.setIssueDate(
												df.parse(propertyValue));
									}
									catch (Exception ex) {
										throw new LicenseException(
												LicenseException.INVALID_LICENSEFILE,
												(lr.getSerialNumber() + ".issue.date의 포맷이 잘못되었습니다."));
									}
								}
								else {
									try {
										lr.setIssueDate(df.parse(
													propertyValue.
													substring(0, unitIdx)
												));
										lr.setIssueDateEnd(df.parse(
													propertyValue.substring(
																unitIdx+1, 
																propertyValue.length())
											));
									}
									catch (Exception ex) {
										throw new LicenseException(
												LicenseException.INVALID_LICENSEFILE,
												(lr.getSerialNumber() + ".issue.date의 포맷이 잘못되었습니다." + ex.getMessage()));
									}
								}
							}
							else if (propertyKey.equals("grant.domain")) {
								lr.setGrantDomain(propertyValue);
							}
							else if (propertyKey.equals("grant.service")) {
								lr.setGrantService(propertyValue);
							}
							else if (propertyKey.equals("grant.text")) {
								lr.setGrantText(propertyValue);
							}
                			else if (propertyKey.equals("grant.info")) {
                                lr.setGrantInfo(propertyValue);
                            }
                			else if (propertyKey.equals("check.period")) {
                                lr.setCheckPeriod(propertyValue);
                            }
							else if (propertyKey.equals("check.ip.level")) {
								
								// The four level keys are converted by
								// LicenseRecord.stringToLevel, so the accepted level spellings are
								// defined in that class.
								lr.setCheckIpLevel(
										LicenseRecord.stringToLevel(
												propertyValue));
							}
							else if (propertyKey.equals("check.validdate.level")) {
								
								lr.setCheckValidDateLevel(
										LicenseRecord.stringToLevel(
												propertyValue));
							}
							else if (propertyKey.equals("check.access.level")) {
								
								lr.setCheckAccessLevel(
										LicenseRecord.stringToLevel(
												propertyValue));
							}
							else if (propertyKey.equals("block.access.level")) {
								
								lr.setBlockAccessLevel(
										LicenseRecord.stringToLevel(
												propertyValue));
							}
							else if (propertyKey.equals("grant.ipaddress")) {
								// These three keys are additive: each occurrence adds one more
								// entry, whereas the other keys just call their setter again when
								// repeated.
								lr.addIpAddress(propertyValue);
							}
							else if (propertyKey.equals("grant.access")) {
								lr.addGrantAccess(propertyValue);
							}
							else if (propertyKey.equals("block.access")) {
								lr.addBlockAccess(propertyValue);
							}
							else if (propertyKey.equals("validdate.begin")) {
								// Valid-date bounds use the plain yyyy-MM-dd pattern, unlike
								// issue.date.
								KSDateFormat df = new KSDateFormat("yyyy-MM-dd");
								try {
									lr.setValidDateBegin(
											df.parse(propertyValue));
								}
								catch (Exception ex) {
									throw new LicenseException(
											LicenseException.INVALID_LICENSEFILE,
											(lr.getSerialNumber() + ".validdate.begin의 포맷이 잘못되었습니다."));
								}
							}
							else if (propertyKey.equals("validdate.end")) {
								KSDateFormat df = new KSDateFormat("yyyy-MM-dd");
								try {
									lr.setValidDateEnd(df.parse(propertyValue));
								}
								catch (Exception ex) {
									throw new LicenseException(
											LicenseException.INVALID_LICENSEFILE,
											(lr.getSerialNumber() + ".validdate.end의 포맷이 잘못되었습니다."));
								}
							}
							
						}
						else {
							// Reached on ! or at the end of the text, so a final record without !
							// is still kept.
							serialNumberList.add(lr);
							break;
						}
					}
					while (true);
				}
				
			}
		}
		catch (IOException e) {
			// Only I/O failures from the reader land here; format errors above already raise their
			// own LicenseException.
			throw new LicenseException(LicenseException.INVALID_LICENSEFILE,
					"정상적인 v20 라이센스 파일이 아닙니다");
		}
		return serialNumberList;
	}
	
}
