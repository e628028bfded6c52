/*
 * Presents a console form for a product's license settings, fills it from a LicenseRecord, and
 * writes the edits back when the user leaves the panel. The constructor builds the widgets and
 * registers this panel as the action listener of the period and date combos. onAction checks typed
 * yyyyMMdd dates as they are entered. loadConfig copies currentConfig into the widgets.
 * goToPreviousPanel copies the widgets back into currentConfig, offers to copy it into savedConfig
 * if the two differ, and then navigates back.
 */
package com.lordara.license.console;

import com.lordara.license.KSDateFormat;
import com.lordara.license.cons.ActionEvent;
import com.lordara.license.cons.ConsoleSystem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class ProductInfoPanel extends BasePanel
{
  private int lastIndex = -1;
  private ConsoleIo consoleIo = new ConsoleIo();
  /**
   * Both records must be assigned before loadConfig or goToPreviousPanel runs, because those
   * methods dereference them directly. savedConfig holds the last accepted state and currentConfig
   * holds the state being edited.
   */
  LicenseRecord savedConfig = null;
  LicenseRecord currentConfig = null;

  /**
   * The four text inputs map one to one onto the grant domain, service, text and info properties
   * of the record.
   */
  private DeletableInput domainField = new DeletableInput("도메인명(grant.domain)", "!.라이센스가 허용되는 기관 또는 업체의 대표명을 입력합니다. ex:) 샘플기관, xx물산, xx주식회사");
  private DeletableInput serviceField = new DeletableInput("서비스명(grant.service)", "!.제품이 동작되는 서비스명을 입력합니다. ex:) 인터넷뱅킹");
  private DeletableInput textField = new DeletableInput( "허용 정보 텍스트(grant.text)", "!.라이센스가 허용되는 정보를 입력하십시오. ex:) 입력->\"이 라이센스는 XX회사의 XX서비스에만 허용됩니다\"");
  private DeletableInput infoField = new DeletableInput("제품 정보(grant.info)", "!제품이 설치되는 환경정보와 유형을 입력하십시오. \n ex:) Hardware/OS/Software/Lang/Type/Version ex:) IBMAIX/Unix/WebLogic/Java/SDK/2.2.0");
  /**
   * The period items read as follows: the two plain list entries need no value, the four addItem
   * entries ask for a number x, and a final entry means no selection.
   */
  private ItemCombo checkPeriod = new ItemCombo("확인주기(check.period)", "!.라이센스 모듈이 동작하는 주기를 선택합니다.");

  private ItemCombo ipCheckLevel;
  private ItemCombo validDateCheckLevel;
  private ItemCombo apiCheckLevel;
  private ItemCombo apiBlockLevel;

  private StringListComponent ipAddressList;
  private StringListComponent accessApiList;
  private StringListComponent blockApiList;

  private ItemCombo validBeginDate;
  private ItemCombo validEndDate;

  protected ProductInfoPanel()
  {
    super("제품 정보 입력 패널");
    checkPeriod.addList("런타임시 최초에만");
    checkPeriod.addList("매번 확인");
    checkPeriod.addItem("특정시간 경과 이후", "!.시간(x)을 입력하십시오.");
    checkPeriod.addItem("특정일수 경과 이후", "!.일수(x)를 입력하십시오.");
    checkPeriod.addItem("특정달수 경과 이후", "!.달수(x)를 입력하십시오.");
    checkPeriod.addItem("확율적 확인", "!.확율(1/x)을 입력하십시오.");
    checkPeriod.allowEmpty = true;
    checkPeriod.addList("선택하지 않음");
    checkPeriod.clearItem = "선택하지 않음";

    // The four level combos share one item order. That order must match the level arithmetic in
    // loadConfig and goToPreviousPanel, which converts between a stored level and a selection by
    // adding or subtracting 1.
    ipCheckLevel = new ItemCombo("호스트IP검증수준(check.ip.level)", "!.호스트의 IP주소 검증 수준을 선택합니다.");
    validDateCheckLevel = new ItemCombo("유효기간검증수준(check.validdate.level)", "!.유효기간 검증 수준을 선택합니다.");
    apiCheckLevel = new ItemCombo("API허용검증수준(check.access.level)", "!.API 허용 검증 수준을 선택합니다.");
    apiBlockLevel = new ItemCombo("API차단검증수준(block.access.level)", "!.API 차단 검증 수준을 선택합니다.");
    ipCheckLevel.addList("검증안함");
    ipCheckLevel.addList("경고메세지 출력");
    ipCheckLevel.addList("접근차단");
    ipCheckLevel.addList("선택하지 않음");
    ipCheckLevel.clearItem = "선택하지 않음";
    validDateCheckLevel.addList("검증안함");
    validDateCheckLevel.addList("경고메세지 출력");
    validDateCheckLevel.addList("접근차단");
    validDateCheckLevel.addList("선택하지 않음");
    validDateCheckLevel.clearItem = "선택하지 않음";
    apiCheckLevel.addList("검증안함");
    apiCheckLevel.addList("경고메세지 출력");
    apiCheckLevel.addList("접근차단");
    apiCheckLevel.addList("선택하지 않음");
    apiCheckLevel.clearItem = "선택하지 않음";
    apiBlockLevel.addList("검증안함");
    apiBlockLevel.addList("경고메세지 출력");
    apiBlockLevel.addList("접근차단");
    apiBlockLevel.addList("선택하지 않음");
    apiBlockLevel.clearItem = "선택하지 않음";

    ipAddressList = new StringListComponent("접근 허용 호스트 목록(grant.ipaddress)", "!.라이센스를 허용할 호스트의 IP주소를 입력합니다."); 
    accessApiList = new StringListComponent("접근 허용 API(grant.access)", "!.허용할 API를 입력합니다. ex:) com.lordara.Test{func1|func2} 함수구분자 -> \"|\"");
    blockApiList = new StringListComponent("접근 차단 API(block.access)", "!.차단할 API를 입력합니다. ex:) com.lordara.Test{func1|func2} 함수구분자 -> \"|\"");
    
    // Both date combos show their dates in yyyy.MM.dd form. These labels are built once, here, so
    // they can go stale if the panel stays open past midnight.
    KSDateFormat format = new KSDateFormat("yyyy.MM.dd");
    Calendar cal = Calendar.getInstance();
    validBeginDate = new ItemCombo("유효기간 시작일(validdate.begin)", "!.이 제품의 라이센스 유효기간 시작일을 선택합니다.");
    validBeginDate.addList("현재 날짜(" + format.format(cal.getTime()) + ")");
    Calendar weekCal = Calendar.getInstance();
    // A separate calendar is used for the week offset, so cal stays at today for the end-date loop
    // below.
    weekCal.add(Calendar.DAY_OF_YEAR, -7);
    validBeginDate.addList("1주일 이전(" + format.format(weekCal.getTime()) + ")");
    validBeginDate.addItem("직접입력(yyyyMMdd)", "!.yyyyMMdd 형식으로 입력하여 주십시오.");
    validBeginDate.addList("선택하지 않음");
    validBeginDate.clearItem = "선택하지 않음";
    validBeginDate.allowEmpty = true;

    validEndDate = new ItemCombo("유효기간 만료일(validdate.end)","!.이 제품의 라이센스 유효기간 만료일을 선택합니다.");
    // cal is advanced one year per pass, so the entries show today plus 1 through 5 years. The
    // direct-input item then follows them, which goToPreviousPanel relies on when it treats index
    // 6 as direct input.
    for(int i = 1; i <= 5; i++)
    {
      cal.add(Calendar.YEAR, 1);
      validEndDate.addList(i + "년 (" + format.format(cal.getTime())+ ")");
    }
    validEndDate.addItem("직접입력(yyyyMMdd)", "!.yyyyMMdd 형식으로 입력하여 주십시오.");
    validEndDate.addList("선택하지 않음");
    validEndDate.clearItem = "선택하지 않음";
    validEndDate.allowEmpty = true;

    addComponent(domainField);
    addComponent(serviceField);
    addComponent(textField);
    addComponent(infoField);
    addComponent(checkPeriod);
    addComponent(ipCheckLevel);
    addComponent(validDateCheckLevel);
    addComponent(apiCheckLevel);
    addComponent(apiBlockLevel);
    addComponent(ipAddressList);
    addComponent(accessApiList);
    addComponent(blockApiList);
    addComponent(validBeginDate);
    addComponent(validEndDate);

    // Only these three combos report actions, because they are the only widgets whose direct input
    // is checked or could be checked here.
    checkPeriod.addActionListener(this);
    validBeginDate.addActionListener(this);
    validEndDate.addActionListener(this);
  }

  @Override
  public final void onAction(ActionEvent evt)
  {
    Object source = evt.getSource();
    if(source.equals(checkPeriod))
    {
    }
    else if(source.equals(validBeginDate))
    {
      // Only the direct-input item carries free text, so dates picked from the list are not
      // checked.
      String selected = validBeginDate.getSelected();
      if(selected != null && selected.equals("직접입력(yyyyMMdd)"))
      {
        String date = evt.getInput();
        KSDateFormat format = new KSDateFormat("yyyyMMdd");
        try
        {
          // The parse is only a format test, and the typed text stays in the combo. For example,
          // "20050522" passes, while "2005-05-22" throws and takes the reset path.
          Date parsed = format.parse(date);
        }
        catch(Exception ex)
        {
          try
          {
            consoleIo.outputHandle.println("입력은 yyyyMMdd(ex:2005년 5월 22일 -> \"20050522\") 양식을 맞춰 입력하십시오.");
          }
          catch(Exception ex2)
          {
            ex2.printStackTrace();
            throw new RuntimeException(ex2.toString());
          }
          // After the error message, the user must press Enter, and the selection is then cleared
          // to -1. A bad date is therefore never left selected for goToPreviousPanel to read.
          consoleIo.waitForEnter(null);
          validBeginDate.setSelected(-1);
          return;
        }
      }
    }
    else if(source.equals(validEndDate))
    {
      String selected = validEndDate.getSelected();
      if(selected != null && selected.equals("직접입력(yyyyMMdd)"))
      {
        String date = evt.getInput();
        KSDateFormat format = new KSDateFormat("yyyyMMdd");
        try
        {
          Date parsed = format.parse(date);
        }
        catch(Exception ex)
        {
          try
          {
            // A failure to print is rethrown unchecked, so the bad date is not silently kept.
            consoleIo.outputHandle.println("입력은 yyyyMMdd(ex:2005년 5월 22일 -> \"20050522\") 양식을 맞춰 입력하십시오.");
          }
          catch(Exception ex2)
          {
            ex2.printStackTrace();
            throw new RuntimeException(ex2.toString());
          }
          consoleIo.waitForEnter(null);
          validEndDate.setSelected(-1);
          return;
        }
      }
    }
  }

  /**
   * Leaving this panel is only allowed through goToPreviousPanel, where the edits are collected
   * and saving is offered. This override just prints a refusal and waits for Enter.
   */
  @Override
  public final void goToMainPanel(ConsoleSystem cons) 
  {
    try
    {
      consoleIo.outputHandle.println("현재 작업패널에서는 메인메뉴로 이동할 수 없습니다.");
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      throw new RuntimeException(ex.toString());
    }
    consoleIo.waitForEnter(null);
  }

  /**
   * Changes only widgets whose record value is present. Null periods, levels of -1, null lists and
   * null dates leave the widget as it was.
   */
  final void loadConfig()
  {
    domainField.setInput(this.currentConfig.getGrantDomain());
    serviceField.setInput(this.currentConfig.getGrantService());
    textField.setInput(this.currentConfig.getGrantText());
    infoField.setInput(this.currentConfig.getGrantInfo());

    // The period is stored as a keyword or as a prefix plus a number. The prefix is stripped with
    // substring and the number goes into the combo's input map. For example, "day:30" selects item
    // 4 and stores "30". A string matching none of the forms leaves the combo unchanged.
    String checkPeriod = this.currentConfig.getCheckPeriod();
    if(checkPeriod != null)
    {
      if(checkPeriod.equals("once"))
      {
        this.checkPeriod.setSelected(1);
      }
      else if(checkPeriod.equals("everytime"))
      {
        this.checkPeriod.setSelected(2);
      }
      else if(checkPeriod.startsWith("hour:"))
      {
        this.checkPeriod.setSelected(3);
        this.checkPeriod.inputValues.put("특정시간 경과 이후", checkPeriod.substring(5));
      }
      else if(checkPeriod.startsWith("day:"))
      {
        this.checkPeriod.setSelected(4);
        this.checkPeriod.inputValues.put("특정일수 경과 이후", checkPeriod.substring(4));
      }
      else if(checkPeriod.startsWith("month:"))
      {
        this.checkPeriod.setSelected(5);
        this.checkPeriod.inputValues.put("특정달수 경과 이후", checkPeriod.substring(6));
      }
      else if(checkPeriod.startsWith("prob:"))
      {
        this.checkPeriod.setSelected(6);
        this.checkPeriod.inputValues.put("확율적 확인", checkPeriod.substring(5));
      }
    }

    // A stored level L is shown as selection L+1. For example, level 2 becomes setSelected(3), and
    // goToPreviousPanel subtracts 1 to turn it back into 2.
    if(this.currentConfig.getCheckIpLevel() != -1)
      this.ipCheckLevel.setSelected(this.currentConfig.getCheckIpLevel() +1);

    if(this.currentConfig.getCheckValidDateLevel() != -1)
      this.validDateCheckLevel.setSelected(this.currentConfig.getCheckValidDateLevel() +1);

    if(this.currentConfig.getCheckAccessLevel() != -1)
      this.apiCheckLevel.setSelected(this.currentConfig.getCheckAccessLevel() +1);

    if(this.currentConfig.getBlockAccessLevel() != -1)
      this.apiBlockLevel.setSelected(this.currentConfig.getBlockAccessLevel() +1);

    // The list widgets are filled only when the record has a list. An empty record list therefore
    // does not clear items already shown.
    if(this.currentConfig.getIpAddresses() != null)
      this.ipAddressList.setItems(this.currentConfig.getIpAddresses());

    if(this.currentConfig.getGrantAccess() != null)
      this.accessApiList.setItems(this.currentConfig.getGrantAccess());

    if(this.currentConfig.getBlockAccess() != null)
      this.blockApiList.setItems(this.currentConfig.getBlockAccess());

    // Stored dates are always reloaded as direct input in yyyyMMdd form, even if they were first
    // chosen as "today" or "N years". Saving again keeps the exact date instead of recomputing it
    // from the current time.
    if(this.currentConfig.getValidDateBegin() != null)
    {
      KSDateFormat format = new KSDateFormat("yyyyMMdd");
      this.validBeginDate.setSelected("직접입력(yyyyMMdd)");
      this.validBeginDate.inputValues.put("직접입력(yyyyMMdd)", format.format(this.currentConfig.getValidDateBegin()));
    }

    if(this.currentConfig.getValidDateEnd() != null)
    {
      KSDateFormat format = new KSDateFormat("yyyyMMdd");
      this.validEndDate.setSelected("직접입력(yyyyMMdd)");
      this.validEndDate.inputValues.put("직접입력(yyyyMMdd)", format.format(this.currentConfig.getValidDateEnd()));
    }
  }

  /**
   * Collects every widget into currentConfig in the reverse of loadConfig's mapping. If the result
   * differs from savedConfig and the user confirms, it copies currentConfig into savedConfig and
   * prints it, then always hands navigation to the base panel.
   */
  @Override
  public final void goToPreviousPanel(ConsoleSystem cons) 
  {
    currentConfig.setGrantDomain(this.domainField.getInput());
    currentConfig.setGrantService(this.serviceField.getInput());
    currentConfig.setGrantText(this.textField.getInput());
    currentConfig.setGrantInfo(this.infoField.getInput());
    // Starting from null means "no selection" and any unmatched item are both saved as a null
    // period.
    String checkPeriod = null;
    String item = this.checkPeriod.getSelected();
    if(item != null)
    {
      if(item.equals("런타임시 최초에만"))
        checkPeriod = "once";
      else if(item.equals("매번 확인"))
        checkPeriod = "everytime";
      else if(item.equals("특정시간 경과 이후"))
        checkPeriod = "hour:" + this.checkPeriod.getInputValue();
      else if(item.equals("특정일수 경과 이후"))
        checkPeriod = "day:" + this.checkPeriod.getInputValue();
      else if(item.equals("특정달수 경과 이후"))
        checkPeriod = "month:" + this.checkPeriod.getInputValue();
      else if(item.equals("확율적 확인"))
        checkPeriod = "prob:" + this.checkPeriod.getInputValue();
    }
    currentConfig.setCheckPeriod(checkPeriod);

    // A selection index i is saved as level i-1, and an empty selection (-1) is saved as -1. For
    // example, index 3 is saved as 2, matching loadConfig's +1.
    if(this.ipCheckLevel.getSelectedIndex() != -1)
      currentConfig.setCheckIpLevel(this.ipCheckLevel.getSelectedIndex() -1);
    else
      currentConfig.setCheckIpLevel(-1);

    if(this.validDateCheckLevel.getSelectedIndex() != -1)
      currentConfig.setCheckValidDateLevel(this.validDateCheckLevel.getSelectedIndex() -1);
    else
      currentConfig.setCheckValidDateLevel(-1);

    if(this.apiCheckLevel.getSelectedIndex() != -1)
      currentConfig.setCheckAccessLevel(this.apiCheckLevel.getSelectedIndex() -1);
    else
      currentConfig.setCheckAccessLevel(-1);

    if(this.apiBlockLevel.getSelectedIndex() != -1)
      currentConfig.setBlockAccessLevel(this.apiBlockLevel.getSelectedIndex() -1);
    else
      currentConfig.setBlockAccessLevel(-1);

    // Non-empty lists are handed over with an ArrayList cast of the widget's own list. Empty lists
    // clear the record field instead of storing an empty list.
    if(this.ipAddressList.items.size() > 0)
      currentConfig.setIpAddresses((ArrayList)this.ipAddressList.items);
    else
      currentConfig.clearIpAddresses();

    if(this.accessApiList.items.size() > 0)
      currentConfig.setGrantAccess((ArrayList)this.accessApiList.items);
    else
      currentConfig.clearGrantAccess();

    if(this.blockApiList.items.size() > 0)
      currentConfig.setBlockAccess((ArrayList)this.blockApiList.items);
    else
      currentConfig.clearBlockAccess();

    //BEGIN DATE
    if(this.validBeginDate.getSelectedIndex() != -1)
    {
      String validDateBegin = this.validBeginDate.getSelected();
      Calendar cal = Calendar.getInstance();

      // The begin-date labels embed the date from construction time, so they are matched by
      // prefix. The date itself is recomputed from the current clock at save time.
      if(validDateBegin != null && validDateBegin.startsWith("현재 날짜"))
        currentConfig.setValidDateBegin(cal.getTime());
      else if(validDateBegin != null && validDateBegin.startsWith("1주일 이전"))
      {
        cal.add(Calendar.DAY_OF_YEAR, -7);
        currentConfig.setValidDateBegin(cal.getTime());
      }
      else if(validDateBegin != null && validDateBegin.startsWith("직접입력"))
      {
        // The direct-input begin date is taken from the value the combo keeps for that item.
        String beginDate = this.validBeginDate.getInputValue();
        KSDateFormat format = new KSDateFormat("yyyyMMdd");
        try
        {
          Date validdate = format.parse(beginDate);
          currentConfig.setValidDateBegin(validdate);
        }
        catch(Exception ex)
        {
          // If the typed date fails to parse, the record keeps its previous begin date instead of
          // getting null.
          ex.printStackTrace();
        }
      }
    }
    else
      currentConfig.setValidDateBegin((Date)null);

    //END DATE
    if(this.validEndDate.getSelectedIndex() != -1)
    {
      // Indexes 1 to 5 mean years from now, counted at save time. For example, index 3 saved today
      // gives today plus 3 years, not the label's date.
      int index = this.validEndDate.getSelectedIndex();
      if(index > 0 && index <= 5)
      {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, index);
        currentConfig.setValidDateEnd(cal.getTime());
      }
      else if(index == 6)
      {
        String endDate = this.validEndDate.getInputValue();
        KSDateFormat format = new KSDateFormat("yyyyMMdd");

        try
        {
          Date validdate = format.parse(endDate);
          currentConfig.setValidDateEnd(validdate);
        }
        catch(Exception ex)
        {
          // If the typed end date fails to parse, only a stack trace is printed and the earlier
          // end date stays in the record.
          ex.printStackTrace();
        }
      }
    }
    else
      currentConfig.setValidDateEnd((Date)null);

    // The save prompt appears only when the edited record differs from the saved one by
    // LicenseRecord's equals.
    if(!(this.savedConfig.equals(this.currentConfig)))
    {
      if(consoleIo.confirm("입력된 정보를 저장합니까?"))
      {
        // The record is copied into savedConfig, not replaced, so any holder of the savedConfig
        // reference sees the update. The printed text comes from the record's toString.
        savedConfig.copyFrom(currentConfig);
        String text = this.savedConfig.toString();
        try
        {
          consoleIo.outputHandle.println(text);
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
          throw new RuntimeException(ex.toString());
        }
        consoleIo.waitForEnter(null);
      }
    }
    // Navigation happens whether or not the user agreed to save. If they declined, currentConfig
    // keeps the edits, but savedConfig does not.
    super.goToPreviousPanel(cons);
    return;
  }
}
