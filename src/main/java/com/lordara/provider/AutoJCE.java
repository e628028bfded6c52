/*
 * Converts objects into counterparts under com.lordara.cryptox.spec. isJCEX and toJCEX both test
 * whether the class's package name contains "cryptox"; toJCEX returns such objects unchanged and
 * otherwise builds the matching cryptox class by reflection, passing the original object to its
 * one-argument constructor. Diagnostic messages go to standard output when LordaraProvider.isPrint
 * is set.
 */
package com.lordara.provider;

import com.lordara.provider.crypto.LordaraProvider;

import java.lang.reflect.Constructor;

public class AutoJCE {

	public static boolean isJCEX(Object o) {
		boolean r = false;
		if( o.getClass().getPackage().getName().indexOf("cryptox") >= 0 )
			r = true;
		return r;
	}

	public static Object toJCEX(Object o){
		if( o == null )	return null;
		String packageName = null;
		try { packageName = o.getClass().getPackage().getName(); } catch (Exception e) {}
		// If the package name cannot be read, the class's toString text, such as "class a.b.C",
		// still holds the package name for the cryptox test.
		if( packageName == null ) {
			try { packageName = o.getClass().toString(); } catch (Exception e) {}
		}
		if( packageName == null ) {
			if( LordaraProvider.isPrint ) System.out.println("JCE 에서 JCEX 로 변환도중 오류 발생!");
			try { if( LordaraProvider.isPrint ) System.out.println("o = " + o.toString()); } catch (Exception e) {}
			try { if( LordaraProvider.isPrint ) System.out.println("o.getClass() = " + o.getClass().toString()); } catch (Exception e) {}
			try { if( LordaraProvider.isPrint ) System.out.println("o.getClass().getName = " + o.getClass().getName()); } catch (Exception e) {}
			try { if( LordaraProvider.isPrint ) System.out.println("o.getClass().getPackage() = " + o.getClass().getPackage().toString()); } catch (Exception e) {}
			try { if( LordaraProvider.isPrint ) System.out.println("o.getClass().getPackage().getName() = " + o.getClass().getPackage().getName()); } catch (Exception e) {}
			return null;
		} else if( packageName.indexOf("cryptox") >= 0 ){
			return o;
		}

		String source = o.getClass().getName();
		// Keeps the class name from character 18 onward and looks it up under
		// com.lordara.cryptox.spec; this depends on the source package prefix being 18 characters
		// long.
		String target = "com.lordara.cryptox.spec." + o.getClass().getName().substring(18);

		Object r = null;

		try {
			Class tClass = Class.forName(target);
			Class sClass = Class.forName(source);

			// The target class must declare a constructor whose parameter type is exactly the
			// source class, because getDeclaredConstructor matches parameter types exactly.
			Constructor con = tClass.getDeclaredConstructor(new Class[] {sClass});
			r = con.newInstance(new Object[]{o});
		}	catch (ClassNotFoundException e)  	{
			if( LordaraProvider.isPrint )
				System.out.println("JCEX Error : Lordara JCEX 가 존재하지 않습니다. com.lordara.cryptox 가 존재하는지 조사하십시오.");
			System.out.println(e);
		} catch (NoSuchMethodException e) {
			if( LordaraProvider.isPrint )
				System.out.println("JCEX Error : Lordara JCEX 에 JCE 로 변환하는 루틴이 없습니다. com.lordara.cryptox 버전을 조사하십시오.");
			System.out.println(e);
		} catch (Exception e) 			{
			if( LordaraProvider.isPrint )
				System.out.println("JCEX Error : JCE 클래스를 JCEX 클래스로 변환하는 도중 오류가 발생했습니다.");
			System.out.println(e);
		}
		return r;
	}
}
