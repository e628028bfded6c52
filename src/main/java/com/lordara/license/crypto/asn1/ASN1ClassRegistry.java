/*
 * Maps a Class type plus an ASN1Type id to an implementation class in a shared two-level static
 * table, and create looks that pair up and builds the class with its no-argument constructor.
 * Because the table is static, every instance sees every registration, and register must run for a
 * pair before create can find it.
 */
package com.lordara.license.crypto.asn1;

import java.util.Hashtable;

final class ASN1ClassRegistry {
	private static Hashtable implementations = new Hashtable();
	private static Hashtable typeCache = new Hashtable();

	public ASN1ClassRegistry() {
	}

	private static Object instantiate(Class clazz)
			throws java.lang.InstantiationException,
			java.lang.IllegalAccessException {
		try {
			return clazz.newInstance();
		} catch (java.lang.InstantiationException ie) {
			ie.printStackTrace();
		} catch (java.lang.IllegalAccessException iae) {
			iae.printStackTrace();
		}

		return null;
	}

	public static void register(Class type, ASN1Type id, Class impl) {
		Hashtable types = (Hashtable) implementations.get(type);

		if (types == null) {
			types = new Hashtable();
			implementations.put(type, types);
		}

		// Registering the same type and id again replaces the earlier class.
		types.put(id, impl);
	}

	public final Object create(Class type, ASN1Type id, boolean useSurrogates)
			throws java.lang.InstantiationException {
		Hashtable types = (Hashtable) implementations.get(type);

		if (types == null)
			throw new java.lang.InstantiationException(type.getName() + ".");

		Class clazz = (Class) types.get(id);

		if (clazz == null) {
			throw new java.lang.InstantiationException(id
					+ "에 대한 구현을 알 수 없습니다.");
		}

		try {
			return instantiate(clazz);
		} catch (java.lang.IllegalAccessException iae) {
			throw new java.lang.InstantiationException("클래스 " + clazz
					+ "를 사용하여 " + id + "의 인스턴스를 생성중 오류 발생 : "
					+ iae.getMessage());
		}
	}
}
