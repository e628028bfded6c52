/*
 * Reads text input line by line through a BufferedReader in the platform default charset, and
 * reports end of input as an EOFException instead of returning null.
 */
package com.lordara.license.cons;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 콘솔 입력. 한 줄씩 읽으며, 입력이 끝나면 EOFException 을 발생시킨다.
 */
public class InputHandle
{
    private BufferedReader reader;

    public InputHandle(InputStream in)
    {
        // The reader is built once, so bytes it has already buffered carry over between readLine
        // calls.
        reader = new BufferedReader(new InputStreamReader(in));
    }

    public String readLine() throws IOException
    {
        String line = reader.readLine();
        if (line == null)
            throw new EOFException("end of console input");
        return line;
    }
}
