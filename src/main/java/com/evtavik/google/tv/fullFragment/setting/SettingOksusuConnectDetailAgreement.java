/*
 * Shows the full-screen detailed-agreement popup from its layout with the surface background
 * colour and closes it on the back key. init, run from onActivityCreated, paints the root view and
 * subscribes to BACK key-down events, and onDestroy removes that subscription.
 */
package com.evtavik.google.tv.fullFragment.setting;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.STBGlobal;

public class SettingOksusuConnectDetailAgreement extends PopupFragment implements KeyEventObservable.KeyEventObserver {

  private final static String LOGD = "SettingOksusuConnectDetailAgreement";
  private ConstraintLayout mRootView;/*루트 뷰*/

  @Override
  protected int getViewResourceID() {
    return R.layout.f_popup_pairing_connect_detail_agreement;
  }

  @Override
  protected ViewGroup getRootView() {
    return null;
  }

  @Override
  protected String getLogTag() {
    return null;
  }

  @Override
  public void onReceiveBundle(BaseBundle baseBundle) {

  }

  @Override
  public boolean isFullUi() {
    return true;
  }

  @Override                     /**액티비티가 생성될때*/
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    init();
  }// end of onActivityCreated

  private void init(){

    mRootView = (ConstraintLayout) findViewById(R.id.pairing_connect_detail_agreement_root_layout);
    mRootView.setBackgroundColor(STBGlobal.getInstance().getColor(R.color.surface_background));
    // The subscription is limited to BACK key-down, matching the check in onKeyEvent.
    KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);

  }// end of init()

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removing the observer here stops a destroyed popup from still closing on later back presses.
    KeyEventObservable.getInstance().removeObserver(this);

  }// end of onDestroy()

  @Override
  public void onKeyEvent(KeyEventBundle bundle) {
    LogUtil.debug(LOGD, "onKeyEvent() called");
    boolean alreadyProcessed = bundle.isAlreadyProcess();
    KeyEventBundle.eKeyEventType eventType = bundle.getKeyEventType();
    KeyEventObservable.eKeyEventAction action = bundle.getKeyAction();

    // No current-fragment check is made here: any unhandled BACK key-down closes this popup
    // through onFinish with no result bundle. Marking the bundle processed keeps later observers
    // from acting on the same press.
    if (!alreadyProcessed) {
      if (eventType.equals(KeyEventBundle.eKeyEventType.BACK) && (action.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN))) {/*백키인 경우*/
        bundle.setAlreadyProcess(true);/*이미 처리되었다고 설정*/
        onFinish();/*해당 화면 종료*/
      }// end of if문
    }// end of if문
  }// end of onKeyEvent(KeyEventBundle bundle)
}// end of SettingOksusuConnectDetailAgreement
