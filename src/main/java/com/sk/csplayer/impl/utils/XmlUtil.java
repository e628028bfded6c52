/*
 * String-scanning helpers for simple XML; they do not parse. The int[] idx pair carries the cursor
 * between calls: idx[1] is where the next search starts, and after a match idx[0] and idx[1] mark
 * the value. The same array can therefore walk attributes one after another. toXml and
 * toXmlElement go the other way and build element text from an object's public fields.
 */
package com.sk.csplayer.impl.utils;

import com.sk.csplayer.data.DeviceData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class XmlUtil {
	public static float getFloatValue(String xml, String name, int[] idx, float defvalue) {
		String value = getAttributeOrDefault(xml, name, idx, String.valueOf(defvalue));
		return Float.parseFloat(value);		
	}
	public static int getIntValue(String xml, String name, int[] idx, int defvalue) {
		String value = getAttributeOrDefault(xml, name, idx, String.valueOf(defvalue));
		return Integer.parseInt(value);		
	}
	
	public static String toXml(DeviceData data){
		return toXml((Object)data);
	}
	
	public static String toXml(Object data){
		// getFields returns public fields only, inherited ones included, each written as one
		// element in the order reflection gives.
		Field[] fList = data.getClass().getFields();
		
		String retValue = "";
		for(int i = 0; i < fList.length; i++){
			Field curent = fList[i];
			try {
				String name = curent.getName();
				Object value = curent.get(data);
				String valueStr = value == null ? "" : value.toString();
				
				// A field named "$change" is left out of the output.
				if(!name.equals("$change")){
					retValue += toXmlElement(name, valueStr);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}
	
	public static String getAttributeValue(String xml, String name, int[] idx) {				
		// The name is matched as a plain substring from idx[1]. When it is not found, idx[0]
		// becomes -1, idx[1] stays as it was, and the result is "".
		idx[0] = xml.indexOf(name, idx[1]);
		if(idx[0] == -1)
			return "";
		
		idx[0] = (idx[0] + name.length());
		
		// Example: for xml a="5" b="7" with name "b" and idx {0,0}, the match is at 6. The opening
		// quote is at 8, so idx[0]=9 and the closing quote gives idx[1]=10. The result is "7".
		idx[0] = (xml.indexOf("\"", idx[0])) + 1;
		
		idx[1] = xml.indexOf("\"", idx[0]);

		return xml.substring(idx[0], idx[1]);
	}
	
	public static String getAttributeOrDefault(String xml, String name, int[] idx, String defvalue) {
		String value = getAttributeValue(xml, name, idx);
		// A missing attribute and one written as "" both fall back to the default.
		if (value.length() == 0 ) {
			Log.out("XmlUtil", "getValue set default value ["+name +" " + defvalue + "]");
			value = defvalue;
		}

		return value;
	}
	
	public static List getAttributeList(String xml, String name, char ch, int[] idx) {
		String value = getAttributeValue(xml, name, idx);		
		List list = new ArrayList();
		
		int p = 0;
		int i = 0;
		while ((i = value.indexOf(ch, p)) != -1) {
			String tmp = value.substring(p, i);
			list.add(tmp.trim());
			p = i+1;
		}
		// The last piece is always added, so "a, b," gives ["a","b",""] and an empty value gives
		// [""].
		if (i == -1 && p <= value.length()) {
			String tmp = value.substring(p, value.length());
			list.add(tmp.trim());
		}
		
		return list;
	}	
	
	public static int getIntAttribute(String xml, String name, int[] idx) {
		String value = getAttributeValue(xml, name, idx);
		return Integer.parseInt(value);
	}
	
	public static String findAttribute(String xml, String name, int[] idx) {
		// The result is either null or the name itself; the useful output is idx, moved to the
		// match start and just past its end.
		int found = xml.indexOf(name, idx[1]);
		if (found == -1) return null;
		idx[0] = found;
		
		idx[1] = idx[0] + name.length();
		
		return xml.substring(idx[0], idx[1]);
	}
    
	public static int getIntXmlElement(String xml, String name) throws NumberFormatException {
		// A missing element makes getXmlElement return null, and Integer.parseInt(null) throws
		// NumberFormatException.
		return Integer.parseInt(getXmlElement(xml, name));		
	}
	
	public static String getXmlElement(String xml, String name) {
		// Takes the first opening and first closing tag with no nesting awareness; "<w>12</w>"
		// gives "12".
		int idx = xml.indexOf("<" + name + ">");
		if (idx == -1) return null;
		int eidx = xml.indexOf("</" + name + ">");
		if (eidx == -1) return null;		
		return xml.substring(idx + name.length() + 2, eidx);
	}
	
	public static String toXmlElement(String name, int value) {
		if (name == null || name.length() == 0) return "";
		return toXmlElement(name, String.valueOf(value));
	}
	
	public static String toXmlElement(String name, String value) {
		if (name == null || name.length() == 0) return "";
		// The value goes in as given, and null becomes an empty element.
		return "<" + name + ">" + ((value == null) ? "" : value) + "</" + name + ">";
	}  	

     
}
