/*
 * Holds the license records being edited in one list and turns console menu choices into actions
 * on that list: start a new file, load a signed file, edit the common section or a product through
 * ProductInfoPanel, delete, preview, and write a signed file. Every component registers this panel
 * as its listener, so all choices come back through onAction, which matches the event source
 * against each component and then returns. The list is shared by every branch and is replaced
 * outright when a file is loaded. When the file is written, saveLicenses puts the COMMON record
 * first, stamps its dates and signs the joined text into a memory buffer. That buffer is filled
 * before validation and before the save path is asked for.
 */
package com.lordara.license.console;

import com.lordara.license.KSDateFormat;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseFileLoader;
import com.lordara.license.cons.ActionEvent;
import com.lordara.license.cons.Menu;
import com.lordara.license.crypto.CryptoException;
import com.lordara.license.crypto.CryptoService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 각 제품의 정보를 생성, 편집, 삭제한다.
 * 
 */
class LicenseFileManager extends BasePanel{
	/** 각 제품의 라이센스 정보를 담고있는 레코드 리스트 */
	private ArrayList licenses = new ArrayList();
	/** 제품목록 */
	private static ArrayList productCache;
	/** 파일 경로 설정 아이템 */
	ItemCombo fileSelector;
	
	/** 공통부 메뉴 */
	private Menu commonMenu;
	/** 제품 추가 메뉴 */
	private Menu addMenu;
	/** 제품 삭제 메뉴 */
	private Menu deleteMenu;
	/** 제품 편집 */
	private Menu editMenu;
	/** 미리보기 아이템 */
	private ItemCombo previewSelector;
	/** 파일 생성 메뉴 */
	Menu createFileMenu;
	
	
	/**
	 * 라이센스 파일 관리 메뉴를 구성하는 생성자
	 */
	protected LicenseFileManager() {
		super("라이센스 파일 관리");
		
		// onAction treats selected index 1 as starting a new, empty list and index 2 as opening
		// the path typed for the second item.
		fileSelector = new ItemCombo("라이센스 파일");
		fileSelector.addList("새 파일");
		fileSelector.addItem("파일 열기", "!.파일 이름 입력(입력이 없을 경우 \"lordara.lic\"로 지정됨)");
		fileSelector.setSelectLoop(false);
		commonMenu = new Menu("공통부 입력");
		addMenu = new Menu("제품 라이센스 정보 추가");
		deleteMenu = new Menu("제품 라이센스 정보 삭제");
		editMenu = new Menu("제품 라이센스 정보 편집");
		// In onAction, index 1 shows the effective policy after the common values are merged into
		// each product, and index 2 shows the raw record text.
		previewSelector = new ItemCombo("미리 보기");
		previewSelector.addList("실제처리정책");
		previewSelector.addList("저장될원문");
		previewSelector.setValuePrint(false);
		createFileMenu = new Menu("라이센스 파일 생성");
		
		addComponent(fileSelector);
		addComponent(commonMenu);	
		addComponent(addMenu);
		addComponent(deleteMenu);
		addComponent(editMenu);
		addComponent(previewSelector);
		addComponent(createFileMenu);
		
		// Without these registrations, choices on the components would never reach onAction.
		fileSelector.addActionListener(this);
		commonMenu.addActionListener(this);
		addMenu.addActionListener(this);
		deleteMenu.addActionListener(this);
		editMenu.addActionListener(this);
		previewSelector.addActionListener(this);
		createFileMenu.addActionListener(this);
		
	}
	
