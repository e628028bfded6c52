/*
 * Validates license records and keeps a shared cache of the product list. Static methods load that
 * list once, either from a "products" file in the working directory or from the copy inside the
 * jar. They can also start one low-priority ProductUrlFetcher thread. An instance works on its own
 * list: the constructor copies the records and merges the record with serial number COMMON into
 * the others. After that, isCommonPresent, validateAll and checkDuplicates each print one message
 * per problem to the OutputHandle and return false when a blocking problem is found, while
 * advisory messages never change a result.
 */
package com.lordara.license.console;

import com.lordara.license.LocalSystem;
import com.lordara.license.cons.OutputHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

class ProductValidator {
    static String productsUrl = "http://products.example/license/products";
    /**
     * startCacheLoader creates a new thread only when this one is null or no longer alive.
     */
    private static ProductUrlFetcher loaderThread;
    /**
     * Shared by all instances; null means not loaded yet, so getProducts tries again on its next
     * call.
     */
    static ArrayList cachedProducts;
    /**
     * This instance's working list, built in the constructor; it no longer holds the COMMON record
     * once that has been merged.
     */
    private ArrayList products = null;
    private OutputHandle output = null;
    /**
     * Set once by the constructor from the result of applyCommonProduct.
     */
    private boolean hasCommon = false;

    ProductValidator(ArrayList products, OutputHandle output) {
        // A new list is built, so the merge and removal below never change the caller's ArrayList;
        // each element is whatever copy() returns.
        this.products = new ArrayList();
        for (int i = 0; i < products.size(); i++) {
            LicenseRecord temp = (LicenseRecord) products.get(i);
            this.products.add(temp.copy());
        }
        // Runs before output is assigned, which works because the merge prints nothing.
        this.hasCommon = this.applyCommonProduct();
        this.output = output;
    }

    static ArrayList readProducts(InputStream is) {
        try {
            // The whole stream is buffered in 2048-byte reads, then decoded with the platform
            // default charset before parsing.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int s = 0;
            do {
                if (-1 == (s = is.read(buf))) break;
                baos.write(buf, 0, s);
                baos.flush();
            } while (true);
            String strFile = new String(baos.toByteArray());
            return new ConsoleIo().parseLicenseFile(strFile);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            try {
                is.close();
            }
            catch (Exception e) {
                // ignored
            }
        }
    }

    static void startCacheLoader() throws IOException {
        // Starts a thread only when nothing is cached and no loader is alive, so repeated calls
        // while one runs do nothing; priority 1 is Thread.MIN_PRIORITY.
        if (cachedProducts == null && cachedProducts == null && (loaderThread == null || !loaderThread.isAlive())) {
            loaderThread = new ProductUrlFetcher();
            loaderThread.setName("INIProductsInfo.cache");
            loaderThread.setPriority(1);
            loaderThread.start();
        }
    }

