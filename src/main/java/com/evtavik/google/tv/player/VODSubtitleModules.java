/*
 * Parses SAMI subtitle text into time-ordered cue lists, one per language, indexed by time bucket,
 * and maps WebVTT language tags onto the same set of language codes. initSmiData calls readSmiFile
 * to load the file's lines into mSmiData, then setSmiData to parse them, then deletes the file.
 * setSmiData first scans the header for declared codes, then reads each SYNC block, files each cue
 * into mSmiTreeMap through insertData, and finally calls linkFrontAndTailNode to join the buckets
 * of each language. The lookup methods then read mSmiTreeMap, while getLanguageInfo returns
 * whatever list setSmiData or setVttData built last.
 */
package com.evtavik.google.tv.player;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class VODSubtitleModules {

	private static final String LOGD = "VODSubtitleModules";

	/**
	 * These markers are uppercase because they are matched against lines after toUpperCase(), so
	 * any new marker must be uppercase too.
	 */
	private final String HTML_TAG_SYNC        = "<SYNC";
	private final String HTML_END_TAG_BODY    = "</BODY";
	private final String HTML_END_TAG_SMI     = "</SAMI";
	private final String HTML_END_STYLE       = "</STYLE";
	private final String ATTRI_LAN_DATA_NAME  = "NAME:";
	private final String ATTRI_LAN_DATA_LANG  = "LANG:";
	private final String ATTRI_LAN_DATA_SAMITYPE  = "SAMITYPE:";

	/**
	 * Holds the lines of the last file read, split on CRLF. A file that uses bare LF line ends
	 * becomes a single element, which setSmiData then rejects.
	 */
	private String[] mSmiData = null;

	/**
	 * Sets the width of one time bucket: getHashKey divides a sync time by this value, so 125000
	 * falls in bucket 2.
	 */
	private final long CALC_HASH_KEY_VALUE = 60000;

	/**
	 * Maps bucket key, then language code, to the earliest cue of that language in the bucket.
	 * TreeMap keeps the keys ascending, which the downward scans and the lowest-key lookup rely
	 * on.
	 */
	private TreeMap<Integer, HashMap<String, SmiDataNode>> mSmiTreeMap;
	/**
	 * Holds the language map of a bucket during parsing. The first cue fills the instance made in
	 * setSmiData, each later new bucket gets a fresh map, and the field is cleared once parsing
	 * ends.
	 */
	private HashMap<String, SmiDataNode> mSmiHashMap;

	private SmiDataNode mSmiDataHeader = null;

	/**
	 * Returned by getLanguageInfo and replaced by both setSmiData and setVttData.
	 */
	private ArrayList<String> mLanguageInfoList = null;

	/**
	 * Holds one cue: its start time, its text and links in both directions. Within a bucket the
	 * chain is ordered by time, and linkFrontAndTailNode joins the chains of consecutive buckets
	 * so that a listed language reads as one list.
	 */
	public class SmiDataNode {
		private long time;
		private String text;
		private SmiDataNode next;
		private SmiDataNode previous;


		public SmiDataNode(long time, String text) {
			this.time = time;
			this.text = text;
			this.next = null;
			this.previous = null;
		}

		public long getTime() {
			return time;
		}

		public String getText() {
			return text;
		}

		public SmiDataNode getPrevious () {
			return previous;
		}

		public SmiDataNode getNext () {
			return next;
		}
	}

	public VODSubtitleModules() {
		LogUtil.info(LOGD, "VODSubtitleModules() called.");
	}

	/**
	 * Returns false for a null list and leaves the current language list untouched; otherwise it
	 * returns setVttData's result.
	 */
	protected boolean initVttData(ArrayList<String> language) {
		boolean isSuccess = false;
		LogUtil.debug(LOGD, "initVttData() called.");
		if (language == null) {
			LogUtil.debug(LOGD, "initVttData() player is null");
			isSuccess = false;
		} else    {
			isSuccess = setVttData(language);
		}
		return isSuccess;
	}


	/**
	 * Parses only if mSmiData is non-null after the read step. The file is deleted afterwards
	 * whether parsing succeeded or not, so callers cannot expect it to remain on disk.
	 */
	protected boolean initSmiData(String smiFile) {
		if ( smiFile != null && smiFile.length() > 0 ) {
			File file = new File (smiFile);
			readSmiFile(file);
		}
		boolean isSuccess = false;
		if ( mSmiData == null ) {
			LogUtil.debug(LOGD, "smifile is null");
			isSuccess = false;
		} else {
			isSuccess = setSmiData();
		}

		if ( smiFile != null ) {
			removeFile(smiFile);
		}
		return isSuccess;
	}

	protected ArrayList<String> getLanguageInfo() {
		return mLanguageInfoList;
	}

	/**
	 * Searches only below hashKey. It steps down to the nearest existing bucket and returns that
	 * bucket's head for the language, or null if that bucket lacks the language, without searching
	 * further down. For example, with keys {0,2,5} and hashKey 5, only bucket 2 is checked.
	 */
	protected SmiDataNode getPreviousSmiDataHeader(String language, int hashKey) {

		int tempHashKey = hashKey - 1;

		if ( mSmiTreeMap != null ) {
			while (tempHashKey >= 0 && !mSmiTreeMap.containsKey(tempHashKey)) {
				tempHashKey -= 1;
			}

			if (mSmiTreeMap.containsKey(tempHashKey) && mSmiTreeMap.get(tempHashKey).containsKey(language)) {
				return mSmiTreeMap.get(tempHashKey).get(language);
			}
		}
		return null;
	}

	/**
	 * Maps time to its bucket and returns that bucket's head for the language. If the bucket is
	 * missing or lacks the language, it steps down one key at a time to the nearest lower bucket
	 * that has it, and returns null once the key drops below zero. The node returned can start
	 * before time, so reaching the cue for time needs a forward walk. For example, time 185000
	 * gives bucket 3; if only bucket 1 holds KRCC, bucket 1's head is returned.
	 */
	protected SmiDataNode getSmiDataHeader(String language, long time) {
		int hashKey = getHashKey(time);
		if ( mSmiTreeMap != null ) {
			if ( mSmiTreeMap.containsKey(hashKey) ) {
				if (mSmiTreeMap.get(hashKey).containsKey(language)) {
					return mSmiTreeMap.get(hashKey).get(language);
				} else {
					while (true) {
						hashKey -= 1;
						if ( hashKey < 0 ) {
							return null;
						}
						if (mSmiTreeMap.containsKey(hashKey)) {
							if (mSmiTreeMap.get(hashKey).containsKey(language)) {
								return mSmiTreeMap.get(hashKey).get(language);
							}
						}
					} // end of while(true)
				}
			} else {
				while (true) {
					hashKey -= 1;
					if ( hashKey < 0 ) {
						return null;
					}
					if (mSmiTreeMap.containsKey(hashKey)) {
						if (mSmiTreeMap.get(hashKey).containsKey(language)) {
							return mSmiTreeMap.get(hashKey).get(language);
						}
					}
				} // end of while(true)
			}
		} else {
			return null;
		}
	}

	/**
	 * Starts from the highest bucket key, steps down to a bucket holding the
	 * language, then walks that list to its last node.
	 */
	protected SmiDataNode getSmiLastData(String language) {

		SmiDataNode smiDataNode = null;

		if ( mSmiTreeMap != null ) {
			// TreeMap.lastKey throws on an empty map, so -1 is used instead, which skips the loop
			// below.
			int mSmiTreeMapSize = mSmiTreeMap.isEmpty() ? -1 : mSmiTreeMap.lastKey();
			while (mSmiTreeMapSize >= 0 && (!mSmiTreeMap.containsKey(mSmiTreeMapSize)
					|| !mSmiTreeMap.get(mSmiTreeMapSize).containsKey(language))) {
				mSmiTreeMapSize -= 1;
			}

			if (mSmiTreeMap.containsKey(mSmiTreeMapSize) && mSmiTreeMap.get(mSmiTreeMapSize).containsKey(language)) {
				smiDataNode = mSmiTreeMap.get(mSmiTreeMapSize).get(language);

				if ( smiDataNode == null ) {
					return null;
				} else {
					while (true) {
						if (smiDataNode.getNext() == null) {
							break;
						}
						smiDataNode = smiDataNode.getNext();
					}
				}
			}

		}
		return smiDataNode;
	}

	/**
	 * Times below one bucket width, negative ones included, go to bucket 0; otherwise the key is
	 * the integer quotient, so 59999 gives 0 and 60000 gives 1.
	 */
	protected int getHashKey(long time) {
		int hashKey = 0;
		if ( time < CALC_HASH_KEY_VALUE ) {
			hashKey = 0;
		} else {
			hashKey = (int) (time / CALC_HASH_KEY_VALUE);
		}
		return hashKey;
	}


	/**
	 * Reads the whole file with a single FileChannel.read into a buffer sized from the channel,
	 * decodes it with the platform default charset and splits it on CRLF. If the file is
	 * unreadable or an IOException occurs, mSmiData is left as it was, because it is assigned only
	 * after the split.
	 */
	public void readSmiFile (File file) {
		FileInputStream fin = null;
		FileChannel fc = null;

		if (file.canRead()) {
			try {
				fin = new FileInputStream(file);
				fc = fin.getChannel();

				ByteBuffer bb = ByteBuffer.allocate((int) fc.size());
				fc.read(bb);

				bb.flip();

				String fileData = new String(bb.array());
				mSmiData = fileData.split("\r\n");

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fin != null) {
						fin.close();
					}
					if (fc != null) {
						fc.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Tests membership ignoring case, which keeps each code in the list only once.
	 */
	private boolean checkExistLanguageInfo ( ArrayList<String> languages, String targetLanguage ) {
		for ( String language : languages ) {
			if ( language.equalsIgnoreCase(targetLanguage) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks, ignoring case, that the raw line carries a NAME:, LANG: or SAMITYPE: marker, so a
	 * code that appears in the header without a marker does not count as declared.
	 */
	private boolean checkLanguageInfo ( String text ) {
		if ( text != null ) {
			if ( text.matches("(?i).*NAME:.*") ) {
				return true;
			} else if ( text.matches("(?i).*LANG:.*") ) {
				return true;
			} else if ( text.matches("(?i).*SAMITYPE:.*") ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses in two passes: a header pass that collects the declared codes and a body pass that
	 * stores cues. It then copies the codes, checks that something was found and links the
	 * buckets. It returns false if the data ends inside the header, if no code was declared or if
	 * no cue was stored.
	 */
	private boolean setSmiData() {
		int i = 0;
		mSmiTreeMap = new TreeMap<>();
		mSmiHashMap = new HashMap<String, SmiDataNode>();

		mLanguageInfoList = new ArrayList<>();
		ArrayList<String> tempLanguageInfo = new ArrayList<>();

		if ( mSmiData != null ) {
			String trimText = mSmiData[i];
			String data = trimText.toUpperCase();
			i++;
	
			// Examines the current line on each turn and then reads the next one. The scan ends at
			// the line containing </STYLE (which is not examined), at the end of the data, or once
			// more than eleven codes are collected.
			while ( (!data.contains(HTML_END_STYLE)) && (i < mSmiData.length) && (11 >= tempLanguageInfo.size()) ) {
	
				// A line counts only when it names a code and also carries a declaration marker.
				// The first code that matches in this chain wins, so a line naming two codes adds
				// only the earlier one.
				if ( data.matches("(?i).*KRCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "KRCC");
					if ( !isExist ) {
						tempLanguageInfo.add("KRCC");
					}
				} else if ( data.matches("(?i).*ENCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "ENCC");
					if ( !isExist ) {
						tempLanguageInfo.add("ENCC");
					}
				} else if ( data.matches("(?i).*JPCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "JPCC");
					if ( !isExist ) {
						tempLanguageInfo.add("JPCC");
					}
				} else if ( data.matches("(?i).*CHCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "CHCC");
					if ( !isExist ) {
						tempLanguageInfo.add("CHCC");
					}
				}else if ( data.matches("(?i).*VTCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "VTCC");
					if ( !isExist ) {
						tempLanguageInfo.add("VTCC");
					}
				} else if ( data.matches("(?i).*RUCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "RUCC");
					if ( !isExist ) {
						tempLanguageInfo.add("RUCC");
					}
				} else if ( data.matches("(?i).*MYCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "MYCC");
					if ( !isExist ) {
						tempLanguageInfo.add("MYCC");
					}
				} else if ( data.matches("(?i).*IDCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "IDCC");
					if ( !isExist ) {
						tempLanguageInfo.add("IDCC");
					}
				} else if ( data.matches("(?i).*PHCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "PHCC");
					if ( !isExist ) {
						tempLanguageInfo.add("PHCC");
					}
				} else if ( data.matches("(?i).*THCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "THCC");
					if ( !isExist ) {
						tempLanguageInfo.add("THCC");
					}
				} else if ( data.matches("(?i).*INCC.*") && checkLanguageInfo(trimText) ) {
					boolean isExist = checkExistLanguageInfo(tempLanguageInfo, "INCC");
					if ( !isExist ) {
						tempLanguageInfo.add("INCC");
					}
				}
				trimText = mSmiData[i];
				data = trimText.toUpperCase();
				i++;
			}
	
			// Running out of lines during the header pass leaves no body to read, so parsing
			// fails.
			if ( i < mSmiData.length ) {
	
				if ( tempLanguageInfo != null && tempLanguageInfo.size() > 0 ) {
					// set when the current line was already advanced while reading a sync block
					boolean isMoved = false;
					// In the body pass the current line is mSmiData[i-1]. Each turn handles it,
					// then advances once unless reading the cue already advanced.
					while (i < mSmiData.length) {
						if ( data != null && data.contains(HTML_TAG_SYNC) ) {
							int tempIndex = 0;
							String syncTimeString = null;
							// Takes the sync time from between the first '=' and the first '>'.
							// For example, <SYNC Start=1000><P Class=KRCC>Hi gives "1000".
							if ( trimText != null && trimText.contains("=") && trimText.contains(">") ) {
								tempIndex = trimText.indexOf("=") + 1;
								if ( tempIndex > trimText.indexOf(">")
										|| trimText.indexOf(">") > trimText.length() ) {
								} else {
									syncTimeString = trimText.substring(tempIndex, trimText.indexOf(">"));
								}
							}
	
							// A missing or unparseable time becomes -1, which stops this cue from
							// being stored below.
							long syncTime = AndroidUtil.getIntValue(syncTimeString, -1);
	
							String smiText = null;
							String smiLanguage = null;
	
							if ( trimText.contains(">") ) {
								tempIndex = trimText.indexOf(">") + 1;
								if ( tempIndex > trimText.length() ) {
								} else {
									smiText = trimText.substring(tempIndex);
								}
							}
	
							// The rest of the line after the SYNC tag must itself hold '=' and
							// '>'. The language is read between them and the text is whatever
							// follows, so the example gives KRCC and "Hi". A code that
							// isValidLanguageInfo rejects leaves the language null.
							if ( smiText == null ) {
							} else if (smiText.contains("=") && smiText.contains(">") ) {
								tempIndex = smiText.indexOf("=") + 1;
								if ( tempIndex > smiText.indexOf(">")
										|| smiText.indexOf(">") > smiText.length() ) {
								} else {
									smiLanguage = smiText.substring(tempIndex, smiText.indexOf(">"));
									boolean isValidLanguage = isValidLanguageInfo(smiLanguage);
									if ( !isValidLanguage ) {
										smiLanguage = null;
									}
								}
								tempIndex = smiText.indexOf(">") + 1;
								if ( tempIndex > smiText.length() ) {
									smiText = null;
								} else {
									smiText = smiText.substring(tempIndex);
								}
							} else {
								smiText = null;
							}
	
							// Empty text on the sync line means the cue text is on the following
							// lines, so reading moves on to the next line here.
							if ( smiText != null && smiText.length() == 0 ) {
								trimText = mSmiData[i];
								data = trimText.toUpperCase();
								i++;
								isMoved = true;
							}
	
							// A BODY or SAMI end tag closes the cue with empty text.
							if ( data.contains(HTML_END_TAG_BODY) || data.contains(HTML_END_TAG_SMI) ) {
								smiText = "";
							} else {
								// Appends lines until the next SYNC line or an end tag. When
								// nothing has been advanced yet, the current line is the SYNC line
								// itself and the loop stops at once, so text on the sync line
								// forms the whole cue and later untagged lines are not appended.
								while (true) {
									if ( data.contains(HTML_TAG_SYNC) ) {
										break;
									}
	
									smiText = smiText + trimText;
									if ( i >= mSmiData.length ) {
										// Marking the line as moved at the end of the data keeps
										// the outer advance from indexing past the array.
										isMoved = true;
										break;
									}
									trimText = mSmiData[i];
									data = trimText.toUpperCase();
	
									i++;
									isMoved = true;
	
									if ( data.contains(HTML_END_TAG_BODY) || data.contains(HTML_END_TAG_SMI) ) {
										break;
									}
								}
							}
	
							// Stores a cue only when it has a time, text and an accepted language.
							if (-1 != syncTime && smiText != null && smiLanguage != null) {
								
								// Moves a cue that is only &nbsp; one unit earlier, so 5000
								// becomes 4999. It then precedes any cue of the same language at
								// 5000 whatever the order of insertion, and its bucket is computed
								// after the shift.
								if (smiText.equals("&nbsp;")) {
									syncTime = syncTime - 1;
								}
								int hashKey = getHashKey(syncTime);
								// The first cue reuses the map created at the start. Each later
								// new bucket gets its own map below, since one shared map would
								// make every bucket hold the same heads.
								if ( mSmiTreeMap.size() != 0 ) {
									if ( mSmiTreeMap.containsKey(hashKey) ) {
										if ( mSmiTreeMap.get(hashKey).containsKey(smiLanguage) ) {

											mSmiDataHeader = mSmiTreeMap.get(hashKey).get(smiLanguage);

											if (mSmiDataHeader != null) {
												// insertData returns a new head when the cue is the
												// earliest in the bucket, and the bucket entry is
												// then overwritten with it.
												SmiDataNode returnNode = insertData(mSmiDataHeader, smiLanguage, syncTime, smiText);
												if (returnNode != null) {
													mSmiDataHeader = returnNode;
													mSmiTreeMap.get(hashKey).put(smiLanguage, returnNode);
												}
											}
										} else {
											mSmiDataHeader = new SmiDataNode(syncTime, smiText);
											mSmiTreeMap.get(hashKey).put(smiLanguage, mSmiDataHeader);
										}
									} else {
										mSmiDataHeader = new SmiDataNode(syncTime, smiText);
										mSmiHashMap = new HashMap<String, SmiDataNode>();
										mSmiHashMap.put(smiLanguage, mSmiDataHeader);
										mSmiTreeMap.put(hashKey, mSmiHashMap);
									}
								} else {
									mSmiDataHeader = new SmiDataNode(syncTime, smiText);
									mSmiHashMap.put(smiLanguage, mSmiDataHeader);
									mSmiTreeMap.put(hashKey, mSmiHashMap);
								}
							}
						}
						if ( !isMoved ) {
							trimText = mSmiData[i];
							data = trimText.toUpperCase();
							i++;
						}
						isMoved = false;
					}
	
					mSmiDataHeader = null;
					mSmiHashMap = null;
	
					// Copies the collected codes into mLanguageInfoList in header order, stopping
					// at a null entry.
					for ( int index = 0; index < tempLanguageInfo.size(); index++ ) {
						if ( tempLanguageInfo.get(index) == null ) {
							break;
						} else {
							if ( "KRCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("KRCC");
							} else if ( "ENCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("ENCC");
							} else if ( "JPCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("JPCC");
							} else if ( "CHCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("CHCC");
							} else if ( "VTCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("VTCC");
							} else if ( "RUCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("RUCC");
							} else if ( "MYCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("MYCC");
							} else if ( "IDCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("IDCC");
							} else if ( "PHCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("PHCC");
							} else if ( "THCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("THCC");
							} else if ( "INCC".equalsIgnoreCase(tempLanguageInfo.get(index)) ) {
								mLanguageInfoList.add("INCC");
							}
						}
					}
	
					if ( mSmiTreeMap.size() <= 0 ) {
						LogUtil.debug(LOGD, "setSmiData() parsing failed.");
						return false;
					}
					
					if ( mLanguageInfoList == null || mLanguageInfoList.size() <= 0 ) {
						LogUtil.debug(LOGD, "setSmiData() parsing failed.");
						return false;
					}
	
					// Linking runs only after all inserts, because an insert can replace a
					// bucket's head.
					linkFrontAndTailNode();
	
					LogUtil.debug(LOGD, "setSmiData() parsing successed.");
					return true;
				} else {
					LogUtil.debug(LOGD, "setSmiData() parsing failed.");
					return false;
				}
			} else {
				LogUtil.debug(LOGD, "setSmiData() parsing failed.");
				return false;
			}
		} else {
			LogUtil.debug(LOGD, "setSmiData() parsing failed.");
			return false;
		}
	}

	/**
	 * Accepts one of the eleven known codes, ignoring case; null gives false.
	 */
	private boolean isValidLanguageInfo ( String language ) {
		boolean result = false;
		if( "KRCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "ENCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "JPCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "CHCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "VTCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "RUCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "MYCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "IDCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "PHCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "THCC".equalsIgnoreCase(language) ) {
			result = true;
		} else if ( "INCC".equalsIgnoreCase(language) ) {
			result = true;
		}
		return result;
	}

	/**
	 * Maps language tags to the codes used for SAMI, for example ko to KRCC and en to ENCC. It
	 * keeps first-seen order and drops duplicates, while "und" and unknown tags add nothing. It
	 * returns false if nothing was mapped, and it leaves the cue maps untouched.
	 */
	protected boolean setVttData ( ArrayList<String> vttLanguageInfoList ) {
		LogUtil.debug(LOGD, "setVttData() called.");
		mLanguageInfoList = new ArrayList<>();
		ArrayList<String> arrTempLanguageInfoList = new ArrayList<>(vttLanguageInfoList);
		for ( String tempLanguageInfo: new ArrayList<>(arrTempLanguageInfoList) ) {
			LogUtil.debug(LOGD, "setVttData() language: "+tempLanguageInfo);
			if ( "ko".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "KRCC") ) {
					mLanguageInfoList.add("KRCC");
				}
			} else if ( "en".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "ENCC") ) {
					mLanguageInfoList.add("ENCC");
				}
			} else if ( "ja".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "JPCC") ) {
					mLanguageInfoList.add("JPCC");
				}
			} else if ( "zh".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "CHCC") ) {
					mLanguageInfoList.add("CHCC");
				}
			} else if ( "vi".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "VTCC") ) {
					mLanguageInfoList.add("VTCC");
				}
			} else if ( "id".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "IDCC") ) {
					mLanguageInfoList.add("IDCC");
				}
			} else if ( "ms".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "MYCC") ) {
					mLanguageInfoList.add("MYCC");
				}
			} else if ( "hi".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "INCC") ) {
					mLanguageInfoList.add("INCC");
				}
			} else if ( "tl".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "PHCC") ) {
					mLanguageInfoList.add("PHCC");
				}
			} else if ( "th".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "THCC") ) {
					mLanguageInfoList.add("THCC");
				}
			} else if ( "ru".equalsIgnoreCase(tempLanguageInfo) ) {
				if ( !checkExistLanguageInfo(mLanguageInfoList, "RUCC") ) {
					mLanguageInfoList.add("RUCC");
				}
			} else if ( "und".equalsIgnoreCase(tempLanguageInfo) ) {
				LogUtil.debug(LOGD, "setVttData() tempLanguageInfo is und");
			}
		}
		if ( AndroidUtil.isListEmpty(mLanguageInfoList) ) {
			LogUtil.debug(LOGD, "setVttData() failed. language is null || size is 0");
			return false;
		}
		return true;
	}

	/**
	 * For each language in mLanguageInfoList, records the head of its list in every bucket and the
	 * tail, found by walking next. It then links each bucket's tail to the head of the next bucket
	 * holding that language. For example, KRCC in buckets 0, 2 and 3 gives tail0 to head2 and
	 * tail2 to head3, while bucket entries still point into the joined chain. Languages stored in
	 * buckets but absent from the list are left unlinked.
	 */
	private void linkFrontAndTailNode() {
		HashMap<String, TreeMap<Integer, SmiDataNode>> frontHmap = new HashMap<String, TreeMap<Integer, SmiDataNode>>();
		HashMap<String, TreeMap<Integer, SmiDataNode>> tailHmap = new HashMap<String, TreeMap<Integer, SmiDataNode>>();
		TreeMap<Integer, SmiDataNode> frontTmap = new TreeMap<>();
		TreeMap<Integer, SmiDataNode> tailTmap = new TreeMap<>();

		Iterator<Integer> iter = mSmiTreeMap.keySet().iterator();
		int i = 0;

		while (i < mLanguageInfoList.size()) {
			if (mLanguageInfoList.get(i) == null) {
				break;
			} else {
				for ( int keyData: mSmiTreeMap.keySet() ) {
					if ( mSmiTreeMap.get(keyData).containsKey(mLanguageInfoList.get(i)) ) {
						SmiDataNode headData = mSmiTreeMap.get(keyData).get(mLanguageInfoList.get(i));
						frontTmap.put(keyData, headData);
						frontHmap.put(mLanguageInfoList.get(i), frontTmap);

						// 같은 언어의 tailData get
						while (true) {
							if (headData.next == null) {
								break;
							}
							headData = headData.next;
						}
						tailTmap.put(keyData, headData);
						tailHmap.put(mLanguageInfoList.get(i), tailTmap);
					}
				}
				i++;
				// Builds fresh maps for each language because frontHmap and tailHmap keep
				// references to the previous ones.
				frontTmap = new TreeMap<>();
				tailTmap = new TreeMap<>();
			}
		}

		// set keys(HashMap)
		Set<String> languages = frontHmap.keySet();
		Iterator<String> iterator = languages.iterator();

		while (iterator.hasNext()) {
			String language = iterator.next();
			TreeMap<Integer, SmiDataNode> frontTreemap = frontHmap.get(language);
			TreeMap<Integer, SmiDataNode> tailTreemap = tailHmap.get(language);

			Iterator<Integer> frontNodeKeys = frontTreemap.keySet().iterator();
			Iterator<Integer> tailNodeKeys = tailTreemap.keySet().iterator();

			// the first head has no preceding tail; link each tail to the next key's head
			frontNodeKeys.next();

			// The tail iterator lags one key behind the front iterator, so each pair is the tail
			// of the previous bucket and the head of the current one.
			while(frontNodeKeys.hasNext()) {
				int frontNodekey = frontNodeKeys.next();
				int tailNodeKey = tailNodeKeys.next();

				SmiDataNode frontNode = frontTreemap.get(frontNodekey);
				SmiDataNode tailNode = tailTreemap.get(tailNodeKey);

				tailNode.next = frontNode;
				frontNode.previous = tailNode;
			}
		}
	}

	/**
	 * Returns the head of the lowest bucket that holds
	 * this language.
	 */
	protected SmiDataNode getSmiDataHeader(String language) {

		if ( mSmiTreeMap != null) {
			// After linking, the head of the lowest bucket is also the start of the language's
			// whole joined chain.
			for (int i : mSmiTreeMap.keySet()) {
				if (mSmiTreeMap.containsKey(i) && mSmiTreeMap.get(i).containsKey(language)) {
					return mSmiTreeMap.get(i).get(language);
				}
			}
		}

		return null;
	}

	/**
	 * Inserts a cue into a bucket's time-ordered list and returns the list's head. The cue goes
	 * before the first node whose time is not lower, so equal times land ahead of existing nodes.
	 * For example, with the list 1000 then 3000, 2000 goes between them and the head stays 1000;
	 * 500 becomes the new head; 4000 is appended. A null node gives null.
	 */
	private SmiDataNode insertData(SmiDataNode node, String language, long syncTime, String smiText) {
		SmiDataNode resultNode = null;
		SmiDataNode tempNode = new SmiDataNode(syncTime, smiText);
		SmiDataNode tempHeaderNode = node;

		if ( node == null ){
			return null;
		}
		
		if (node.next != null) {
			if (tempNode.time > node.time) {
				SmiDataNode previousNode = null;
				
				while (true) {
					if ( node == null ){
						break;
					}
					
					// previousNode is always set by the time a node is reached whose time is not
					// lower, because the entry check already found the new time greater than the
					// head's.
					if (tempNode.time > node.time) {
						previousNode = node;
						node = node.next;
					} else {
						previousNode.next = tempNode;
						node.previous = tempNode;
						tempNode.previous = previousNode;
						tempNode.next = node;
						break;
					}
				}
				// Walking off the end means the new cue is the latest one, so it becomes the tail.
				if (node == null) {
					previousNode.next = tempNode;
					tempNode.previous = previousNode;
				}
				resultNode = tempHeaderNode;
			} else {
				tempNode.next = tempHeaderNode;
				tempHeaderNode.previous = tempNode;
				resultNode = tempNode;
			}
		} else {
			// For a single-node list, the new cue goes after the node when it is later; otherwise
			// it becomes the head.
			if (tempNode.time > node.time) {
				node.next = tempNode;
				tempNode.previous = node;
				resultNode = node;
			} else {
				tempNode.next = tempHeaderNode;
				tempHeaderNode.previous = tempNode;
				resultNode = tempNode;
			}
		}
		return resultNode;
	}

	/**
	 * Deletes the file if present; the result of the delete is ignored.
	 */
	private void removeFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
}
