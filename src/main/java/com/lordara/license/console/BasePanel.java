package com.lordara.license.console;

import com.lordara.license.KSDateFormat;
import com.lordara.license.cons.ActionEvent;
import com.lordara.license.cons.ActionListener;
import com.lordara.license.cons.Component;
import com.lordara.license.cons.ConsoleSystem;
import com.lordara.license.cons.Menu;
import com.lordara.license.cons.OutputHandle;
import com.lordara.license.cons.Panel;
import com.lordara.license.cons.PanelDecor;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * 라이센스 도구의 패널이 상속하는 기본 패널.
 * 
 */
abstract class BasePanel 
extends Panel
implements ActionListener, PanelDecor {
	/**
	 * Shared by every panel: index 0 is the first panel created through createPanel, and the last
	 * entry is the most recently opened one.
	 */
	private static Vector panelHistory = new Vector();
	private String indent = "";

	
	/**
	 * 명시적으로 생성할 수 없다. 항상 createPanel() 를 통해서
	 * 패널을 생성해야 한다.
	 */
	protected BasePanel(String name) {
		super(name);
		addActionListener(this);
		StringBuffer buf = new StringBuffer();
		// Two spaces are placed before each numbered item in printComponents.
		for (int i=0; i<2; i++) {
			buf.append(" ");
		}
		indent = buf.toString();
		// This panel supplies its own header and prompt text through PanelDecor.
		setDecor(this);
	}
	
	/**
	 * 패널을 생성하고 패널 이력에 추가한다. 
	 */
	public static BasePanel createPanel(Class clazz) {
		try {
			BasePanel bp = (BasePanel)clazz.newInstance();
			panelHistory.add(bp);
			return bp;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 도움말이 없음을 알리고 Enter 입력을 기다린다.
	 * 하위 패널에서 오버라이드할 수 있다.
	 */
	public void showHelp() {
		try {
			ConsoleIo.waitForEnter("지정된 도움말이 없습니다.\nEnter 키를 입력하십시오.");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract void onAction(ActionEvent e);
	
	/**
	 * 패널 이력의 첫 패널(메인 메뉴)로 이동하고 나머지 이력을 지운다.
	 */
	public void goToMainPanel(ConsoleSystem system) {
		// Throws if no panel has been created yet. Index 0 is kept, so the main panel is always
		// the first one ever created.
		BasePanel homePanel = (BasePanel)panelHistory.get(0);
		if (panelHistory.size() > 1) {
			// Removes from the end so the indexes still to be visited do not shift.
			for (int i = panelHistory.size() - 1; i >= 1; i--) {
				panelHistory.remove(i);
			}
		}
		system.setPanel(homePanel);
	}
	
	/**
	 *  콘솔로 메뉴 선택을 지원하기 위해 사용자의 입력은 int값으로 받는다.
	 */
	public void actionPerformed(ActionEvent e) {
		// Events raised by this panel's own components go to the subclass. Only this panel's own
		// events are treated as menu keys or item numbers.
		boolean isMe = e.getSource().equals(this);
		if (!isMe) {
			onAction(e);		// abstract
			return;
		}
		
		String input = e.getInput();
		String in = input.trim().toUpperCase();
		if (in.equals("Q")) {
			System.exit(0);
		}
		else if (in.equals("P")) {
			goToPreviousPanel(e.getSystem());
			return;
		}
		else if (in.equals("M")) {
			goToMainPanel(e.getSystem());
			return;
		}
		else if (in.equals("H")) {
			// There is no return here, so after help is shown, "H" falls through to the number
			// parse, fails there and is ignored.
			showHelp();
		}
		
		/* 숫자 입력이면 해당 번호의 컴포넌트에 제어권을 넘긴다.
		 * 메뉴는 ActionListener 에, 그 외는 FocusListener 에 전달한다.
		 */
		
		try {
			int idx = Integer.parseInt(input);
			// Items are shown starting at 1 but stored starting at 0, so input "3" selects
			// getComponentAt(2).
			idx = idx - 1;	
			Component c = getComponentAt(idx);
			if (c instanceof Menu) {
				ActionListener al = c.getActionListener();
				if (al != null) {
					try {
						al.actionPerformed(
								new ActionEvent(e.getSystem(), 
										c, 
										e.getInput()));
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			else {
				//c가 Menu 가 아니면 입력을 받아야 하는 
				//필드이다. 제어권을 넘긴다.
				try {
					c = getComponentAt(idx);
					c.getFocusListener().focusEvent(
							new ActionEvent(e.getSystem(), c, null));
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		catch (Exception ex) {
			//정수 입력이 아녔음.
		}
	}
	
	/**
	 * 패널 히스토리를 참조해서 이전 패널을 구한다.
	 */
	public void goToPreviousPanel(ConsoleSystem system) {
		Panel cp = system.getPanel();
		if (cp instanceof BasePanel) {
			// A panel missing from the history gives -1, and a later get(-2) throws. Only the
			// first panel cannot go back.
			int idx = panelHistory.indexOf(cp);
			if (idx == 0) {
				return;
			}
			panelHistory.remove(idx);
			system.setPanel((BasePanel)(panelHistory.get(idx-1)));
		}
	}
	
	/**
	 * 패널의 상단의 브라우저 네비게이션 정보를 출력한다.
	 * PanelDecor 인터페이스의 메서드.
	 */
	public String getHeadString() {
		StringBuffer buf = new StringBuffer();
		buf	.append("\n\n\n\n\n EXAMPLECORP LicenseToolkit v1.0");
		buf .append("    ");
		Date d = new Date();
		buf.append((new KSDateFormat("yyyy-MM-dd a hh:mm:ss")).format(d));
		buf	.append("\n -------------------------------------------------------")			
			.append("\n (H)Help, (M)Main Menu, (P)Previous Menu, (Q)Quit")
			.append("\n -------------------------------------------------------\n ");	
		// Shows the navigation path, for example "  ->Main ->Issue" when two panels are in the
		// history.
		for (int i = 0; i < panelHistory.size(); i++) {
			Panel p = (Panel)panelHistory.get(i);
			buf.append(" ->" + p.getName());
		}
		buf	.append("\n -------------------------------------------------------\n");
		return buf.toString();
	}
	
	/**
	 * 입력 프롬프트를 반환한다.
	 * PanelDecor 인터페이스의 메서드.
	 */
	public String getInputReadyString() {
		return " 입력 : ";
	}
	
	/**
	 * 패널의 컴포넌트를 번호를 붙여 출력한다.
	 */
	protected void printComponents(OutputHandle cout) throws IOException {
		for (int i=0; i<getComponentSize(); i++) {
			cout.print(indent);
			cout.print("(" + (i+1) + ") ");
			getComponentAt(i).print(cout);
			cout.println("");
		}
		cout.println("");
	}
}
