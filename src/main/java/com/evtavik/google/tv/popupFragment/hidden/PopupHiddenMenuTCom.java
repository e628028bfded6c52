/*
 * Hidden popup where the user types a URL that is saved as a single line in a fixed file on the
 * device. init, run from onActivityCreated, forces the soft keyboard open, sets the description
 * text, and wires the edit field and the confirm button; onDestroyView hides the keyboard again.
 * Confirming runs prepareWrite, which creates the file if needed and opens a truncating FileWriter
 * into the shared mFileWriter field. writeLogFile then writes, flushes and closes it, and onFinish
 * closes the popup. getUrl reads the file back and returns its first non-empty line, or an empty
 * string.
 */
package com.evtavik.google.tv.popupFragment.hidden;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.CustomMovementMethod;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeEditText;
import com.evtavik.google.tv.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class PopupHiddenMenuTCom extends PopupFragment {

    private static final String LOGD = "PopupHiddenMenuTCom";
    /**
     * Kept from init until onDestroyView so the key listener and teardown can hide the keyboard;
     * it is set to null afterwards.
     */
    private InputMethodManager mImm = null;

    private DarkModeEditText mUrl;
    private DarkModeButton mConfirm;
    private ConstraintLayout midLayout;
    private TextView mDesc;

    @Override
    public void onReceiveBundle(BaseBundle bb) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Opened by prepareWrite and closed by writeLogFile, so each save must call them in that
     * order. If opening fails the field keeps its previous value, and the write is skipped only
     * while it is null.
     */
    private FileWriter mFileWriter;
    public static final String FILE_NAME = "/data/skb_data/DATA/epg/Tcomurl.txt";

    private void init() {
        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard to show as soon as the popup is built; onDestroyView hides it
        // again.
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        midLayout = (ConstraintLayout) findViewById(R.id.f_popup_mid);
        mDesc = (TextView) findViewById(R.id.f_popup_hidden_menu_t_com_desc);
        mDesc.setText("url를 입력해 주세요");
        mUrl = (DarkModeEditText) findViewById(R.id.f_popup_hidden_menu_t_com_url);
        mUrl.setMovementMethod(new CustomMovementMethod());
        mUrl.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On key-down, BACK only hides the keyboard and is consumed here. Every other key,
                // and the BACK key-up, return false and get the field's normal handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    mImm.hideSoftInputFromWindow(mUrl.getWindowToken(), 0);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mConfirm = (DarkModeButton) findViewById(R.id.f_popup_confirm);
        mConfirm.setOnClickListener(ClickListener);
    }

    @Override
    public void onDestroyView() {
        // Uses mUrl's window token, so this must run before super tears the view down.
        mImm.hideSoftInputFromWindow(mUrl.getWindowToken(), 0);
        mImm = null;
        super.onDestroyView();
    }

    private void prepareWrite() {
        File logFile = new File(FILE_NAME);
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            } else {
                LogUtil.debug(LOGD, "prepareWrite() file is exists");
            }
            // Append is false, so each save replaces any URL written earlier instead of adding a
            // line.
            mFileWriter = new FileWriter(logFile, false);
        } catch (IOException e) {
            LogUtil.error(LOGD, "File Create ERROR", e);
        } catch (Exception e) {
            LogUtil.error(LOGD, "File Create ERROR", e);
        }

    }

    private void writeLogFile(String contents) {
        LogUtil.info(LOGD, "writeLogFile() called.");
        if (mFileWriter != null) {
            try {
                // Adds CR LF, so input abc becomes abc followed by CR LF. Closing right after the
                // write means the next save must reopen through prepareWrite.
                mFileWriter.write(contents + "\r\n");
                mFileWriter.flush();
                mFileWriter.close();
            } catch (IOException e) {
                LogUtil.error(LOGD, "File Write ERROR", e);
            } catch (Exception e) {
                LogUtil.error(LOGD, "File Write ERROR", e);
            }
        }
    }

    private View.OnClickListener ClickListener = view -> {
        // prepareWrite must come first because writeLogFile only writes when mFileWriter is set.
        // onFinish closes the popup even if the save failed.
        prepareWrite();
        writeLogFile(mUrl.getText().toString());
        onFinish();
    };

    private String getUrl() {
        BufferedReader bufferedReader;
        String test = "";
        try {
            File file = new File(FILE_NAME);
            if (!file.isFile()) {
                LogUtil.debug(LOGD,"파일이 존재하지 않습니다.");
                return "";
            }
            FileInputStream fileStream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fileStream));
            // first non-empty line
            String readStr;
            // Skips blank lines. For a file holding an empty line and then abc, the first read
            // gives "" and loops, and the second returns abc. Reaching end of file returns the
            // empty default.
            do {
                readStr = bufferedReader.readLine();
                if (readStr == null) {
                    return test;
                }
            } while (TextUtils.isEmpty(readStr));
            test = readStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return test;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_hidden_menu_t_com;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }
}