    static ArrayList getProducts() {
        if (cachedProducts == null) {
            // Relative path, so it resolves against the process working directory.
            File cache = new File("products");
            if (cache.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(cache);
                    // If the file opens but cannot be parsed, readProducts returns null. This
                    // branch then returns null without reading the jar copy, and the next call
                    // retries.
                    cachedProducts = ProductValidator.readProducts(fis);
                    return cachedProducts;
                }
                catch (Exception e) {
                    // fall back to the copy bundled in the jar
                }
            }
            // Reached when no file exists or opening it threw.
            cachedProducts = ProductValidator.readProducts(LocalSystem.getLocalJarInputStream("products"));
        }
        return cachedProducts;
    }

    private boolean applyCommonProduct() {
        int i;
        LicenseRecord common = null;
        // Only the first record with serial COMMON is used. mergeFrom(common) is called on every
        // other record, then only that one record is removed, so any further COMMON records stay
        // in the list unmerged. A null serial number throws here.
        for (i = 0; i < this.products.size(); ++i) {
            LicenseRecord temp = (LicenseRecord) this.products.get(i);
            if (!temp.getSerialNumber().equals("COMMON")) continue;
            common = temp;
            break;
        }
        if (common == null) {
            return false;
        }
        for (i = 0; i < this.products.size(); ++i) {
            LicenseRecord temp = (LicenseRecord) this.products.get(i);
            if (temp.getSerialNumber().equals("COMMON")) continue;
            temp.mergeFrom(common);
        }
        this.products.remove(common);
        return true;
    }

    private void checkServiceNames() {
        // Advisory only: each record with a null or blank grant service gets a message, and the
        // result of validateAll is unaffected.
        for (int i = 0; i < this.products.size(); ++i) {
            LicenseRecord temp = (LicenseRecord) this.products.get(i);
            String serviceName = temp.getGrantService();
            boolean checkChannel = serviceName != null && !serviceName.trim().equals("");
            if (checkChannel) continue;
            String e = "[\uad8c\uc7a5] " + temp.getSerialNumber() + "(" + temp.getGrantService() + ")\uc758 \uc11c\ube44\uc2a4(\uc6a9\ub3c4)\uba85 \uc785\ub825\uc774 \ub204\ub77d\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \n\t=> \ucc28\ud6c4 \uad00\ub9ac\ub97c \uc704\ud558\uc5ec \uc785\ub825\uc744 \uad8c\uc7a5\ud569\ub2c8\ub2e4.";
            try {
                this.output.println(e);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void checkAuthInputs() {
        // Same advisory pattern, this time for a null or blank check period.
        for (int i = 0; i < this.products.size(); ++i) {
            LicenseRecord temp = (LicenseRecord) this.products.get(i);
            String checkInput = temp.getCheckPeriod();
            boolean checkChannel = checkInput != null && !checkInput.trim().equals("");
            if (checkChannel) continue;
            String e = "[\uad8c\uc7a5] " + temp.getSerialNumber() + "(" + temp.getGrantService() + ")\uc758 \uac80\uc99d\uc8fc\uae30 \uc785\ub825\uc774 \ub204\ub77d\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \n\t=> \uc785\ub825\uac12\uc774 \uc5c6\uc73c\uba74 \uae30\ubcf8(\ub7f0\ud0c0\uc784\uc2dc \ucd5c\ucd08\uc5d0\ub9cc\uc218\ud589)\uc73c\ub85c \uc778\uc2dd\ud569\ub2c8\ub2e4.";
            try {
                this.output.println(e);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean checkHostIpLevel() {
        boolean checkChannel = true;
        for (int i = 0; i < this.products.size(); ++i) {
            LicenseRecord temp = (LicenseRecord) this.products.get(i);
            // Only level 2 with a null IP list is an error; a non-null list passes even when
            // empty. Every offending record is reported, not just the first.
            if (temp.getCheckIpLevel() != 2 || temp.getIpAddresses() != null) continue;
            String e = "[\uc624\ub958] " + temp.getSerialNumber() + "(" + temp.getGrantService() + ")\uc758 \ud638\uc2a4\ud2b8IP\uac80\uc99d\ub808\ubca8\uc744 [\ucc28\ub2e8]\uc73c\ub85c \uc124\uc815\ud558\uc600\uc9c0\ub9cc \ub4f1\ub85d\ub41c \ud638\uc2a4\ud2b8IP \uac12\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n\t=> \uac80\uc99d\uc218\uc900\uc744 \ub0ae\ucd94\uac70\ub098 \ub300\uc0c1 \ud638\uc2a4\ud2b8IP\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc624.\n\t=> \uc774 \uac12\uc744 \ubb34\uc2dc\ud560 \uacbd\uc6b0 \uac80\uc99d\uc548\ud568(0)\uc73c\ub85c \uc778\uc2dd\ud569\ub2c8\ub2e4.";
            try {
                this.output.println(e);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            checkChannel = false;
        }
        return checkChannel;
    }

    private boolean checkValidityPeriods() {
        boolean checkChannel = true;
        for (int i = 0; i < this.products.size(); ++i) {
            LicenseRecord temp = (LicenseRecord) this.products.get(i);
            // Only records at validity level 2 are checked. A missing begin is reported before a
            // missing end, so a record lacking both gets only the begin message.
            if (temp.getCheckValidDateLevel() != 2) continue;
            String e = null;
            Date now = new Date();
            Date begin = temp.getValidDateBegin();
            Date end = temp.getValidDateEnd();
            if (begin == null) {
                e = "[\uc624\ub958] " + temp.getSerialNumber() + "(" + temp.getGrantService() + ")\uc758 \uc720\ud6a8\uae30\uac04\uac80\uc99d\ub808\ubca8\uc744 [\ucc28\ub2e8]\uc73c\ub85c \uc124\uc815\ud558\uc600\uc9c0\ub9cc \uc124\uc815\ub41c \uc720\ud6a8\uae30\uac04[\uc2dc\uc791]\uc77c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n\t=> \uac80\uc99d\uc218\uc900\uc744 \ub0ae\ucd94\uac70\ub098 \ub300\uc0c1 \uc720\ud6a8\uae30\uac04[\uc2dc\uc791]\uc77c\uc744 \uc785\ub825\ud558\uc2ed\uc2dc\uc624.\n\t=> \uc774 \uac12\uc744 \ubb34\uc2dc\ud560 \uacbd\uc6b0 \uac80\uc99d\uc548\ud568(0)\uc73c\ub85c \uc778\uc2dd\ud569\ub2c8\ub2e4.";
            } else if (end == null) {
                e = "[\uc624\ub958] " + temp.getSerialNumber() + "(" + temp.getGrantService() + ")\uc758 \uc720\ud6a8\uae30\uac04\uac80\uc99d\ub808\ubca8\uc744 [\ucc28\ub2e8]\uc73c\ub85c \uc124\uc815\ud558\uc600\uc9c0\ub9cc \uc124\uc815\ub41c \uc720\ud6a8\uae30\uac04[\uc885\ub8cc]\uc77c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.\n\t=> \uac80\uc99d\uc218\uc900\uc744 \ub0ae\ucd94\uac70\ub098 \ub300\uc0c1 \uc720\ud6a8\uae30\uac04[\uc885\ub8cc]\uc77c\uc744 \uc785\ub825\ud558\uc2ed\uc2dc\uc624.\n\t=> \uc774 \uac12\uc744 \ubb34\uc2dc\ud560 \uacbd\uc6b0 \uac80\uc99d\uc548\ud568(0)\uc73c\ub85c \uc778\uc2dd\ud569\ub2c8\ub2e4.";
            } else if (now.compareTo(begin) < 0 || now.compareTo(end) > 0) {
                // a period not covering today is reported but does not fail the check
                e = "[\uc624\ub958] " + temp.getSerialNumber() + "(" + temp.getGrantService() + ")\uc758 \uc720\ud6a8\uae30\uac04\uac80\uc99d\ub808\ubca8\uc744 [\ucc28\ub2e8]\uc73c\ub85c \uc124\uc815\ud558\uc600\uc9c0\ub9cc \uc124\uc815\ub41c \uc720\ud6a8\uae30\uac04\uc740 \ud604\uc7ac \uc2dc\uc2a4\ud15c\ub0a0\uc9dc\uc5d0 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n\t=> \uac80\uc99d\uc218\uc900\uc744 \ub0ae\ucd94\uac70\ub098 \uc720\ud6a8\ud55c \ub0a0\uc9dc\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc624.";
                try {
                    this.output.println(e);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                continue;
            }
            // Reached with a message only for a missing begin or end, which fails the check.
            if (e == null) continue;
            checkChannel = false;
            try {
                this.output.println(e);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return checkChannel;
    }

    private boolean checkApiLevel() {
        boolean checkChannel = true;
        for (int i = 0; i < this.products.size(); ++i) {
            LicenseRecord temp = (LicenseRecord) this.products.get(i);
            // Level 2 with a null access list fails, with one message per offending record.
            if (temp.getCheckAccessLevel() != 2 || temp.getGrantAccess() != null) continue;
            String e = "[\uc624\ub958] " + temp.getSerialNumber() + "(" + temp.getGrantService() + ")\uc758 API\uac80\uc99d\ub808\ubca8\uc744 [\ucc28\ub2e8]\uc73c\ub85c \uc124\uc815\ud558\uc600\uc9c0\ub9cc \uc124\uc815\ub41c \ub4f1\ub85d\ub41c API\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.\n\t=> \uac80\uc99d\uc218\uc900\uc744 \ub0ae\ucd94\uac70\ub098 \ud574\ub2f9 API\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc624.\n\t=> \uc774 \uac12\uc744 \ubb34\uc2dc\ud560 \uacbd\uc6b0 \uac80\uc99d\uc548\ud568(0)\uc73c\ub85c \uc778\uc2dd\ud569\ub2c8\ub2e4.";
            try {
                this.output.println(e);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            checkChannel = false;
        }
        return checkChannel;
    }

    final boolean isCommonPresent() {
        // Reports the flag computed in the constructor; when no COMMON record existed, the message
        // is printed on every call.
        if (!this.hasCommon) {
            try {
                this.output.println("[\ud544\uc218] \uacf5\ud1b5\ubd80 \uc785\ub825\uc774 \ub204\ub77d\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \n\t=> \ud544\uc218 \uc785\ub825\ubd80 \uc785\ub2c8\ub2e4.\n\t=> \uacf5\ud1b5\ubd80 \uc785\ub825\uc744 \uc120\ud0dd\ud558\uc5ec \ub370\uc774\ud130\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc624.");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
        return true;
    }

    final boolean validateAll() {
        boolean checkChannel = true;
        for (int i = 0; i < this.products.size(); ++i) {
            LicenseRecord temp = (LicenseRecord) this.products.get(i);
            String domain = temp.getGrantDomain();
            // True when the grant domain is null or blank, which is a blocking error.
            boolean channels = !(domain != null && !domain.trim().equals(""));
            if (!channels) continue;
            String e = "[\ud544\uc218] " + temp.getSerialNumber() + "\uc758 \ub3c4\uba54\uc778\uba85 \uc785\ub825\uc774 \ub204\ub77d\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \n\t=> \uc774 \ud56d\ubaa9\uc740 \ud544\uc218 \uc785\ub825\uc0ac\ud56d\uc785\ub2c8\ub2e4.\n\t=> \uacf5\ud1b5\ubd80 \uc785\ub825\uc744 \uad8c\uc7a5\ud569\ub2c8\ub2e4.";
            try {
                this.output.println(e);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            checkChannel = false;
        }
        // The two advisory checks only print. Each of the three blocking checks is called even
        // after an earlier failure, so every message appears; a form like checkChannel && check()
        // would skip the later ones.
        this.checkServiceNames();
        this.checkAuthInputs();
        checkChannel = !this.checkHostIpLevel() ? false : checkChannel;
        checkChannel = !this.checkValidityPeriods() ? false : checkChannel;
        checkChannel = !this.checkApiLevel() ? false : checkChannel;
        return checkChannel;
    }

    final boolean checkDuplicates() {
        String mesage;
        LicenseRecord lhs;
        boolean checkChannel = true;
        for (int i = 0; i < this.products.size(); ++i) {
            lhs = (LicenseRecord) this.products.get(i);
            // A record needs at least one active restriction (a level other than -1 with its data
            // present, and both bounds for dates) or a grant text; otherwise it fails the policy
            // check.
            boolean val1 = lhs.getCheckAccessLevel() != -1 && lhs.getGrantAccess() != null;
            boolean val2 = lhs.getBlockAccessLevel() != -1 && lhs.getBlockAccess() != null;
            boolean val3 = lhs.getCheckValidDateLevel() != -1 && lhs.getValidDateBegin() != null && lhs.getValidDateEnd() != null;
            boolean val4 = lhs.getCheckIpLevel() != -1 && lhs.getIpAddresses() != null;
            if (!(val1 || val2 || val3 || val4 || lhs.getGrantText() != null)) {
                String e = "[\uc624\ub958(\uc815\ucc45\uc900\uc218)] \uc81c\ud488(" + lhs.getSerialNumber() + ")\uc758 \uc81c\ud55c \uc815\ucc45\uc774 \uc5c6\uace0 \"\ud5c8\uc6a9 \uc815\ubcf4 \ud14d\uc2a4\ud2b8\"\ud56d\ubaa9 \uc785\ub825\uc774 \uc5c6\uc2b5\ub2c8\ub2e4. \n\t=> \uc81c\ud55c \uc815\ucc45\uc774 \ube60\uc838\uc788\ub294\uc9c0 \ud655\uc778\ud558\uc2ed\uc2dc\uc624. \n\t=> \uc81c\ud55c \uc815\ucc45\uc774 \uc5c6\ub294\uac83\uc774 \ub9de\ub2e4\uba74 \"\ud5c8\uc6a9 \uc815\ubcf4 \ud14d\uc2a4\ud2b8\"\ud56d\ubaa9\uc744 \uc785\ub825\ud558\uc5ec\uc57c \ud569\ub2c8\ub2e4.";
                try {
                    this.output.println(e);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                checkChannel = false;
            }
            // Each pair is compared once, with j after i, and only records with equal serial
            // numbers go on to the checks below.
            for (int j = i; j < this.products.size(); ++j) {
                List lIps;
                List rIps;
                if (i == j) continue;
                LicenseRecord rhs = (LicenseRecord) this.products.get(j);
                if (!lhs.getSerialNumber().equals(rhs.getSerialNumber())) continue;
                // Two records for one serial number are allowed only when at least one of them has
                // IP level 2; otherwise the pair fails without its addresses being compared.
                if (lhs.getCheckIpLevel() != 2 && rhs.getCheckIpLevel() != 2) {
                    mesage = "[\uc624\ub958(\uce58\uba85\uc801)] \ub3d9\uc77c \uc81c\ud488(" + lhs.getSerialNumber() + ")\uc5d0 \ub9f5\ud551\ud560 \ub300\uc0c1\uc774 \ubaa8\ud638\ud569\ub2c8\ub2e4. \n\t=> \ud638\uc2a4\ud2b8IP\uac80\uc99d\ub808\ubca8\uc774 [\uac80\uc99d\uc548\ud568] \uc0c1\ud0dc\uc778 \ud558\ub098 \uc774\uc0c1\uc758 \ub3d9\uc77c\uc81c\ud488\uc740 \uc874\uc7ac\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\t=> \ubd88\ud544\uc694\ud55c \ub3d9\uc77c\uc81c\ud488 \uc815\ubcf4\ub294 \uc0ad\uc81c\ud558\uc2ed\uc2dc\uc624.";
                    try {
                        this.output.println(mesage);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    checkChannel = false;
                    continue;
                }
                boolean valueCH = false;
                lIps = lhs.getIpAddresses();
                rIps = rhs.getIpAddresses();
                // If either record has no IP list, the pair passes.
                if (lIps == null || rIps == null) continue;
                ArrayList<String> lIpList = new ArrayList<String>();
                ArrayList<String> rIpList = new ArrayList<String>();
                StringTokenizer st = null;
                String temp = null;
                for (int k = 0; k < lIps.size(); ++k) {
                    temp = (String) lIps.get(k);
                    st = new StringTokenizer(temp, "|");
                    while (st.hasMoreTokens()) {
                        temp = st.nextToken();
                        int spIdx = temp.indexOf("#");
                        if (spIdx != -1) {
                            temp = temp.substring(0, spIdx);
                        }
                        lIpList.add(temp);
                    }
                }
                for (int k = 0; k < rIps.size(); ++k) {
                    temp = (String) rIps.get(k);
                    st = new StringTokenizer(temp, "|");
                    while (st.hasMoreTokens()) {
                        temp = st.nextToken();
                        int spIdx = temp.indexOf("#");
                        if (spIdx != -1) {
                            temp = temp.substring(0, spIdx);
                        }
                        rIpList.add(temp);
                    }
                }
                // Every equal pair prints its own message, so an address listed twice on one side
                // is reported twice; any match fails the check.
                for (int j2 = 0; j2 < lIpList.size(); ++j2) {
                    for (int k2 = 0; k2 < rIpList.size(); ++k2) {
                        String ipL = (String) lIpList.get(j2);
                        String ipR = (String) rIpList.get(k2);
                        if (!ipL.equals(ipR)) continue;
                        valueCH = true;
                        String message = "[\uc624\ub958(\uce58\uba85\uc801)] \ub3d9\uc77c \uc81c\ud488(" + lhs.getSerialNumber() + ")\uc5d0 \ub9f5\ud551\ud560 \ub300\uc0c1\uc774 \ubaa8\ud638\ud569\ub2c8\ub2e4. \n\t=> \ub3d9\uc77c \uc81c\ud488\uc5d0 \ub4f1\ub85d\ub41c IP\uac00 \uac19\uc2b5\ub2c8\ub2e4 - \"" + ipL + "\"";
                        try {
                            this.output.println(message);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (!valueCH) continue;
                checkChannel = false;
            }
        }
        return checkChannel;
    }

}
