/*
 * Runs a background thread that empties a CRL folder whenever the calendar date changes. Every
 * five seconds it compares the date before and after a sleep, and when the date has changed it
 * deletes the folder's contents but keeps the folder. startClear and stopClear manage one shared
 * instance through a static field. Stopping relies on the thread seeing the stopRequested flag at
 * the top of its loop.
 */
package com.lordara.cpv.crl;

import com.lordara.cpv.util.SafeThread;

import java.io.File;
import java.sql.Date;

public class CRLAutoClear extends SafeThread {

    /**
     * Checked once per loop pass, so after a stop request the thread can run for up to about five
     * more seconds.
     */
    private boolean stopRequested = false;
    private String folderPath;

    private static CRLAutoClear crlAutoClear;

    public CRLAutoClear(String folderPath) {
        super("CRL Auto Clear");
        this.folderPath = folderPath;
    }

    /**
     * If an instance is still running, its stop flag is set and the method waits 1.5 seconds so
     * its loop can see the flag. It then interrupts the thread to cut its sleep short, and only
     * after that starts a new thread for the given folder.
     */
    public static void startClear(String folderPath) {
        CRLAutoClear cl = crlAutoClear;
        if (cl != null && !cl.stopRequested) {
            try {
                crlAutoClear.stopRequested = true;
                Thread.sleep(1500);
                crlAutoClear.interrupt();
                crlAutoClear = null;
            } catch (Exception e) {
            }
        }
        crlAutoClear = new CRLAutoClear(folderPath);
        crlAutoClear.setName("CRL Auto Clear");
        crlAutoClear.stopRequested = false;
        crlAutoClear.start();

    }

    /**
     * Only sets the flag and clears the shared field. The thread ends on its next loop check and
     * is not interrupted.
     */
    public static void stopClear() {

        CRLAutoClear cl = crlAutoClear;

        if (cl != null) {
            cl.stopRequested = true;
        }
        crlAutoClear = null;
    }

    /**
     * With isDir false only the contents are deleted, which is how run keeps the folder itself;
     * sub-directories are always removed. Deletion stops at the first entry that cannot be
     * removed, returns false and leaves the remaining entries in place. Any exception is printed
     * and also returns false.
     */
    public boolean folderDelete(String path, boolean isDir) {

        try {
            File file = new File(path);

            if (file.isDirectory()) {
                File[] list = file.listFiles();
                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].isDirectory()) {
                            // Sub-directories are emptied and removed recursively
                            if (!folderDelete(list[i].getAbsolutePath(), true))
                                return false;
                        } else if (!list[i].delete()) {
                            return false;
                        }
                    }
                }
            }
            if (isDir) {
                // Reached only when the folder should go too. Its contents were already removed
                // above, as a non-empty directory cannot be deleted.
                return file.delete() ? true : false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void run() {

        // Empties the folder whenever the calendar date changes
        while (!stopRequested) {

            try {

                // java.sql.Date.toString gives only the year, month and day, so two samples from
                // the same local day compare equal. For example, samples taken at 23:59:58 and
                // 00:00:03 differ, and the folder is cleared.
                java.sql.Date date1 = new java.sql.Date(System.currentTimeMillis());

                sleep(5000);

                java.sql.Date date2 = new java.sql.Date(System.currentTimeMillis());

                if (!date1.toString().equals(date2.toString())) {
                    // The result is ignored. A failed clear is not retried until the date changes
                    // again.
                    folderDelete(this.folderPath, false);
                }

            } catch (Exception e) {
            }

        }

    }

}
