/*
 * Builds the top-level menu of a console license tool and dispatches its four entries: print the
 * contents of a license file, switch to the license-file manager panel, print Java and OS
 * properties with local addresses, or exit. The constructor registers each Menu as a component and
 * makes this panel their action listener, so every selection arrives in onAction, which tells
 * entries apart by comparing the event source with the fields. main must set the shared ConsoleIo
 * handles before any panel runs, because the ConsoleIo helper calls used here read and write
 * through them.
 */
package com.lordara.license.console;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseFileLoader;
import com.lordara.license.LocalSystem;
import com.lordara.license.cons.ActionEvent;
import com.lordara.license.cons.ConsoleSystem;
import com.lordara.license.cons.InputHandle;
import com.lordara.license.cons.Menu;
import com.lordara.license.cons.OutputHandle;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * 메인메뉴.
 *
 */
class MainMenu extends BasePanel {
    /**
     * The constructor adds these four menus in the order declared, and onAction matches a
     * selection by comparing the event source against these same instances.
     */
    private Menu infoMenu = new Menu("라이센스 정보 출력");
    private Menu licenseFileMenu = new Menu("라이센스 정책 파일 관리");
    private Menu systemInfoMenu = new Menu("시스템 정보 보기");
    private Menu exitMenu = new Menu("관리툴 종료");

    MainMenu() {
        super("메인");
        addComponent(infoMenu);
        addComponent(licenseFileMenu);
        addComponent(systemInfoMenu);
        addComponent(exitMenu);

        infoMenu.addActionListener(this);
        licenseFileMenu.addActionListener(this);
        systemInfoMenu.addActionListener(this);
        exitMenu.addActionListener(this);
    }

    /** 관리툴을 표준 입출력으로 실행한다. 입력이 끝나면 종료한다. */
    public static void main(String[] args) throws Exception {
        // The handles go into ConsoleIo's static fields and are also passed to ConsoleSystem, so
        // the prompts here and output from the panels share stdin and stdout.
        ConsoleIo.inputHandle = new InputHandle(System.in);
        ConsoleIo.outputHandle = new OutputHandle(System.out);
        ConsoleSystem system = new ConsoleSystem(ConsoleIo.inputHandle, ConsoleIo.outputHandle);
        system.setPanel(BasePanel.createPanel(MainMenu.class));
        // The loop ends only when doConsole throws EOFException at the end of input, or through
        // System.exit from the exit entry; any other exception leaves main.
        try {
            while (true) system.doConsole();
        } catch (EOFException end) {
        }
    }

    @Override
    public final void showHelp() {
        // The text is built in one string and printed with one println call, then the method waits
        // for Enter so the help stays visible before the menu is redrawn.
        String helpMsg = "\n\n\n";
        helpMsg+="	(1) 라이센스 정보 출력\n";
        helpMsg+="		- 라이센스 정보를 출력합니다.\n";
        helpMsg+="	(2) 라이센스 정책 파일 관리\n";
        helpMsg+="		- 라이센스 파일을 생성합니다.\n";
        helpMsg+="	(3) 관리툴 종료\n";
        helpMsg+="		- 프로그램을 종료합니다.\n";

        try {
			// A failure while printing is logged and rethrown unchecked with only its toString
			// text, so the stack trace is visible only from the printStackTrace call.
			ConsoleIo.outputHandle.println(helpMsg);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }

        ConsoleIo.waitForEnter(null);
    }

