/*
 * At the end of an XML element, uses reflection to call a public one-argument method named
 * methodName on the second object of the context's object stack, passing the top object as the
 * argument.
 */
package com.lordara.inibase.misc.xml;

import java.util.Stack;

final class CallMethodAction extends XmlAction {

	private String methodName;
	private String paramClassName;

	public CallMethodAction(String methodName, String paramClassName) {
		this.methodName = methodName;
		this.paramClassName = paramClassName;
	}

	@Override
	public final void end(SaxContext context) throws Exception {
		Stack s = context.getObjectStack();
		// Popping, peeking and pushing back reads the second entry without changing the stack, so
		// the stack must hold at least two objects.
		Object param = s.pop();
		Object obj = s.peek();
		s.push(param);

		String pkgClassName = obj.getClass().getName();

		if (context.getDebug() > 0) {
			context.log("Calling " + pkgClassName + "." + methodName + " " + param);
		}

		Class[] paramTypes = new Class[1];

		// Without a class name, the lookup uses the argument's exact runtime class, so a method
		// declared with a supertype or interface parameter is not found and NoSuchMethodException
		// is thrown.
		if (paramClassName == null)
			paramTypes[0] = param.getClass();
		else
			paramTypes[0] = Class.forName(paramClassName);

		obj.getClass().getMethod(methodName, paramTypes).invoke(obj, param);
	}
}
