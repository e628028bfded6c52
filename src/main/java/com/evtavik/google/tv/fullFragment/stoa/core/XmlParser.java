/*
 * Parses XML text into a DOM tree and keeps the root element for lookups by tag name. Bytes,
 * streams and strings all end up in parse(String), which replaces the stored root on success and
 * keeps the previous root when parsing throws. Both getters search every descendant of the root
 * and return an empty string when nothing matches or nothing has been parsed.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {
    /**
     * This is null until a parse succeeds.
     */
    private Element mRootElement = null;

    public XmlParser() {
    }

    public void setParsingData(byte[] buffer) {
        if (buffer != null && buffer.length != 0) {
            // new String(buffer) decodes with the platform default charset, which on Android is
            // UTF-8.
            String tempString = new String(buffer);
            this.parse(tempString);
        }
    }

    public void parse(InputStream inputStream) {
        if(inputStream == null) {
          return;
       }
       try {
          BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
          StringBuilder builder = new StringBuilder();
          // Lines are joined again with CRLF, so the original line endings are not kept exactly.
          for(String line = null; (line = reader.readLine()) != null;) {
             builder.append(line).append("\r\n");
          }
          String stringBuilder = builder.toString();
          this.parse(stringBuilder);
       }catch (Exception e) {
       }
    }

    public void parse(String valueString) {
        // Null or empty text is ignored and leaves the stored root unchanged.
        if (valueString == null || valueString.length() == 0) {
            return;
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Keep external entities from being resolved; parsers without these features still work as before
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException e) {
            Log.w("[XmlDomParser]", "[parse]: external entity features not supported");
        }
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The string is encoded again as UTF-8 bytes, and the parser detects the encoding from
            // those bytes and from any XML declaration.
            InputSource is = new InputSource(new ByteArrayInputStream(valueString.getBytes("utf-8")));
            Document xmlDoc = db.parse(is);
            this.mRootElement = xmlDoc.getDocumentElement();
            // normalize merges adjacent text nodes, so getFirstChild in the lookups below sees
            // contiguous text as one node.
            this.mRootElement.normalize();
        }
        catch (SAXException e1) {
            Log.e("[XmlDomParser]", "[parse]: SAXException", e1);
        }
        catch (IOException e2) {
            Log.e("[XmlDomParser]", "[parse]: IOException", e2);
        }
        catch (ParserConfigurationException e3) {
            Log.e("[XmlDomParser]", "[parse]: ParserConfigurationException", e3);
        }
        catch (Exception e) {
            Log.e("[XmlDomParser]", "[parse]: Exception", e);
        }

    }

    public Element getRootElement() {
        return this.mRootElement;
    }

    /**
     * Returns the text of the first child of the first matching element whose first child has a
     * value. For <a><b>x</b></a>, getElementValue("b") gives "x"; an empty element, or one whose
     * first child is an element, is passed over for the next match.
     */
    public String getElementValue(String nodeName) {
        if (nodeName == null || nodeName.length() < 1 || mRootElement == null) {
            return "";
        }

        NodeList nodeList = this.mRootElement.getElementsByTagName(nodeName);

        for(int j = 0; j < nodeList.getLength(); ++j) {
            Node node = nodeList.item(j);
            if(node != null) {
                Node childNode = node.getFirstChild();
                if (childNode != null) {
                    String value = childNode.getNodeValue();
                    if(childNode.getNodeValue() != null) {
                        return value;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Unlike getElementValue, this does not check nodeName; it returns "" if nothing was
     * parsed.
     */
    public String getAttributeValue(String nodeName, String attibuteName) {
        if (this.mRootElement == null) {
            return "";
        }
        NodeList nodeList = this.mRootElement.getElementsByTagName(nodeName);

        for(int i = 0; i < nodeList.getLength(); ++i) {

            Node node = nodeList.item(i);
            // Returns the attribute from the first matching element that has it, so for <r><i/><i
            // k="v"/></r> the call with "i" and "k" gives "v".
            if(node.getNodeType() == Node.ELEMENT_NODE && ((Element)node).hasAttribute(attibuteName)) {
                return ((Element)node).getAttribute(attibuteName);
            }
        }

        return "";
    }
}
