package com.lordara.core.util;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * HashMap과 INI 형식의 value를 관리하는 클래스
 */
final class IniLogConfig {
	
	/**
	 * INI 형식 목록을 구분하기 위한 접두사 설정 값
	 */
	private String sectionPrefix;
	
	/**
	 * INI 형식 목록 안에서.으로 구분되는 값중 name을 꺼내기 위한 key 
	 */
	private String nameKey;
	
	/**
	 * key와 값만이 존재하는 형태를 저장하기 위한 HashMap
	 */
	private HashMap plainValues = new HashMap();
	
	/**
	 * prefix.index와 같이 enum형식으로 존재하는 값을 저장하기 위한 HashMap
	 */
	private HashMap enumValues = new HashMap();
	
	/**
	 * INI 형식으로 그룹화 되어 있는 값을 저장하기 위한 HashMap 
	 */
	private HashMap groupValues = new HashMap();
	
	/**
	 * pending 상태의 plain 형식 속성 저장용 HashMap
	 */
	private HashMap plainPending = new HashMap();
	
	/**
	 * pending 상태의 enumation 형식 속성 저장용 HashMap
	 */
	private HashMap enumPending = new HashMap();
	
	/**
	 * pending 상태의 그룹 형식 속성 저장용 HashMap
	 */
	private HashMap groupPending = new HashMap();
	
	/**
	 * enum 형식 속성을 저장하기 위한 문자열 key들을 저장하는 배열 
	 */
	private String[] enumPrefixes = null;
	
	/**
	 * 기본형 속성에서 제외할 key의 접두사
	 */
	private String defaultPrefix = "inilog4j.";
	
	/**
	 * 값을 저장하고 있는 pending 대상에 추가하는 메소드
	 * @param key 대상의 키값
	 * @param val 저장할 값
	 */
	private void addEntry(String key, String val) {
		
		boolean skipdefault = false;
		
		/**
		 * sectionPrefix를 포함하는 INI 형식으로 된 값인 경우
		 */
		if(sectionPrefix!=null &&key.indexOf(sectionPrefix)>=0&&key.split("[.]").length==3){
			skipdefault=true;
			String section	= key.substring(0,key.lastIndexOf("."));
			String field = key.substring(key.lastIndexOf(".")+1, key.length());
			
			HashMap entry;
			if(groupPending.containsKey(section)){
				/**
				 * 이미 같은 영역이 추가된 경우, 추가된 영역의 key,value 값을 가져옴
				 */
				entry = (HashMap)groupPending.get(section);
			}else{
				/**
				 * 추가된 적이 없으면 빈 HashMap 이용.
				 */
				entry = new HashMap();
			}
			
			/**
			 * Group 형식의 값  key, value를 기존 영역에 추가.
			 */
			entry.put(field, val);	
			
			groupPending.remove(section);
			groupPending.put(section, entry);
		}
		
		if(!skipdefault && this.enumPrefixes!=null){
			for( int i=0; i < enumPrefixes.length; i++) {
				// An enum key contains a listed prefix and has exactly two parts. "p.3" stores
				// field "3" under section "p". The first matching prefix wins.
				if(key.indexOf(this.enumPrefixes[i])>=0&&key.split("[.]").length==2) {
					skipdefault=true;
					
					String section	= key.substring(0,key.lastIndexOf("."));
					String field = key.substring(key.lastIndexOf(".")+1, key.length());
					
					HashMap entry;
					if(enumPending.containsKey(section)){
						/**
						 * 이미 같은 영역이 추가된 경우, 추가된 영역의 key,value 값을 가져옴
						 */
						entry = (HashMap)enumPending.get(section);
					}else{
						/**
						 * 추가된 적이 없으면 빈 HashMap 이용.
						 */
						entry = new HashMap();
					}
					
					/**
					 * Enum 형식의 값  key, index, value를 기존 영역에 추가.
					 * index를 별도로 추출하지 않고 그대로 넣음.
					 * 
					 */	
					entry.put(field, val);	
					
					enumPending.remove(section);
					enumPending.put(section, entry);
					break;
				}
			}
		}
		
		if(!skipdefault) {
			// Keys that match neither form and contain "inilog4j." are dropped instead of stored
			// as plain values.
			if(key.indexOf(defaultPrefix)>=0) {
				return;
			}
			
			/**
			 * key 와 값만 가지고 있는것
			 */
			plainPending.put(key, val);
		}
	}
	
	/**
	 * key를 이용하여 기본형 속성을 가져온다.
	 * @param key 값을 가져올 key값
	 * @return 문자열 형식값.
	 */
	public final String getPlainValue(String key){
		return (String)plainValues.get(key);
	}
	
	/**
	 * pending 대상 HashMap들을 새로 생성함.
	 */
	public final void clearPending(){
		// Maps are replaced, not cleared, so nothing published is affected.
		plainPending 	= new HashMap();
		enumPending 	= new HashMap();
		groupPending	= new HashMap();
	}
	
