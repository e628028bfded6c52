/*
 * Fills one slot of the String array that a method-invoke action pushed on the object stack. With
 * an attribute name, it stores that attribute of the current element when the element starts;
 * without one, it stores the element's trimmed body text when it ends.
 */
package com.lordara.inibase.misc.xml;

import org.xml.sax.Attributes;

final class ArrayElementAction extends XmlAction {
    private int    arrayIndex;
    private String attributeName;

    public ArrayElementAction(int i, String name) {
        arrayIndex    = i;
        attributeName = name;
    }

    final public void end(SaxContext context) { 
        if (attributeName != null) {
            return;
        }
        String[] params = (String[]  )context.getObjectStack().peek();

        params[arrayIndex] = context.getBody().trim();
    }

    final public void start(SaxContext context) {
        if (attributeName == null) {
            return;
        }

        String[] params = (String[]) context.getObjectStack().peek();
        // The last tag is the element now opening, so its own attributes are read; an absent
        // attribute stores null in the slot.
        Attributes attr = context.getAttributes(context.getTagCount() - 1);

        params[arrayIndex] = attr.getValue(attributeName);
    }
}
