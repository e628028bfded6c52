/*
 * Runs the console menu's main with `System.in` and `System.out` swapped for in-memory streams,
 * then searches the captured UTF-8 output. The first test scripts these steps in order: add a
 * product, fill its domain and service, fill the common section, edit the grant text, preview, and
 * try to write. It expects the preview to hold the entered values and the write to stop at the
 * challenge. The second test gives the info menu an unsigned policy file and declines to continue.
 */
package com.lordara.license.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/** The licence policy console as its main runs it on standard input. */
public class LicenseConsoleTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The real streams are restored in finally, so a failing main cannot leave later tests reading
     * the script. The output is decoded with the charset it was printed in.
     */
    private static String run(String input) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
            System.setOut(new PrintStream(buf, true, "UTF-8"));
            MainMenu.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buf.toString("UTF-8");
    }

    @Test
    public void addsEditsAndPreviewsAPolicyButCannotSignIt() throws Exception {
        String out = run(
                "2\n"                                     // licence file management
              + "3\n1\n"                                  // add the first listed product
              + "1\nSampleCorp\n2\nBanking\nP\nY\n\n"     // domain, service, back and save
              + "2\n1\nSampleCorp\nP\nY\n\n"              // common part
              + "5\n1\n3\nGranted to SampleCorp\nP\nY\n\n" // edit the product's grant text
              + "6\n2\n\n"                                // preview the text to be saved
              + "7\n123456\n\n");                         // write: needs the signing key
        // The preview heading is searched from the end, so only the text after the last preview is
        // checked.
        int preview = out.lastIndexOf("저장될원문");
        String saved = out.substring(preview);
        assertTrue(saved.contains("[INISAFESign(J)]\ngrant.domain = SampleCorp\ngrant.service = Banking\n"
                + "grant.text = Granted to SampleCorp\n"));
        assertTrue(saved.contains("[COMMON]\ngrant.domain = SampleCorp\n"));
        // The challenge must come after the preview. A wrong response must print an invalid-code
        // message, and the success message must never appear.
        int challenge = out.indexOf("Challenge : ", preview);
        assertTrue(challenge > 0);
        assertTrue(out.indexOf("Invalid code", challenge) > 0);
        assertFalse(out.contains("정상 처리 되었습니다."));
    }

    @Test
    public void licenceInfoMenuRefusesAnUnsignedPolicyFile() throws Exception {
        File lic = tmp.newFile("lordara.lic");
        FileOutputStream f = new FileOutputStream(lic);
        f.write(("<version>\n2.0.6\n</version>\n<licensed-products>\n[COMMON]\ngrant.domain = SampleCorp\n!\n"
                + "</licensed-products>\n<signature>\nc2lnbmF0dXJl\n</signature>").getBytes());
        f.close();
        // Menu 1 reads the path, reports the bad signature and asks whether to go on. Answering N
        // stops before the policy is printed.
        String out = run("1\n" + lic.getPath() + "\nN\n");
        assertTrue(out.contains("전자서명이 올바르지 않습니다. 계속 읽으시겠습니까?"));
        assertFalse(out.contains("grant.domain = SampleCorp"));
        // No exception text may reach the console output.
        assertEquals(-1, out.indexOf("Exception"));
    }
}
