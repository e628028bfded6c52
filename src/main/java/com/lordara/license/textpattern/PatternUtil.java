/*
 * Turns a simple wildcard pattern, where '*' stands for any text, into a java.util.regex pattern.
 * It then either matches a whole string against that pattern or only checks that it compiles. All
 * characters other than '*' pass through unchanged, so '.' keeps its regex meaning and an existing
 * ".*" stays as written.
 */
package com.lordara.license.textpattern;

/**
 * <pre>
 * Combinated Utilities for PatternMatching.
 * 
 * PatternUtil.isPatternMatch("com.lordara.ra.RASERVER.*", "com.lordara.RASERVERTs");
 * PatternUtil.isPatternMatch("127.*.0.1", "127.0.0.1");
 * PatternUtil.isPatternMatch(".*", "all.127.0.0.1");
 * PatternUtil.isPatternMatch("127.0.0.1*", "127.0.0.1");
 * 
 * PatternUtil.isRightPattern(".*");
 * PatternUtil.isRightPattern("~!@$$");
 * PatternUtil.isRightPattern("asf[k asd ");
 * PatternUtil.isRightPattern("[k]");
 * 
 * 
 * </pre>
 * 
 */
public class PatternUtil {


    /**
     * '*' 가 있으면 '.*' 로 교체.
     */
    private static String wildcardToRegex(String sourcePattern) {
        int look = 0;
        int firstPoint = 0;
        StringBuffer buf = null; // for append.

        // Each pass looks for the next '*' from one past the last find and copies the text since
        // firstPoint. It then turns a bare '*' into ".*", or keeps it as is when a '.' comes just
        // before it. For example, "127*.0" becomes "127.*.0".
        do {
            look = look + 1;
            look = sourcePattern.indexOf('*', look);

            if (look == -1) { // 더 이상 *가 없는 경우

                if (buf != null) {
                    buf.append(sourcePattern.substring(firstPoint, sourcePattern.length()));
                    return buf.toString();
                }
                else {
                    // When no '*' is found, the original string is returned without copying.
                    return sourcePattern;
                }
            }

            // *가 있는 경우
            if (buf == null) {
                buf = new StringBuffer();
            }
            if (sourcePattern.charAt(look - 1) == '.') { // '.*'인 경우.
                if (buf == null) {
                    buf = new StringBuffer();
                }
                buf.append(sourcePattern.substring(firstPoint, look + 1));
            }
            else { // *만 있는 경우.
                buf.append(sourcePattern.substring(firstPoint, look));
                buf.append(".*");
            }

            firstPoint = look + 1; // next pos.
        }
        while (true);
    }

    /**
     * '*' 를 중심으로 패턴이 같으면 true.
     */
    public synchronized static boolean isPatternMatch(String regex, String str) {
        return java.util.regex.Pattern.matches(wildcardToRegex(regex), str);
    }


    /**
     * regex가 제대로된 값인지 확인.
     */
    public synchronized static boolean isRightPattern(String regex) {
        try {
            // Any exception from conversion or compilation, including PatternSyntaxException,
            // gives false after its stack trace is printed.
            java.util.regex.Pattern.compile(wildcardToRegex(regex));
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static void main(String[] args) {

        System.out.println(isPatternMatch("127.0.0.1*", "127.0.0.1"));
        System.out.println(isPatternMatch("127.*.0.1", "127.0.0.1"));
        System.out.println(isPatternMatch(".*", "all.127.0.0.1"));
        System.out.println(isPatternMatch("com.lordara.ra.RASERVER.*", "com.lordara.ra.RASERVERTs"));

        System.out.println(wildcardToRegex("127.0.0.1*"));
        System.out.println(wildcardToRegex("127.0.0.1.*"));
        System.out.println(wildcardToRegex("127*.0.0.1.*tttttt*ffff.*"));

    }
}
