package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;

/**
 * {@link com.lordara.license.crypto.asn1} 패키지의 최상위 클래스로, 다른 종류의 ASN.1 객체가 사용자에게
 * 공통적으로 제공해야 하는 메소드를 나열하고 non-type-related 메소드 중 자주 사용되는 메소드를 구현해 놓았다. <br>
 * 개발자는 다른 ASN.1 형식을 지원하기 위해 그것과 관련된 클래스를 ASN1의 자손으로 구현하여 사용할 수 있다.
 * 
 * @see com.lordara.license.crypto.asn1.ASN1Notifier
 * 
 */
public abstract class ASN1 {

	/**
	 * Indefinite Length로 encoding된 객체인지 여부
	 */
	boolean		indefinite	= false;
	boolean		constructed	= false;
	/*
	 * encodeTo()에 전달된 태깅 방식
	 * 	true for explicit tagging
	 *	false for implicit tagging
	 */
	boolean		explicitEncoding	= false;

	protected ASN1Type TYPE;
	/**
	 * Notifiers all share one argument, and each addNotifier call overwrites it for every notifier
	 * already registered.
	 */
	private ASN1Notifier[]	notifiers;
	private int				notifierArg;

	/**
	 * 구성요소를 가질 수 있는 ASN.1 객체들에게만 사용할
	 * 수 있는 메소드이다. <code>ASN1 </code>객체를 구성요소로 추가한다.
	 * 
	 * @param comp 구성요소로 추가할 <code>ASN.1</code> 객체
	 * @throws ASN1Exception 이 메소드를 지원하지 않는 타입인 경우, 이 예외를 발생시킨다.
	 * @see com.lordara.license.crypto.asn1.SEQUENCE#addComponent(ASN1)
	 */
	public void addComponent(ASN1 comp) throws ASN1Exception {
		// The component methods throw by default and must be overridden by types that hold
		// components.
		throw new com.lordara.license.crypto.asn1.ASN1Exception(TYPE.getName()
		        + "은(는) addComponent()를 지원하지 않습니다.");
	}

	/**
	 * 현재 객체에 추가적인 알림 구현체를 등록하여, encoding 시에 {@link com.lordara.license.crypto.asn1.ASN1Notifier}의 
	 * callNotified 메소드가 호출되도록 한다.
	 * @param notif 현재 객체에 등록할 알림 구현체
	 * @param arg 알림 메소드에 전달할 인자
	 */
	public void addNotifier(ASN1Notifier notif, int arg) {

		notifierArg = arg;
		if (notifiers == null) {
			notifiers = new ASN1Notifier[1];
			notifiers[0] = notif;
		} else {
			// Grows the array by one and keeps its runtime component type, so adding N notifiers
			// copies O(N^2) elements in all.
			ASN1Notifier[] tmpNotif = (ASN1Notifier[]) Array.newInstance(notifiers.getClass().getComponentType(),
			        notifiers.length + 1);
			System.arraycopy(notifiers, 0, tmpNotif, 0, Math.min(tmpNotif.length, notifiers.length));
			notifiers = tmpNotif;
			notifiers[notifiers.length - 1] = notif;
		}
	}

	/**
	 * 구성 요소를 가지고 있는 타입의 ASN1 객체에만 사용할 수 있는 함수이다.<br>
	 * 구성 요소의 개수를 리턴하는 메소드이다.
	 * 
	 * @return 구성요소의 개수.
	 * @throws ASN1Exception 이 메소드를 지원하지 않는 타입인 경우, 이 예외를 발생시킨다.
	 */
	public int countComponents() throws ASN1Exception {
		throw new com.lordara.license.crypto.asn1.ASN1Exception(TYPE.getName()
		        + "은(는) countComponents()를 지원하지 않습니다.");
	}

	/* 현재 객체의 내용을 스트림에 기록한다 */
	protected abstract void encode(OutputStream os) throws IOException;

	protected abstract void decode(InputStream is, int length) throws ASN1Exception, IOException;

	/**
	 * 등록된 알림 구현체를 호출한 뒤, 지정된 스트림 상에 ASN.1 객체를 encoding하여 기록한다.
	 * @param os ASN.1 객체가 기록될 스트림
	 * @param explicit <code>true</code>이면 명시적 태깅을, <code>false</code>이면 암시적 태깅을
	 *            제공한다.
	 * @throws IOException 주어진 스트림으로 데이터를 기록할 수 없거나 알림 구현체에서 오류가 발생한 경우
	 */
	public void encodeTo(OutputStream os, boolean explicit) throws IOException {
		if (notifiers != null) {
			try {
				for (int i = 0; i < notifiers.length; i++) {
					// Notifiers run before explicitEncoding is set and before encode, so they can
					// change this object before it is written.
					notifiers[i].callNotified(this, notifierArg);
				}
			} catch (ASN1Exception ae) {
				throw new IOException("ASN1Notifier 오류 발생: " + ae.toString());
			}

		}
		explicitEncoding = explicit;
		encode(os);

	}

