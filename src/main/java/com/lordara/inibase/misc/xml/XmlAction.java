/*
 * Gives each action three callbacks over a SaxContext, so a subclass overrides only the ones it
 * needs. Any exception thrown in a callback goes to whatever called it.
 */
package com.lordara.inibase.misc.xml;

/**
 * An action run for an element whose tag path matches: start at the opening tag, end at the
 * closing tag, cleanup after every end of that element has run. All do nothing by default.
 */
abstract class XmlAction {
    public void start(SaxContext context) throws Exception {
    }

    public void end(SaxContext context) throws Exception {
    }

    public void cleanup(SaxContext context) throws Exception {
    }
}