	/**
	 * 그룹형 key를 지정한다.
	 * 
	 * @param sectionPrefix
	 *            inilog4j section prefix
	 * @param keyListname
	 *            inilog4j section의 list key name.
	 */
	public final void setKeys(String sectionPrefix, String keyListname) {
		this.sectionPrefix = sectionPrefix;
		this.nameKey = keyListname;
	}
	
	/**
	 * Properties 목록을 추가하는 메소드
	 */
	public final void loadProperties(Properties pps, String encoding) throws UnsupportedEncodingException {
		for (Enumeration ekeys = pps.keys(); ekeys.hasMoreElements();) {
			String key = (String) ekeys.nextElement();
			String value = pps.getProperty(key);
			
			// Properties reads files as ISO-8859-1, so the bytes are recovered and decoded again
			// in the requested encoding.
			if(!StringUtil.isNullEmpty(encoding))
				addEntry(key, new String(value.getBytes("ISO-8859-1"),encoding));
			else
				addEntry(key, value);
		}
	}
	
	/**
	 * Enum Type 형식의 대상으로 지정
	 * @param strs
	 */
	public final void setEnumPrefixes(String[] strs){
		this.enumPrefixes = strs;
	}
	
	/**
	 * Enum Type 형식의 값을 접두사와 index를 이용하여 사용.
	 * 
	 * @param prefix Enum Type의 접두사
	 * @param index Enum Type의 index
	 * @return Enum Type 형식의 문자열값
	 */
	public final String getEnumValue(String prefix, String index){
		HashMap entry = (HashMap)this.enumValues.get(prefix);
		
		// The prefix must have been published; otherwise the entry lookup returns null before the
		// index is read.
		return (String)entry.get(index);
	}
	
	/**
	 * Enum Type 형식의 값을 접두사를 이용하여 HashMap으로 추출.
	 * 
	 * @param prefix Enum Type의 접두사
	 * @return Enum Type 형식의 값
	 */
	public final HashMap getEnumValues(String prefix){
		HashMap entry = (HashMap)this.enumValues.get(prefix);
		
		return entry;
	}	
	
	/**
	 * pending 값들을 조회용 HashMap으로 복사
	 */
	public final void publish(){
		/**
		 * pending 상태의 기본형 속성을 복사.
		 */
		plainValues = new HashMap();
		// Lookups go to new maps rather than clearing the old ones, so a map returned before
		// publish keeps its old contents. Pending maps stay filled until clearPending.
		plainValues.putAll(plainPending); 	

		/**
		 * pending 상태의 열거형 속성을 복사.
		 */
		enumValues = new HashMap();
		enumValues.putAll(enumPending);	

		groupValues = new HashMap();

		/**
		 * pending 상태의 그룹형 속성을 그룹명 기준으로 복사.
		 */
		Iterator iterator = groupPending.keySet().iterator();
		while(iterator.hasNext()){
			String key = (String) iterator.next();
			HashMap entry = (HashMap) groupPending.get(key);

			/**
			 * 그룹명을 얻어올 name값 키를 가져오고,
			 */
			String name = (String)entry.get(nameKey);
			HashMap groups = new HashMap();
			
			/**
			 * 그룹의 원소들 목록을 복사.
			 */
			Iterator it2 = entry.keySet().iterator();
			while(it2.hasNext()){
				String entrykey = (String) it2.next();
				String txt		= (String)entry.get(entrykey);
				
				// Null or empty field values are left out of the published group.
				if(!StringUtil.isNullEmpty(txt))
					groups.put(entrykey,txt);
			}
			/**
			 * 그룹명과 함께 map으로 저장.
			 */
			groupValues.put(name, groups);
		}
	}
	
	/**
	 * group명을 이용하여 값 가져오기
	 * @param groupName Group 단위의 그룹명
	 * @return Group 단위의 값
	 */
	public final HashMap getGroupValues(String groupName){
		return (HashMap) groupValues.get(groupName);
	}
	
	/**
	 * toString 메소드 오버라이드
	 */
	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		/**
		 * 기본 key.value 값 출력.
		 */
		if (plainValues.size() > 0) {
			buff.append("#기본형 속성\n");
			for (Iterator iter = plainValues.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				buff.append(key).append("=").append(plainValues.get(key)).append(
						"\n");
			}
		}

		/**
		 * enum 값 출력.
		 */
		if (enumValues.size() > 0) {
			buff.append("#열거형 속성\n");
			for (Iterator iter = enumValues.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				buff.append(key).append("=").append(enumValues.get(key))
				.append("\n");
			}
		}
		
		/**
		 * group형식 값 출력.
		 */
		if (groupValues.size() > 0) {
			buff.append("#그룹형 속성\n");
			for (Iterator iter = groupValues.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				buff.append(key).append("=").append(groupValues.get(key)).append(
				"\n");
			}
		}
		return buff.toString();
	}
}
