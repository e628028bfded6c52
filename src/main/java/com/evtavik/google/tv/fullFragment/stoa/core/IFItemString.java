/*
 * Holds a string that is written as element text, optionally inside a CDATA section, and read from
 * the first matching descendant element or, failing that, from an attribute. Text that is read
 * passes through convertAsciiToTag before it is stored. Equality ignores case.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IFItemString extends IFItem {
    public String mValue = "";
    /**
     * When this is true and the value is non-empty, getTag wraps the value in CDATA.
     */
    public boolean mIsCdata = false;

    public IFItemString(String itemName) {
        super(itemName);
    }
    public IFItemString(String itemName, String value) {
        super(itemName);
        mValue = value;
    }

    public IFItemString(String itemName, boolean isCdata) {
        super(itemName);
        this.mIsCdata = isCdata;
    }

    /**
     * A null value gives an empty element, and an empty value gives <Name></Name> even when
     * mIsCdata is set. Other text is inserted as it is, without escaping, so the value "a<b"
     * produces <Name>a<b</Name>.
     */
    public String getTag() {
        String retString = "";
        if (mValue != null) {
            retString = new String("<" + mItemName + ">" + mValue + "</" + mItemName + ">");
            if (mIsCdata && mValue.length() > 0) {
                retString = "<" + mItemName + "><![CDATA[" + mValue + "]]></" + mItemName + ">";
            }
        }
        else {
            retString = new String("<" + mItemName + "></" + mItemName + ">");
        }

        return retString;
    }

    public void setValue(Element elements) {
        if (elements == null) {
            return;
        }

        String elementValue = null;
        NodeList childNodeList = elements.getElementsByTagName(mItemName);
        if (childNodeList.getLength() == 0) {
            Attr attributeNode = elements.getAttributeNode(mItemName);
            if (attributeNode == null) {
                return;
            }
            elementValue = attributeNode.getValue();
        } else {
            Node parentNode = childNodeList.item(0);
            if (parentNode == null) {
                return;
            }
            // Only the first child node is read, so if an element starts with a comment, only that
            // node's text is used; an empty element leaves the value unchanged.
            Node childNode = parentNode.getFirstChild();
            if (childNode != null) {
                elementValue = childNode.getNodeValue();
            }
        }

        if (elementValue == null) {
            return;
        }
        // Entity references are unescaped once more after DOM parsing, so doubly encoded text such
        // as "&amp;lt;" arrives as "<".
        mValue = convertAsciiToTag(elementValue);
    }

    /**
     * Replaces a fixed set of named and numeric entities; "&quot;" and "&#34;" become a
     * typographic opening quote, not a plain double quote.
     */
    public String convertAsciiToTag(String str) {
        String convertedString = str;
        if (str != null && str.length() >= 1) {
            // The conversions run only when an ampersand is present; each call pairs the named and
            // numeric forms of the same character.
            if (convertedString.contains("&")) {
                convertedString = convertedString.replaceAll("&lt;", "<").replaceAll("&#60;", "<");
                convertedString = convertedString.replaceAll("&gt;", ">").replaceAll("&#62;", ">");
                convertedString = convertedString.replaceAll("&#40;", "(").replaceAll("&#41;", ")");
                // "&#38;" is replaced after the others, so "&#38;lt;" becomes "&lt;" rather than
                // "<".
                convertedString = convertedString.replaceAll("&#35;", "#").replaceAll("&#38;", "&");
                convertedString = convertedString.replaceAll("&quot;", "“").replaceAll("&#34;", "“");
            }
        }
        return convertedString;
    }

    /**
     * Only another IFItemString compares equal, and case is ignored, so "ABC" equals "abc"; the
     * item name is not compared.
     */
    public boolean equalValue(Object object) {
        if (object instanceof IFItemString) {
            IFItemString item = (IFItemString)object;
            return mValue.equalsIgnoreCase(item.mValue);
        } else {
            return false;
        }
    }
}
