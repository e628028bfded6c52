package com.lordara.inibase.misc.xml;

import java.lang.reflect.Method;
import java.util.Stack;

/**
 * Calls methodName on the stack top, passing the object directly beneath it as the single
 * argument.
 */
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
        // Popping and re-pushing only reads the second entry and leaves the stack unchanged.
        Object obj1  = stack.pop();
        Object obj2  = stack.peek();
        stack.push(obj1);

        String methodName2 = obj2.getClass().getName();

        if (context.getDebug() > 0) {
            context.log("Calling " + obj1.getClass().getName() + "." + 
                methodName + " " + methodName2 );
        }

        Class[] argClasses = new Class[1];
	// Without paramClassName the parent's exact runtime class must match the parameter, so a
	// method declared with a supertype or interface needs paramClassName.
	if ( paramClassName == null ) {
	    argClasses[0] = obj2.getClass();
	} else {
	    argClasses[0] = Class.forName(paramClassName);
	}

        Class  clas = obj1.getClass();
        Method method = clas.getMethod(methodName, argClasses);
        method.invoke(obj1, new Object[] { obj2 });
    }
}
