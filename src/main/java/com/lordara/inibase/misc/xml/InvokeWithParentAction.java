/*
 * When the element ends, calls a named method on the object at the top of the object stack and
 * passes it the object just below. The stack is left as it was found: the child is popped to reach
 * the parent, then pushed back.
 */
package com.lordara.inibase.misc.xml;

import java.lang.reflect.Method;
import java.util.Stack;

final class InvokeWithParentAction extends XmlAction {
    private String methodName;
    private String paramClassName = null;

    public InvokeWithParentAction(String name) {
        methodName = name;
    }
    
    public InvokeWithParentAction(String name, String paramClassName) {
        methodName = name;
	this.paramClassName = paramClassName;
    }
    
    final public void end(SaxContext context) throws Exception { 
        Stack  stack = context.getObjectStack();
        Object child  = stack.pop();
        Object parent  = stack.peek();
        stack.push(child);

        String parentClassName = parent.getClass().getName();

        if (context.getDebug() > 0) {
            context.log("Calling " + child.getClass().getName() + "." + 
                methodName + " " + parentClassName );
        }

        // getMethod matches parameter types exactly, so by default the method must be declared
        // with the parent's runtime class; paramClassName lets the caller name a supertype or
        // interface instead.
        Class[] argClasses = new Class[1];
	if ( paramClassName == null ) {
	    argClasses[0] = parent.getClass();
	} else {
	    argClasses[0] = Class.forName(paramClassName);
	}

        Class  clas = child.getClass();
        Method method = clas.getMethod(methodName, argClasses);
        method.invoke(child, new Object[] { parent });
    }
}
