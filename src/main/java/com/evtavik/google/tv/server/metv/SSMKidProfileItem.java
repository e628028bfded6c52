/*
 * Mutable holder of one kid profile. Every field is a string that starts null, and setters store
 * values without checks.
 */
package com.evtavik.google.tv.server.metv;

/**
 * One kid profile (kid_prf_set entry): sequence, name, birth year and month ("-1" when not given)
 * and gender; adddelType is the event type sent when the profile is added or deleted.
 */
public class SSMKidProfileItem {

	/**
	 * Has a getter but no setter, so this class never changes it from null.
	 */
	private String adddelType = null;
	private String sequence = null;
	private String name = null;
	private String birthYear = null;
	/**
	 * Kept as text, so "-1" for a missing value stays a string, not a number.
	 */
	private String birthMonth = null;
	private String gender = null;

	public String getAdddelType() {
		return adddelType;
	}

	/**
	 * sequence identifies the profile within the set.
	 */
	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}

	public String getBirthMonth() {
		return birthMonth;
	}

	public void setBirthMonth(String birthMonth) {
		this.birthMonth = birthMonth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
