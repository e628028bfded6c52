/*
 * Creates an object when its element starts and pushes it on the object stack; cleanup pops it
 * again. The class name is fixed unless an attribute name is given and the element carries that
 * attribute, whose value then names the class.
 */
package com.lordara.inibase.misc.xml;

import java.util.Stack;

import org.xml.sax.Attributes;

final class NewInstanceAction extends XmlAction {
    private String className;
    private String attributeName;

    public NewInstanceAction(String className) {
        this.className = className;
    }

    public NewInstanceAction(String className, String attributeName) {
        this.className     = className;
        this.attributeName = attributeName;
    }

    final public void cleanup(SaxContext context) {
        Stack  stack  = context.getObjectStack();
        String tag    = context.getTag(context.getTagCount() - 1);
        // Removes the object pushed by start, so other actions on the same element must leave the
        // stack balanced for the right object to be popped.
        Object object = stack.pop();

        if (context.getDebug() > 0) {
            context.log("pop " + tag + " " + 
                object.getClass().getName() + ": " + object);
        }
    }

    final public void start(SaxContext context) 
        throws Exception {

        Stack  stack   = context.getObjectStack();
        int    tagNum  = context.getTagCount() - 1;
        String tagName = context.getTag(tagNum);

        String name    = className;

        if (attributeName != null) {
            Attributes attrs = context.getAttributes(tagNum);

            if (attrs.getValue(attributeName) != null) {
                name = attrs.getValue(attributeName);
            }
        }

        // Class.newInstance needs an accessible no-argument constructor; an unknown class or a
        // missing constructor propagates as an exception out of start.
        Class    clas   = Class.forName(name);
        Object   object = clas.newInstance();
        stack.push(object);

        if (context.getDebug() > 0) {
            context.log("new " + attributeName + " " + 
                name + " " + tagName + " " + object);
        }
    }
}