	/**
	 * 설정된 정책에 대한 저장 루틴을 수행한다.
	 * 공통부를 맨 앞으로 옮기고 발급일을 기록한 뒤 전체 정보를 OutputStream에 기록한다.
	 * 
	 * @param ch	Challenge 값
	 * @param code  입력된 H.SECRET 값
	 * @param os	라이센스 정보를 기록할 OutputStream
	 * @throws CryptoException
	 * @throws IOException
	 */
	private void saveLicenses(long ch, String code, ByteArrayOutputStream os) throws CryptoException, IOException {
		// The loop moves each COMMON record to index 0. Removing at i and inserting at 0 shifts
		// only the earlier entries up by one, so the next element is still at i+1 and no record is
		// skipped.
		LicenseRecord tmp = null;
		
		for(int i=0;i<licenses.size();i++) {
			tmp = (LicenseRecord)licenses.get(i);
			if(tmp.getSerialNumber().equals("COMMON")) {
				licenses.remove(tmp);
				licenses.add(0, tmp);
				Date curr = new Date();
				
				// The first save gives the common record the current time as its issue date. Later
				// saves keep that issue date and write the current time as the end date instead,
				// for example when the record came from a loaded file.
				if (tmp.getIssueDate() == null)
					tmp.setIssueDate(curr);
				else
					tmp.setIssueDateEnd(curr);
			}
		}
		
		StringBuffer strBuf = new StringBuffer();
		
		// Each record's text is followed by "!\n", so records A and B become "A!\nB!\n". The whole
		// string is then signed with the challenge and code into os. Any CryptoException or
		// IOException propagates, and the create branch of onAction reports it as "Invalid code".
		for (int i = 0; i < licenses.size(); i++)
		{
			strBuf.append(licenses.get(i).toString());  
			strBuf.append("!\n");
		}
		SignedLicenseWriter signer = new SignedLicenseWriter(strBuf.toString());
		signer.write(ch, code, os);
	}
	
