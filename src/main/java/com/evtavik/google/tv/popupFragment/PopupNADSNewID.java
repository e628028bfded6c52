/*
 * A popup that shows the current ID from STBAPIManager and lets the user request a new one or
 * dismiss the popup. onActivityCreated runs the base setup first, then init reads the ID, then
 * initeLayout binds the views and fills the text, so the ID is ready before it is displayed.
 * Renewal sets a request flag in STBGlobal, sends a package-restricted broadcast and closes the
 * popup. Cancel only closes it.
 */
package com.evtavik.google.tv.popupFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.res.Res;

public class PopupNADSNewID extends PopupFragment {

    private String LOGD = "PopupAVDNewID";

    private LinearLayout mBg = null;
    private TextView mIDTextView = null;
    private Button mRenewalBtn = null;
    private Button mCancelBtn = null;

    /**
     * The text shown in the ID view. init replaces a null value with an empty string, so setText
     * always gets a string and a missing ID shows as a blank line.
     */
    private String mNADSID = "";

    private STBAPIManager mSTBAPIManager = null;

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        LogUtil.info(LOGD, "onActivityCreated call");

        init();

        initeLayout();
    }

    private void init() {
        LogUtil.info(LOGD, "init call");

        mSTBAPIManager = STBAPIManager.getInstance();

        mNADSID = mSTBAPIManager.getNADSID();

        // getNADSID can return null here; that case is turned into an empty string before display.
        if (mNADSID == null) {
            mNADSID = "";
        }

    }

    private void initeLayout() {
        LogUtil.info(LOGD, "initeLayout call");

        mBg = (LinearLayout) findViewById(R.id.f_popup_nads_new_id_layout);
        mIDTextView = (TextView) findViewById(R.id.f_popup_nads_new_id_show);
        mRenewalBtn = (Button) findViewById(R.id.f_popup_nads_new_id_confirm);
        mCancelBtn = (Button) findViewById(R.id.f_popup_nads_new_id_cancel);

        mIDTextView.setText(mNADSID);

        // Both buttons get the same drawables: the dim one, followed by the focus one twice.
        Res.setBackground(mRenewalBtn, Res.drawable.pop_btn_confirm_dim, Res.drawable.pop_btn_confirm_foc, Res.drawable.pop_btn_confirm_foc);
        Res.setBackground(mCancelBtn, Res.drawable.pop_btn_confirm_dim, Res.drawable.pop_btn_confirm_foc, Res.drawable.pop_btn_confirm_foc);

        mRenewalBtn.setOnClickListener((v)->{
            LogUtil.info(LOGD, "click renewal btn");

            LogUtil.info("NADS", "send IF-MSP-002");

            // The flag is set before sending, so it is already true when the broadcast goes out.
            // setPackage limits delivery to the single package named in MainActivity rather than
            // any listening app.
            STBGlobal.getInstance().setmNADSNewIdrequest(true);
            Intent intent = new Intent(MainActivity.SKB_STB_NADS_INTETNT_ITERFACE_002);
            intent.setPackage(MainActivity.SKB_STB_NADS_PACKAGE);
            getActivity().sendBroadcast(intent);
            onFinish();
        });

        mCancelBtn.setOnClickListener((v)->{
            LogUtil.info(LOGD, "click cancel btn");
            onFinish();
        });


    }

    @Override
    protected int getViewResourceID() {

        return R.layout.f_popup_nads_new_id;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }


}
