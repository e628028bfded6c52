/*
 * Writes text to a PrintStream, reusing the given stream when it already is one and otherwise
 * wrapping it with auto-flush turned on.
 */
package com.lordara.license.cons;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * 콘솔 출력
 */
public class OutputHandle
{
    private PrintStream out;

    public OutputHandle(OutputStream out)
    {
        this.out = (out instanceof PrintStream) ? (PrintStream)out : new PrintStream(out, true);
    }

    public void print(String s) throws IOException
    {
        out.print(s);
        // The explicit flush makes a prompt without a line end appear at once.
        out.flush();
    }

    public void println(String s) throws IOException
    {
        out.println(s);
    }
}