	/**
	 * 라이센스 정책 정보가 있는지 확인한다.
	 * 
	 * @return      true: 정보가 존재함, false:정보가 없음
	 */
	private boolean hasEntries() {
		// On an empty list the user is told and must press Enter before false is returned. A
		// failure while printing the message becomes a RuntimeException.
		if( licenses.size() == 0 ) {
			try {
				ConsoleIo.outputHandle.println("맵핑되어 있는 정보가 없습니다.");
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.toString());
			}
			
			ConsoleIo.waitForEnter(null);
			return false;
		}
		return true;
	}
	
    /**
     * 리스트 중 하나를 선택함
     * 
     * @return  선택한 index, -1: 잘못 선택
     */
    private int selectEntry() {
        
    	// 항목이 없을 경우
    	if(!hasEntries()) {
    		return -1;
    	}
    	
    	// Labels are built in list order, so the returned index can be used directly on licenses.
    	// A record with a grant service is shown as "serial : service".
    	String[] items = new String[licenses.size()];
    	
    	// 리스트 구성
    	for(int i=0;i<licenses.size();i++) {
    		LicenseRecord tmp = (LicenseRecord)licenses.get(i);
    		String item = tmp.getSerialNumber();
    		if(tmp.getGrantService() != null) {
    			item = item + " : " + tmp.getGrantService();
    		}
    		items[i] = item;
    	}
    	
    	// Callers treat -1 as a cancel and any other value as an index into licenses.
    	int selectIndex = ConsoleIo.selectItem(items);
    	
    	return selectIndex;
    }
	
	
	
	/** {@inheritDoc} */
	@Override
	public final void showHelp() {
		String help = "\n\n\n" + 
				"\t(!) 데이터 입력 방법\n" + 
				"\t\t- .\n" + 
				"\t(1) 라이센스 파일\n" + 
				"\t\t- '새 파일', '파일 열기' 을 선택합니다.\n" + 
				"\t\t- 특정 위치에 존재하는 라이센스파일을 생성(편집)합니다.\n" + 
				"\t(2) 공통부 입력\n" + 
				"\t\t- 라이센스 정책 파일의 공통부를 편집합니다.\n" + 
				"\t\t- 대상이 되는 업체 또는 기관의 도메인명과 서비스명을 입력합니다.\n" + 
				"\t\t- 또한 공통부의 모든 정보는 각 제품의 라이센스 정보에 래핑됩니다.\n" + 
				"\t\t예를 들면 A제품의 정보에 확인주기(check.period)정보가 없을 경우\n" + 
				"\t\t라이센스 검증 모듈은 공통부의 확인주기 정보를 A제품의 정보로 인식합니다.\n" + 
				"\t(3) 제품 라이센스 정보 추가\n" + 
				"\t\t- 허가된 제품에 대한 라이센스 정보를 추가합니다.\n" + 
				"\t(4) 제품 라이센스 정보 삭제\n" + 
				"\t\t- 선택된 라이센스 제품 정보를 삭제합니다.\n" + 
				"\t(5) 제품 라이센스 정보 편집\n" + 
				"\t\t- 선택된 라이센스 제품 정보를 편집합니다.\n" + 
				"\t(6) 미리 보기\n" + 
				"\t\t- 입력된 정보를 라이센스 정책 파일로 만들기 위해 미리보기를 실행합니다.\n" + 
				"\t(7) 라이센스 파일 생성\n" + 
				"\t\t- 라이센스 파일을 생성합니다.\n";
		try {
			ConsoleIo.outputHandle.println(help);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
		
		ConsoleIo.waitForEnter(null);
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onAction(ActionEvent event) {
		
		// filename is the default used both when a file is opened and when one is saved, if the
		// typed path is blank.
		Object obj = event.getSource();
		
		String	filename = "lordara.lic";
		
		if(obj.equals(fileSelector)) {
			// Starting a new file only clears the in-memory list. No file is touched.
			if(fileSelector.getSelectedIndex() == 1) {
				licenses.clear();
				return;
			}
			else if(fileSelector.getSelectedIndex() == 2) {
				String tmpPath = event.getInput();
				String path = null;
				FileInputStream is = null;
				
				// A blank or whitespace-only input falls back to "lordara.lic" in the working
				// directory.
				if(tmpPath.trim().equals("")) {
					path = filename;					
				}
				else {
					path = tmpPath;
				}
				
				File file = new File(path);
				
				// If the path is not an existing regular file, the selection is reset to -1 so the
				// combo shows nothing chosen.
				if(!file.isFile()) {
					fileSelector.setSelected(-1);
					ConsoleIo.waitForEnter(file.getAbsolutePath() + " 는 존재하지 않습니다. Enter키를 입력하십시오.");
					return;
				}
				
				try {
					ConsoleIo.outputHandle.println("불러올 파일 : " + file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.toString());
				}
				
				// Declining here leaves the current list unchanged and resets the selection.
				if(!ConsoleIo.confirm("이전에 작업한 정보는 모두 취소됩니다. 계속하여 파일을 읽습니까?")) {
					fileSelector.setSelected(-1);
					return;
				}
				
				ItemCombo combo = fileSelector;
				String filePath = file.getAbsolutePath();
				
				// The absolute path is stored under the selected item's name and read back below
				// to open the stream. If no name is selected, no stream is opened and
				// INVALID_LICENSEFILE is thrown into the outer catch.
				String name = combo.getSelected();
				if (name != null) {
					combo.inputValues.put(name, filePath);
				}
				
				try {
					if(fileSelector == null) {
						throw new LicenseException(LicenseException.INVALID_PRODUCT);
					}
					
					ItemCombo combo1 = fileSelector;
					String	filePath1 = null;
					String name1 = combo1.getSelected();
					
					if (name1 != null) {
						filePath1 = (String)combo1.inputValues.get(name1);
					}
					
					if(filePath1 != null) {
						is = new FileInputStream(filePath1);
					}
					
					if(is == null) {
						throw new LicenseException(LicenseException.INVALID_LICENSEFILE);
					}
					
					LicenseFileLoader loader = new LicenseFileLoader();
					
					// A bad signature or another license error does not stop the load by itself.
					// The user decides, and declining returns with the old list intact while
					// finally still closes the stream.
					try {
						loader.load(is);
					} catch (LicenseException le) {
						le.printStackTrace();
						
						if(le.getErrorCode() == LicenseException.INVALID_SIGN) {
							if(!ConsoleIo.confirm("전자서명이 올바르지 않습니다. 계속 읽으시겠습니까?")) {
								return;
							}
						}
						else {
							le.printStackTrace();
							if(!ConsoleIo.confirm("라이센스 검증 오류가 발생하였습니다. 계속 읽으시겠습니까?")) {
								return;
							}
						}
					}
					
					ConsoleIo cparser = new ConsoleIo();
					// The parsed records replace the whole list, including any unsaved work.
					licenses = cparser.parseLicenseFile(loader.getContent().toString());
					
					try {							
						ConsoleIo.outputHandle.println("정상적으로 정보를 읽어들였습니다");
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e.toString());
					}
					
					ConsoleIo.waitForEnter(null);
					return;
				} catch(Exception e) {
					e.printStackTrace();
					if(fileSelector != null)
						fileSelector.setSelected(-1);
					licenses = new ArrayList();
				} finally {
					// This runs on every exit from the try, including the early returns, so the
					// input stream is closed each time.
					if(is != null) {
						try {
							is.close();
						}
						catch(Exception fe) {}
					}
				}
								
			}
			return;
		}
		
		if(obj.equals(commonMenu)) {
			LicenseRecord info = null;
			// The loop has no break, so the last COMMON record in the list is the one edited.
			for(int i=0;i<licenses.size();i++) {
				LicenseRecord tmp = (LicenseRecord)licenses.get(i);
				if(tmp.getSerialNumber().equals("COMMON")) {
					info = tmp;
				}
			}
			// The common record is added to the list before the panel is created, so it stays
			// there even if createPanel returns null.
			if(info == null) {
				info = new LicenseRecord("COMMON");
				licenses.add(info);
			}
			
			ProductInfoPanel panel = (ProductInfoPanel)BasePanel.createPanel(ProductInfoPanel.class);
			if(panel != null) {
				// The panel gets the listed record as savedConfig and a copy() result as its
				// working currentConfig. setPanel then switches the console to that panel.
				panel.savedConfig = info;
				panel.currentConfig = panel.savedConfig.copy();
				panel.loadConfig();
				event.getSystem().setPanel(panel);
			}
			return;
		}

		if(obj.equals(addMenu)) {
			// productCache is static and is loaded once per class. A null result is not cached, so
			// the load is tried again on the next add.
			if(productCache == null) {
				productCache = ProductValidator.getProducts();
				if(productCache == null) {
					ConsoleIo.waitForEnter("표현할 제품정보가 없습니다");
					return;
				}
			}
			
			// One slot is added for typing a name. With 3 cached products, items has length 4 and
			// index 3 means manual entry.
			String[] items = new String[productCache.size() + 1];
			
			for(int i=0;i<productCache.size();i++) {
				String item = ((LicenseRecord)productCache.get(i)).getSerialNumber();
				items[i] = item;
			}
			
			items[items.length - 1] = "(제품명 직접입력)";
					
			try {
				ConsoleIo.outputHandle.println("추가할 제품을 선택하십시오");
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.toString());
			}
			
			int index = ConsoleIo.selectItem(items);
			
			if(index == -1) {
				return;
			}
			
			LicenseRecord tmpInfo = null;
			
			if(index >= (items.length - 1)) {
				String serialNum = ConsoleIo.prompt("제품명 입력 : ");
				int clength = 0;

				// A null or blank name returns without adding anything. clength is only a flag for
				// that check.
				if(serialNum == null || serialNum.trim().equals("")) {
					clength = 0;
				}
				else {
					clength = 1;
				}
							
				if(clength == 0) {
					return;
				}
				else {
					tmpInfo = new LicenseRecord(serialNum);
				}
			}
			else {
				// The record added is built from copy() of the chosen cached product, not from the
				// cached entry itself.
				tmpInfo = ((LicenseRecord)productCache.get(index)).copy();
			}
			
			// The new record is in the list before the panel opens, so it stays even if the panel
			// is never shown.
			licenses.add(tmpInfo);
			ProductInfoPanel panel = (ProductInfoPanel)BasePanel.createPanel(ProductInfoPanel.class);
			if(panel != null) {
				panel.savedConfig = tmpInfo;
				panel.currentConfig = panel.savedConfig.copy();
				panel.loadConfig();
				event.getSystem().setPanel(panel);
			}
			return;
		}
		
		if(obj.equals(deleteMenu)) {
			int index = selectEntry();
			
			if(index == -1) {
				return;
			}
			
			LicenseRecord info = (LicenseRecord)licenses.get(index);
			
			// The COMMON record cannot be removed here, which keeps the common section in the
			// list.
			if(info.getSerialNumber().equals("COMMON")) {
				try {
					ConsoleIo.outputHandle.println("공통부는 삭제할 수 없습니다");
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.toString());
				}
				ConsoleIo.waitForEnter(null);
				return;
			}
			
			// For example, serial "X" with service "svc" gives "X : svc" in the confirm prompt.
			String name = info.getSerialNumber() + (info.getGrantService() == null ? "" : " : " + info.getGrantService());
			
			String confirm = info.toString();
			try {
				ConsoleIo.outputHandle.println(confirm);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.toString());
			}
			if(ConsoleIo.confirm("위 의 제품정보(" + name + ")를 삭제합니까")) {
				licenses.remove(index);
			}
		
			return;
		}

		if(obj.equals(editMenu)) {
			int index = selectEntry();
			
			if(index == -1) {
				return;
			}
			
			LicenseRecord info = (LicenseRecord)licenses.get(index);
			// The common record is edited only through the common menu branch, so this branch
			// refuses it.
			if(info.getSerialNumber().equals("COMMON")) {
				try {
					ConsoleIo.outputHandle.println("\"메뉴의 \"공통부 입력\"을 선택하십시오.");
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.toString());
				}
				ConsoleIo.waitForEnter(null);
				return;
			}
					
			ProductInfoPanel panel = (ProductInfoPanel)BasePanel.createPanel(ProductInfoPanel.class);
			
			if(panel != null) {
				panel.savedConfig = info;
				panel.currentConfig = panel.savedConfig.copy();
				panel.loadConfig();
				event.getSystem().setPanel(panel);
			}
					
			return;

		}

		if(obj.equals(previewSelector)) {
			if(!hasEntries()) {
				return;
			}
			
			int index = previewSelector.getSelectedIndex();
			
			if(index == -1) {
				return;
			}
			
			StringBuffer 	parsedFile = new StringBuffer();
	    	
	    	if(index == 1) {
	    		// The domain is read from whatever record is currently first in the list.
	    		parsedFile.append("\n * 도메인 : " + ((LicenseRecord)licenses.get(0)).getGrantDomain());
	    		parsedFile.append("\n * 라이센스 제품 목록 : ");
	    		
	    		// The merge below works on copy() results held in a separate list. The common
	    		// record is later dropped from that list only, not from licenses.
	    		ArrayList tmp = new ArrayList();
	    		
	    		for(int i=0;i<licenses.size();i++) {
	    			tmp.add(((LicenseRecord)licenses.get(i)).copy());
	    		}
	    		
	    		LicenseRecord common = null;
	    		
	    		// The first COMMON found is used. Without one, the preview stops and asks for the
	    		// common section to be entered.
	    		for(int i=0;i<tmp.size();i++) {
	    			LicenseRecord info = (LicenseRecord)tmp.get(i);
	    			if(info.getSerialNumber().equals("COMMON")) {
	    				common = info;
	    				break;
	    			}
	    		}
	    		
	    		if(common == null) {
	    			ConsoleIo.waitForEnter("공통부를 입력하여 주시기 바랍니다");
	    			return;
	    		}
	    		
	    		for(int i=0;i<tmp.size();i++) {
	    			LicenseRecord info = (LicenseRecord)tmp.get(i);
	    			// Each product is merged with the common record. Per the help text, values a
	    			// product lacks are then taken from the common section.
	    			if(info.getSerialNumber().equals("COMMON") == false) {
	    				info.mergeFrom(common);
	    			}
	    		}
	    		
    			tmp.remove(common);
	    		
	    		for(int i=0;i<tmp.size();i++) {
	    			LicenseRecord info = (LicenseRecord)tmp.get(i);
	    			parsedFile.append(
	    					"\n\t-" + info.getSerialNumber() + " : " + info.getGrantService());
	    			
	    			// IP 검증 수준 (0: 검증안함, 1: 경고출력, 2: 차단)
	    			ArrayList 	list = (ArrayList)info.getIpAddresses();
	    			String	 	ipTokenNotice;
	    			
	    			// A level is shown only when an IP list exists and the level is nonzero. Level
	    			// 0 or a null list prints "검증안함". A level outside 0 to 2 with a list prints no
	    			// level line, but the IPs are still listed below.
	    			if(list != null && info.getCheckIpLevel() != 0) {
	    				if(info.getCheckIpLevel() == 1) {
	    					ipTokenNotice = "\n\t\t-IP 검증 수준 : 경고출력";
	    					parsedFile.append(ipTokenNotice);
	    				}
	    				else if(info.getCheckIpLevel() == 2) {
	    					ipTokenNotice = "\n\t\t-IP 검증 수준 : 차단";
	    					parsedFile.append(ipTokenNotice);
	    				}
	    			}
	    			else {
    					ipTokenNotice = "\n\t\t-IP 검증 수준 : 검증안함";
    					parsedFile.append(ipTokenNotice);
	    			}
	    			
	    			if(list != null) {
		    			for(int j=0;j<list.size();j++) {
		    				String ipData = "\n\t\t\t-허용호스트IP : " + list.get(j);
		    				parsedFile.append(ipData); 
		    			}
	    			}	    			
	    			
	    			ArrayList 	accessDoms = (ArrayList)info.getGrantAccess();
	    			String	 	accessNotice;
	    			
	    			// The API allow and API block levels follow the same rule as the IP level,
	    			// except that the test here is level > 0.
	    			if(accessDoms != null && info.getCheckAccessLevel() > 0) {
	    				if(info.getCheckAccessLevel() == 1) {
	    					accessNotice = "\n\t\t-API 허용 수준 : 경고출력";
	    					parsedFile.append(accessNotice);
	    				}
	    				else if(info.getCheckAccessLevel() == 2) {
	    					accessNotice = "\n\t\t-API 허용 수준 : 차단";
	    					parsedFile.append(accessNotice);
	    				}
	    			}
	    			else {
    					accessNotice = "\n\t\t-API 허용 수준 : 검증안함";
    					parsedFile.append(accessNotice);
	    			}

	    			if(accessDoms != null) {
		    			for(int j=0;j<accessDoms.size();j++) {
		    				String tokenStr = "\n\t\t\t-허용 API : " + accessDoms.get(j);
		    				parsedFile.append(tokenStr); 
		    			}
	    			}
	    			
	    			ArrayList 	rejectDoms = (ArrayList)info.getBlockAccess();
	    			String	 	rejectNotice;
	    			
	    			if(rejectDoms != null && info.getBlockAccessLevel() > 0) {
	    				if(info.getBlockAccessLevel() == 1) {
	    					rejectNotice = "\n\t\t-API 차단 수준 : 경고출력";
	    					parsedFile.append(rejectNotice);
	    				}
	    				else if(info.getBlockAccessLevel() == 2) {
	    					rejectNotice = "\n\t\t-API 차단 수준 : 차단";
	    					parsedFile.append(rejectNotice);
	    				}
	    			}
	    			else {
    					rejectNotice = "\n\t\t-API 차단 수준 : 검증안함";
    					parsedFile.append(rejectNotice);
	    			}
	    			
	    			if(rejectDoms != null) {
		    			for(int j=0;j<rejectDoms.size();j++) {
		    				String tokenStr = "\n\t\t\t-차단 API : " + rejectDoms.get(j);
		    				parsedFile.append(tokenStr); 
		    			}
	    			}
	    			
	    			// 유효기간 검증 수준
	    			String validDateNotice;
	    			
	    			// Both dates must be set. For example, a begin date with no end date prints
	    			// "검증안함" and no date lines.
	    			if(info.getValidDateBegin() == null || info.getValidDateEnd() == null || info.getCheckValidDateLevel() == 0) {
	    				validDateNotice = "\n\t\t-유효기간 검증 수준 : 검증안함";
						parsedFile.append(validDateNotice); 
	    			}
	    			else {
		    			if(info.getCheckValidDateLevel() == 1) {
		    				validDateNotice = "\n\t\t-유효기간 검증 수준 : 경고출력";
		    				parsedFile.append(validDateNotice);
		    			}
		    			else if(info.getCheckValidDateLevel() == 2) {
		    				validDateNotice = "\n\t\t-유효기간 검증 수준 : 차단";
		    				parsedFile.append(validDateNotice);
		    			}
	    			}
	    			
	    			if(info.getValidDateBegin() != null && info.getValidDateEnd() != null) {
		    			// Dates are shown in the "yyyy.MM.dd" pattern, for example 2020.01.31.
		    			KSDateFormat sdf = new KSDateFormat("yyyy.MM.dd");
	    				parsedFile.append("\n\t\t\t-유효기간 시작일 : " + sdf.format(info.getValidDateBegin()));
	    				
	    				parsedFile.append("\n\t\t\t-유효기간 만료일 : " + sdf.format(info.getValidDateEnd()));
	    			}
	    		}
	    	}
	    	else if(index == 2) {
	    		// The raw view joins the records' text with no separator, unlike the saved form,
	    		// which adds "!\n" after each record.
	    		for(int i=0;i<licenses.size();i++) {
	    			parsedFile.append(
	    					licenses.get(i).toString());
	    		}
	    	}
	    	
	    	String 	displayStr = parsedFile.toString();
			
			try {
				ConsoleIo.outputHandle.println(displayStr);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.toString());
			}
			ConsoleIo.waitForEnter(null);
			return;
		}
		
		if(obj.equals(createFileMenu)) {
			if(!hasEntries()) {
				return;
			}
					
			// The challenge is printed so the matching H.SECRET can be entered. Both are passed to
			// saveLicenses for signing.
			long ch = CryptoService.generateChall();
			String str = "Challenge : " + ch;
					
			try {
				ConsoleIo.outputHandle.println(str);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.toString());
			}
					
			String hsecret = ConsoleIo.prompt("H.SECRET").trim();
			
			String	file_path;
			String	file_path_tmp;
			FileOutputStream	fos = null;
			ByteArrayOutputStream ba = new ByteArrayOutputStream();
			
			try {
				// Signing happens before validation. Even if the later checks abort, the list has
				// already been reordered and the common dates stamped.
				saveLicenses(ch, hsecret, ba);
			} catch (Exception e) {
				try {
					ConsoleIo.outputHandle.println("Invalid code");
				} catch (Exception ie) {
					ie.printStackTrace();
					throw new RuntimeException(ie.toString());
				}
				ConsoleIo.waitForEnter(null);
				return;
			}
			
			ProductValidator validator = new ProductValidator(licenses, event.getSystem().getOutputHandle());
			
			// A missing common record or a duplicate entry aborts the save. Other input errors can
			// be overridden at the prompt below.
			if(!validator.isCommonPresent()) {
				ConsoleIo.waitForEnter(null);
				return;
			}
					
			if(!validator.checkDuplicates()) {
				ConsoleIo.waitForEnter(null);
				return;
			}
			
			if(!validator.validateAll()) {
				if(ConsoleIo.confirm("입력 오류를 무시하고 계속하시겠습니까?") == false) {
					return;
				}
			}
			
			file_path_tmp = ConsoleIo.prompt("저장할 파일 경로 및 이름");
			
			// A blank path saves to "lordara.lic" in the working directory.
			if( file_path_tmp.trim().equals("") ) {
				file_path_tmp = filename;
			}
			
		    file_path = file_path_tmp;
		    
		    File file = new File(file_path);
		    
		    if (!ConsoleIo.confirm( file.getAbsolutePath() + " 으로 저장합니다. 계속하시겠습니까?"))
				return;
		    
		    try
		    {
		        // FileOutputStream replaces an existing file, which is why the absolute path is
		        // confirmed first.
		        fos = new FileOutputStream(file);
		        fos.write(ba.toByteArray());
		        fos.flush();
		        
				try {
					ConsoleIo.outputHandle.println("정상 처리 되었습니다.");
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.toString());
				}
					
		        ConsoleIo.waitForEnter(null);
		    }
		    catch(Exception e)
		    {
		        // On a write failure the stream is closed, the trace is printed and the user must
		        // press Enter. finally then tries to close it again, and that second close is
		        // ignored.
		        if(fos != null){
	        		try {
	        			if(fos != null)
	        				fos.close();				
	        		} catch (Exception cp) {				
	        		}
		        }
		        e.printStackTrace();
		        ConsoleIo.waitForEnter(null);
		    }
		    	finally {
		    		if(fos != null){
		    			try {
		    				if(fos != null)
		    					fos.close();
		    			} catch (Exception cp) {
		    				
		    			}
		    		}
			}
		    return;
		}
		
		return;
	}

}
