/*
 * An unchecked exception that keeps a description, the pattern text and an error index, which
 * getMessage lays out as separate lines.
 */
package com.lordara.license.textpattern;

/**
 * An unchecked exception thrown to indicate a syntax error in a
 * regular-expression pattern.
 */

final class PatternParseException extends IllegalArgumentException {

    /**
     * Constructs a new instance of this class.
     *
     * @param  description
     *         A description of the error
     *
     * @param  regex
     *         The erroneous pattern
     *
     * @param  index
     *         The approximate index in the pattern of the error,
     *         or <tt>-1</tt> if this information is not available
     */
	public PatternParseException(String description, String regex, int index) {
        this.description = description;
        this.source = regex;
        this.position = index;
    }

    /**
     * Returns a multi-line string containing the description of the syntax
     * error and its index, the erroneous regular-expression pattern, and a
     * visual indication of the error index within the pattern.
     *
     * @return  The full detail message
     */
    public final String getMessage() {
        String nl = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();
        sb.append(description);
        // A negative index leaves out both the "near index" text and the caret line, so only the
        // description and the pattern are shown.
        if (position >= 0) {
            sb.append(" near index ");
            sb.append(position);
        }
        sb.append(nl);
        sb.append(source);
        if (position >= 0) {
            sb.append(nl);
            // One space is written per index position before the caret. With index 2 and pattern
            // "ab[c", two spaces put '^' under '['.
            for (int i = 0; i < position; i++) sb.append(' ');
            sb.append('^');
        }
        return sb.toString();
    }

    // -- Private --

    private final String description;
    private final int position;
    private final String source;

}