	/**
	 * 현재 ASN1 객체의 {@link com.lordara.license.crypto.asn1.ASN1#TYPE} 멤버 변수의 데이터 타입을
	 * 리턴한다.
	 * @return 데이터 타입
	 */
	public ASN1Type getAsn1Type() {
		return TYPE;
	}

	/**
	 * 구성 요소를 가지고 있는 타입의 ASN1 객체에만 사용할 수 있는 함수이다.<br>
	 * 
	 * @param number 가져오고자 하는 구성 요소의 순번. 첫번째 요소의 번호는 0이다.<br>
	 *            0~{@link com.lordara.license.crypto.asn1.ASN1#countComponents()}-1 까지
	 *            사용할 수 있다.
	 * @return 주어진 순번의 구성 요소인 ASN1 객체
	 * @throws ASN1Exception 이 메소드를 지원하지 않는 타입인 경우, 이 예외를 발생시킨다. 
	 */
	public ASN1 getComponentAt(int number) throws ASN1Exception {
		throw new com.lordara.license.crypto.asn1.ASN1Exception(TYPE.getName()
		        + "은(는) getComponentAt(int)를 지원하지 않습니다.");
	}

	/**
	 * 현재 ASN.1 객체의 실제 값을 가져온다.<br>
	 * {@link com.lordara.license.crypto.asn1.ASN1#TYPE} 의 형식에 따라 값의 형식이 
	 * 달라진다.
	 * 
	 * @return 현재 ASN.1 객체에 저장된 실제 값
	 */
	public abstract Object getValue();

	/**
	 * 현재 ASN1 객체의 {@link com.lordara.license.crypto.asn1.ASN1#TYPE} 멤버 변수의 데이터
	 * 타입이 인자로 넘어오는 데이터 타입과 같은지 검사한다.<br>
	 * 원하는 데이터 타입이 {@link com.lordara.license.crypto.asn1.ConSpec ConSpec} 일 경우는,
	 * {@link com.lordara.license.crypto.asn1.ASN1#TYPE} 멤버 변수의 값에 상관 없이 
	 * 현재 객체가 {@link com.lordara.license.crypto.asn1.ConSpec ConSpec}의 인스턴스라면, 
	 * 이 메소드는 true 를 리턴한다.
	 * 
	 * @param type 검사하고자 하는 데이터 타입
	 * @return 주어진 데이터타입과 일치하면 true, 일치하지 않으면 false 리턴.
	 * @see com.lordara.license.crypto.asn1.ConSpec
	 */
	public boolean instanceOf(ASN1Type type) {
		// ConSpec is checked by class because a ConSpec instance's TYPE can be something else.
		if (type.equals(ASN1Type.ConSpec)) {
			return this instanceof ConSpec;
		}
		return TYPE.equals(type);
	}

	/**
	 * 현재 ASN.1 객체가 다른 ASN.1 객체를 구성요소로 포함하고 있는지에 대한 여부 판별.
	 * 
	 * @return 현재 ASN.1 객체가 구성요소를 가지고 있으면 <code>true</code> 리턴, 그렇지 않으면
	 *         <code>false</code> 리턴
	 */
	public boolean isConstructed() {
		return constructed;
	}

	/**
	 * 현재 ASN.1 객체가 Indefinite Length로 encoding된 것인지 검사한다.
	 * 
	 * @return Indefinite Length로 encoding된 객체이면 <code>true</code>, 아니면
	 *         <code>false</code>
	 * @see #setIndefinite
	 */
	public boolean isIndefinite() {
		return indefinite;
	}

	/**
	 * 현재 ASN.1 객체가 Indefinite Length로 encoding 되었음을 설정한다.
	 * 
	 * @param indefinite Indefinite Length로 encoding 되었다면
	 *            <code>true</code>, 아니면 <code>false</code>
	 */
	public void setIndefinite(boolean indefinite) {
		this.indefinite = indefinite;
	}

	/**
	 * 현재 ASN.1 객체의 실제 값을 세팅한다.<br>
	 * {@link com.lordara.license.crypto.asn1.ASN1#TYPE} 의 형식에 따라 값의 형식이 
	 * 달라진다. <br>
	 * 
	 * @param value 설정하고자 하는 값. 어떠한 ASN1 객체 형식인지에 따라
	 *        타입이 달라진다.
	 */
	public abstract void setValue(Object value);

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(TYPE.getName());
		if (constructed) {
			buff.append("<constructed>");
		}
		if (indefinite) {
			buff.append("<indefinite>");
		}
		// Subclasses are expected to append the value after " = ".
		buff.append(" = ");
		return buff.toString();
	}

}
