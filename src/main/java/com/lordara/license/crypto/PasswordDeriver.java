/*
 * Appends the one-time code, left-padded with zeros to six digits, to a password. For otp 4821 and
 * "abc" it returns "abc004821"; longer codes are not cut.
 */
package com.lordara.license.crypto;

/**
 * 일회용 비밀번호(OTP)와 입력된 비밀번호로 개인키 비밀번호를 만든다.
 */
final class PasswordDeriver {
    private final int otp;

    PasswordDeriver(int otp) {
        this.otp = otp;
    }

    String derive(String password) {
        StringBuffer otpText = new StringBuffer(String.valueOf(otp));
        while (otpText.length() < 6) {
            otpText.insert(0, '0');
        }
        return password + otpText;
    }
}
