/*
 * Calls a named method on the object at the top of the object stack, with String arguments
 * gathered from the element. When arguments are expected, start pushes an empty String array for
 * nested array-element actions to fill, and end pops it. When none are expected, the element's
 * trimmed body becomes the single argument, or there is no argument if the body is empty.
 * Arguments declared int, long or boolean by position are converted, others stay Strings, and the
 * method is found by those exact parameter types.
 */
package com.lordara.inibase.misc.xml;

import java.lang.reflect.Method;
import java.util.Stack;

final class MethodInvokeAction extends XmlAction {
    private int argCount;
    private String[] paramTypes;
    private String methodName;
    /**
     * The class of a String literal, that is String.class, used as the parameter type of every
     * unconverted argument.
     */
    private static Class stringClass = "String".getClass();

    public MethodInvokeAction(String name, int args) { 
        methodName = name;
        argCount   = args;
    }
    
    public MethodInvokeAction(String name, int args, String paramArray[]) { 
        methodName = name;
        argCount   = args;
	paramTypes = paramArray;
    }

    /**
     * With zero array arguments the body text is the one argument, and returnClassName gives its
     * type; for example "int" with body "42" calls name(int 42).
     */
    public MethodInvokeAction(String name, String returnClassName) {
        methodName = name;
        argCount = 0;
	paramTypes = new String[1];
	paramTypes[0] = returnClassName;
    }

    final public void end(SaxContext context) throws Exception {
        Stack stack = context.getObjectStack();
        String[] params = null;

        if (argCount > 0) {
            params = (String[])stack.pop();
        }

        Object obj   = stack.peek();

        if (argCount == 0) {
            params=new String[1];
            params[0] = context.getBody().trim();

            if (context.getDebug() > 0) {
                context.log(obj.getClass().getName() + "." + 
		    methodName + "( " + params[0] + ")");
            }

            // An empty body turns the call into one with no arguments, e.g. setFoo() rather than
            // setFoo("").
            if (params[0].length() == 0) {
                params = new String[0];
            }
        }

        if (params == null) {
            throw new Exception("params is null");
        }

	Class[] argClasses = new Class[params.length];
	Object[] objParams = new Object[params.length];

	for ( int index = 0; index < params.length; index++ ) {
	    if (paramTypes != null) {
		if ("int".equals(paramTypes[index])) {
		    // A null slot, left by an absent attribute, becomes 0; non-numeric text throws
		    // NumberFormatException.
		    if (null == params[index]) {
			objParams[index] = new Integer(0);
		    } else {
			objParams[index] = new Integer(params[index]);
		    }
		    argClasses[index] = Integer.TYPE;
		    continue;
		}

		if ("long".equals(paramTypes[index])) {
		    if (null == params[index]) {
			objParams[index] = new Long(0);
		    } else {
			objParams[index] = new Long(params[index]);
		    }
		    argClasses[index] = Long.TYPE;
		    continue;
		}

		if ("boolean".equals(paramTypes[index])) {
		    if (null == params[index]) {
			objParams[index] = new Boolean(false);
		    } else {
			// Boolean(String) is true only for "true" in any letter case; any other text gives
			// false.
			objParams[index] = new Boolean(params[index]);
		    }
		    argClasses[index] = Boolean.TYPE;
		    continue;
		}
	    }

	    objParams[index] = params[index];
	    argClasses[index] = stringClass;
	}

        Class    aClass  = obj.getClass();
        Method   method;

	try {
	    method = aClass.getMethod(methodName, argClasses);
	} catch (NoSuchMethodException e) {
	    // A missing method is logged and skipped rather than thrown, so parsing goes on.
	    context.log( "Can't find method " + methodName + " in " + obj
		+ " CLASS " + obj.getClass() );
	    return;
	}

        method.invoke(obj, objParams);

        if (context.getDebug() > 0) {
            StringBuffer buf = new StringBuffer();

            buf.append(obj.getClass().getName() + "." + 
		methodName + "( ");

            // Lists only the first argCount values, so a call built from body text is logged with
            // empty parentheses.
            for (int i = 0; i < argCount; i++) {
                if (i > 0) {
                    buf.append(", ");
                }

                buf.append(params[i]);
            }
            
            buf.append(")");

            if (context.getDebug() > 0) {
                context.log(buf.toString());
            }
        }
    }

    final public void start(SaxContext context) {
        Stack stack = context.getObjectStack();

        if (argCount == 0) {
            return;
        }

        String[] params = new String[argCount];
        stack.push(params);
    }
}
