/*
 * Removes the top object of the object stack when the element ends, logging its class in debug
 * mode.
 */
package com.lordara.inibase.misc.xml;

final class PopAction extends XmlAction {
    public PopAction() { }

    final public void end(SaxContext context) { 
        Object object =  context.getObjectStack().pop();

        if (context.getDebug() > 0) {
            context.log("Pop " + object.getClass().getName());
        }
    }
}
