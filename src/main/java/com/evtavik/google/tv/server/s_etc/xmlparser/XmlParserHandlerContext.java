/*
 * Builds the lookup tables a handler reads, once per instance. init scans one class by reflection:
 * fields with a SetterHint become Setters, and methods with a NotifierHint become Notifiers. Each
 * is stored under a TagPath made from every id in its hint. XmlParserHandler.set and notifyEvent
 * then read these two maps. A translator named in a SetterHint is searched for from the class up
 * through its superclasses, and every matched field, method and translator is made accessible.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class XmlParserHandlerContext {
	protected final HashMap<TagPath, Setter> m_oTagPathSetterHashMap = new HashMap<TagPath, Setter>();
	protected final HashMap<TagPath, Notifier> m_oTagPathNotifierHashMap = new HashMap<TagPath, Notifier>();
	private boolean m_blIsInitialized = false;
	
	/**
	 * getDeclaredFields covers only this class's own fields; inherited annotated fields are not
	 * registered.
	 */
	private void scanSetters(final Class<?> oClass, final HashMap<TagPath, Setter> oTagPathSetterHashMap) throws XmlParserException {
		for (Field oField : oClass.getDeclaredFields()) {
			final SetterHint oSetterHint = oField.getAnnotation(SetterHint.class);
			if (oSetterHint == null) {
				continue;
			}
			
			Method oTranslator = null;
				
			final String oTranslatorName = oSetterHint.translator();
			// An empty translator name means no translator, so the Setter is built with null.
			if (!oTranslatorName.equals("")) {
				Class<?> oClazz = oClass;
				// The first class from oClass upward for which getTranslator returns non-null
				// wins. If none does, the loop ends at null and oTranslator stays null.
				while (oClazz != null) {
					oTranslator = Setter.getTranslator(oClazz, oTranslatorName);
					if (oTranslator != null) {
						Setter.testInterface(oTranslator, oField.getType());
						oTranslator.setAccessible(true);
						break;
					}
					
					oClazz = oClazz.getSuperclass();
				}
			}
			
			final String oID = oSetterHint.id();
			final String[] oIDs = oSetterHint.ids();
			// Exactly one of id and ids must be given; both or neither throw MALFORMED_HINT. If
			// two entries produce equal TagPaths, put keeps the one scanned last.
			if (!oID.equals("")) {
				if (oIDs.length != 0) {
					throw new XmlParserException("identifier should be one", XmlParserException.MALFORMED_HINT);
				}
				TagPath oTagPath = new TagPath(oID, null);
				oTagPathSetterHashMap.put(oTagPath, new Setter(oField, oTranslator));
			} else {
				if (oIDs.length == 0) {
					throw new XmlParserException("identifier not found", XmlParserException.MALFORMED_HINT);
				} else {
					for (int i = 0; i < oIDs.length; i++) {
						TagPath oTagPath = new TagPath(oIDs[i], null);
						oTagPathSetterHashMap.put(oTagPath, new Setter(oField, oTranslator));
					}
				}
			}

			oField.setAccessible(true);
		}
	}
	
	private void scanNotifiers(final Class<?> oClass, final HashMap<TagPath, Notifier> oTagPathNotifierHashMap) throws XmlParserException {
		for (Method oMethod : oClass.getDeclaredMethods()) {
			final NotifierHint oNotifierHint = oMethod.getAnnotation(NotifierHint.class);
			if (oNotifierHint == null) {
				continue;
			}
			
			Notifier.testInterface(oMethod);
			
			final String oID = oNotifierHint.id();
			final String[] oIDs = oNotifierHint.ids();
			final int oSubs = oNotifierHint.subs();
			if (!oID.equals("")) {
				if (oIDs.length != 0) {
					throw new XmlParserException("identifier should be one", XmlParserException.MALFORMED_HINT);
				}
				TagPath oTagPath = new TagPath(oID, null);
				// A single id gets index 0. With ids, each Notifier gets its array position, so
				// ids {"a","b"} yield 0 and 1.
				oTagPathNotifierHashMap.put(oTagPath, new Notifier(oMethod, 0, oSubs));
			} else {
				if (oIDs.length == 0) {
					throw new XmlParserException("identifier not found", XmlParserException.MALFORMED_HINT);
				} else {
					for (int i = 0; i < oIDs.length; i++) {
						TagPath oTagPath = new TagPath(oIDs[i], null);
						oTagPathNotifierHashMap.put(oTagPath, new Notifier(oMethod, i, oSubs));
					}
				}
			}

			oMethod.setAccessible(true);
		}
	}

	/**
	 * Synchronized, and guarded by the flag, so the scan runs at most once per context. A later
	 * call, even with another class, changes nothing. If a hint error throws midway, the flag
	 * stays false and the maps stay partly filled.
	 */
	public synchronized void init(final Class<? extends XmlParserHandler> oXmlParserHandlerSubClass) throws XmlParserException {
		if (!this.m_blIsInitialized) {
			scanSetters(oXmlParserHandlerSubClass, this.m_oTagPathSetterHashMap);
			scanNotifiers(oXmlParserHandlerSubClass, this.m_oTagPathNotifierHashMap);
			this.m_blIsInitialized = true;
		}
	}
}