    @Override
    public final void onAction(ActionEvent e) {
        if (e.getSource().equals(infoMenu)) {
            // A fresh loader per selection means content from an earlier read never carries over
            // into this one.
            LicenseFileLoader lfl = new LicenseFileLoader();
            {
            	try {
            		ConsoleIo.outputHandle.println("라이센스 파일경로를 입력하십시오.");
            	} catch (Exception e2) {
            		e2.printStackTrace();
            		throw new RuntimeException(e2.toString());
            	}

                String licensePathname = ConsoleIo.prompt("파일 경로");

                InputStream in = null;
                try {
	                // A blank path falls back to lordara.lic, resolved against the working
	                // directory.
	                if (licensePathname.trim().equals("")) {
	                	licensePathname = "lordara.lic";
	                }

                    // isFile rejects both missing paths and directories; each check shows a
                    // message and returns before any stream is opened, so the finally block finds
                    // in still null.
                    File temp = new File(licensePathname);
                    if (!temp.isFile()) {
                		ConsoleIo.waitForEnter("(" + licensePathname + ") 파일이 존재하지 않습니다.");
                		return ;
                    }

                    if (!temp.canRead()) {
                		ConsoleIo.waitForEnter("(" + licensePathname + ") 파일을 읽을 수 없습니다. 권한을 확인하여 보십시오.");
                		return ;
                    }

                    in = new FileInputStream(licensePathname);

                    // Only INVALID_SIGN gives the user a choice. Answering yes, or any other
                    // LicenseException code, falls through and still prints whatever content the
                    // loader holds.
                    try {
                        lfl.load(in);
                    }
                    catch (LicenseException x) {
	            		if (x.getErrorCode() == LicenseException.INVALID_SIGN ) {
	    	                if (!ConsoleIo.confirm("전자서명이 올바르지 않습니다. 계속 읽으시겠습니까?"))
	    	                	return ;
	                    } else {
	                        x.printStackTrace();
	                    }
                    }

                    // The content goes through the event's own ConsoleSystem output handle,
                    // followed by two blank lines and a pause for Enter.
                    e.getSystem().getOutputHandle()
                        .println(lfl.getContent().toString() + "\n\n");
                    ConsoleIo.waitForEnter(null);
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                	// Errors from close are ignored so that a failed close cannot hide the result
                	// already printed.
                	if (in != null) try { in.close(); } catch (Exception x) { }
                }
            }
        }
        else if (e.getSource().equals(licenseFileMenu)) {
            // Replacing the panel hands later input to LicenseFileManager; this menu stops
            // receiving actions until some panel is switched back to it.
            e.getSystem()
                .setPanel(BasePanel.createPanel(LicenseFileManager.class));
        }
        else if (e.getSource().equals(systemInfoMenu)) {
        	// Each line is printed separately, with the same log-and-rethrow wrapping as showHelp.
        	Properties props = System.getProperties();
        	try {
				ConsoleIo.outputHandle.println("*-------------------------------------------");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	try {
				ConsoleIo.outputHandle.println("** Java Info ");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	try {
				ConsoleIo.outputHandle.println("*-------------------------------------------");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}

        	// getProperty returns null for a key the runtime does not define, and string
        	// concatenation then prints it as the word null, for example for java.ext.dirs on
        	// runtimes without extension directories.
        	String s = "* version : " + props.getProperty("java.vm.version");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* vendor : " + props.getProperty("java.vm.vendor");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* vendor(specification) : " + props.getProperty("java.vm.vendor");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* IO Temporary path : " + props.getProperty("java.vm.specification.vendor");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* home : " + props.getProperty("java.home");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* extension library path : " + props.getProperty("java.ext.dirs");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	try {
				ConsoleIo.outputHandle.println("*-------------------------------------------");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	try {
				ConsoleIo.outputHandle.println("** System Info ");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	try {
				ConsoleIo.outputHandle.println("*-------------------------------------------");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}

        	s = "* architecture : " + props.getProperty("os.arch");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* OS : " + props.getProperty("os.name");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* OS Version : " + props.getProperty("os.version");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* File encoding : " + props.getProperty("file.encoding");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* User name : " + props.getProperty("user.name");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	s = "* User lang : " + props.getProperty("user.language");
        	try {
				ConsoleIo.outputHandle.println(s);
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	try {
				ConsoleIo.outputHandle.println("*-------------------------------------------");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	try {
				ConsoleIo.outputHandle.println("** IP Address ");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}
        	try {
				ConsoleIo.outputHandle.println("*-------------------------------------------");
			} catch (Exception e2) {
        		e2.printStackTrace();
        		throw new RuntimeException(e2.toString());
			}

        	// A null or empty array prints no address lines, only the header. These lines go
        	// straight to System.out rather than through the output handle.
        	String [] ret = LocalSystem.getLocalHostAddress();
        	if (ret != null && ret.length > 0) {
        		for (int i=0; i<ret.length; i++) {
        			System.out.println("* \"" + ret[i] + "\"");
        		}
        	}

        	ConsoleIo.waitForEnter(null);
        }
        else if (e.getSource().equals(exitMenu)) {
            // Ends the JVM with status 0 at once, so the loop in main never completes normally.
            System.exit(0);
        }

    }
}
