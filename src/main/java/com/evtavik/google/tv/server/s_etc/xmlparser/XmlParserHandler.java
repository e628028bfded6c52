/*
 * Base for handlers that take parsed XML values and events keyed by TagPath. Each handler gets its
 * context once, at construction, and looks up that context's maps on every call. set routes a
 * value to the matching Setter, and notifyEvent routes a message to the matching Notifier. Both
 * return false when nothing is registered for the path.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

public abstract class XmlParserHandler {
	private final XmlParserHandlerContext m_oXmlParserHandlerContext;
	
	/**
	 * The abstract init method runs before the subclass's own field initializers, so it must not
	 * rely on them.
	 */
	public XmlParserHandler() throws XmlParserException {
		m_oXmlParserHandlerContext = initXmlParserHandlerContext();
	}
	
	protected abstract XmlParserHandlerContext initXmlParserHandlerContext() throws XmlParserException;
	
	public boolean set(TagPath oTagPath, String oValue) throws XmlParserException {
		if (oTagPath == null) {
			throw new XmlParserException("'oTagPath' is null", XmlParserException.INVALID_PARAMETER);
		}
		
		// A path with no registered Setter is not an error; the caller just gets false.
		Setter oSetter = this.m_oXmlParserHandlerContext.m_oTagPathSetterHashMap.get(oTagPath);
		if (oSetter != null) {
			oSetter.set(this, oValue);
			return true;
		}
		return false;
	}
	
	public boolean notifyEvent(TagPath oTagPath, Message oMessage) throws XmlParserException {
		if (oTagPath == null) {
			throw new XmlParserException("'oTagPath' is null", XmlParserException.INVALID_PARAMETER);
		}
		
		Notifier oNotifier = this.m_oXmlParserHandlerContext.m_oTagPathNotifierHashMap.get(oTagPath);
		if (oNotifier != null) {
			oNotifier.signal(this, oMessage);
			return true;
		}
		return false;
	}
}
