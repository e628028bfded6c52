/*
 * Rules are stored in a map from slash-joined qualified element names, starting at the document
 * root, to lists of actions. readXml's SAX handler tracks the current path and keeps a text buffer
 * for each open element. At every start and end it runs the actions registered for exactly that
 * path. All actions share one object stack, so the order of rules on a path decides what each
 * action finds on top of the stack.
 */
package com.lordara.pki.util;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Maps an XML document onto objects by rules: each rule names a tag path, e.g.
 * "jpkcs11-jce/token-manager/token", and an action that runs when an element at that path starts
 * and ends. The actions work on a stack of objects whose bottom is the root given to readXml:
 * objectCreate pushes a new object, addChild hands the top object to the one below it, and
 * methodSetter calls a method of the top object with String arguments, taken from the element's
 * body or, with methodParam, from its attributes. End actions run in the reverse order of their
 * rules.
 */
public class XmlMapper {

    /** One step of a rule. */
    public abstract static class Action {
        /**
         * Both phases do nothing by default, so an action overrides only the phase it needs.
         */
        void start(Stack objects, Attributes attributes) throws Exception {
        }

        void end(Stack objects, String body) throws Exception {
        }
    }

    /**
     * Maps a path to a List of Action in the order the rules were added; several rules may share
     * one path.
     */
    private final Map rules = new HashMap();

    /**
     * Appends, so the order of addRule calls is the start order on a path and its reverse is the
     * end order. Add objectCreate before addChild or methodSetter on the same path, so that their
     * end steps still find the new object on top of the stack.
     */
    public void addRule(String path, Action action) {
        List list = (List) rules.get(path);
        if (list == null) {
            list = new ArrayList();
            rules.put(path, list);
        }
        list.add(action);
    }

    /**
     * Pushes a new object of the class (public no-argument constructor) at the start of the
     * element, and pops it at its end.
     */
    public Action objectCreate(final String className) {
        return new Action() {
            void start(Stack objects, Attributes attributes) throws Exception {
                // newInstance requires a public no-argument constructor. Any failure here reaches
                // the caller of readXml as an IllegalStateException naming the element.
                objects.push(Class.forName(className).newInstance());
            }

            void end(Stack objects, String body) {
                objects.pop();
            }
        };
    }

    /**
     * At the end of the element, calls method(child) on the object below the top, the child being
     * the top object and paramClassName the method's parameter type.
     */
    public Action addChild(final String method, final String paramClassName) {
        return new Action() {
            void end(Stack objects, String body) throws Exception {
                Object child = objects.peek();
                // The parent is the object directly below the child, so the stack must hold at
                // least two objects when this runs.
                Object parent = objects.get(objects.size() - 2);
                // getMethod finds only public methods whose single parameter type is exactly
                // paramClassName. A method declared with a supertype parameter is not found when a
                // subtype name is given.
                Method m = parent.getClass().getMethod(method, new Class[] {Class.forName(paramClassName)});
                m.invoke(parent, new Object[] {child});
            }
        };
    }

    /**
     * At the end of the element, calls method on the top object with paramCount String arguments,
     * which methodParam rules fill; with no arguments it is called with the element's body.
     */
    public Action methodSetter(final String method, final int paramCount) {
        return new Action() {
            void start(Stack objects, Attributes attributes) {
                if (paramCount > 0) {
                    objects.push(new String[paramCount]);
                }
            }

            void end(Stack objects, String body) throws Exception {
                // With parameters, the String[] pushed at start is on top, because methodParam
                // only fills it. Without parameters, the trimmed body is the only argument, so a
                // body of "  42\n" is passed as "42".
                String[] params = paramCount > 0 ? (String[]) objects.pop() : new String[] {body.trim()};
                Class[] types = new Class[params.length];
                for (int i = 0; i < types.length; i++) {
                    types[i] = String.class;
                }
                // Once the argument array is popped, the target is the object that was on top
                // before this element started.
                Object target = objects.peek();
                target.getClass().getMethod(method, types).invoke(target, (Object[]) params);
            }
        };
    }

    /**
     * Sets argument index of the enclosing methodSetter to the element's attribute.
     */
    public Action methodParam(final int index, final String attributeName) {
        return new Action() {
            // Writes into the String[] on top of the stack, so it must run after the
            // methodSetter's start, either added later on the same path or on a child element. A
            // missing attribute leaves null, and an index of paramCount or more throws.
            void start(Stack objects, Attributes attributes) {
                ((String[]) objects.peek())[index] = attributes.getValue(attributeName);
            }
        };
    }

    /**
     * Reads the document, with root at the bottom of the object stack.
     */
    public void readXml(File xml, Object root) throws Exception {
        final Stack objects = new Stack();
        objects.push(root);
        // The handler works with qName, so any namespace prefix becomes part of the rule path.
        SAXParserFactory.newInstance().newSAXParser().parse(xml, new DefaultHandler() {
            private final Stack path = new Stack();
            private final Stack bodies = new Stack();

            private List actions() {
                // Joins the open element names with '/', so a root a containing b gives "a/b". A
                // path with no rules returns null, which means no actions run.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < path.size(); i++) {
                    if (i > 0) sb.append('/');
                    sb.append(path.get(i));
                }
                return (List) rules.get(sb.toString());
            }

            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                path.push(qName);
                // Each element gets its own buffer, so text inside nested children never mixes
                // into the parent's body.
                bodies.push(new StringBuffer());
                List list = actions();
                for (int i = 0; list != null && i < list.size(); i++) {
                    try {
                        ((Action) list.get(i)).start(objects, attributes);
                    } catch (Exception e) {
                        // startElement here declares no checked exceptions, so failures are
                        // rethrown unchecked, keeping the element name and the cause.
                        throw new IllegalStateException(qName + ": " + e, e);
                    }
                }
            }

            // SAX may deliver one text run in several calls; appending collects the whole body
            // before endElement reads it.
            public void characters(char[] ch, int start, int length) {
                ((StringBuffer) bodies.peek()).append(ch, start, length);
            }

            public void endElement(String uri, String localName, String qName) {
                String body = bodies.pop().toString();
                List list = actions();
                // Runs the actions in reverse order, and before path.pop, so the lookup uses the
                // same path as startElement did.
                for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                    try {
                        ((Action) list.get(i)).end(objects, body);
                    } catch (Exception e) {
                        throw new IllegalStateException(qName + ": " + e, e);
                    }
                }
                path.pop();
            }
        });
    }
}
