/*
 * A singleton that shows views in two full-screen windows added through WindowManager. Views given
 * a positive duration go into an overlay layer that cannot take focus or touches, and a delayed
 * handler message removes them. All other views go into a dialog layer that can take focus and
 * handles keys. addView only queues a message; the main-thread handler attaches the view and adds
 * a layer's window the first time that layer needs it. removeView takes a view out of either layer
 * and fires its WindowState callback; once both layers are empty, both windows are torn down, and
 * otherwise focus returns to the top dialog view. Back closes the top dialog view, Exit clears
 * everything, and digit keys go to the live channel manager while it is hidden.
 */
package com.evtavik.google.tv.common.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.core.BtvKeyEvent;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.LiveTvChannelManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * ###############################################################################
 * ## 01. addView
 * ## int id = WindowUtil.INSTANCE.addView(view);
 * ## int id = WindowUtil.INSTANCE.addView(view, 3000); // 3초동안 유지됨.
 * ###############################################################################
 * ## 02. removeView
 * ## WindowUtil.INSTANCE.removeView(view);
 * ###############################################################################
 * ## 03. clearWindowUi - 해당 Class 가 가지고 있는 모든 Ui 를 모두 제거 한다.
 * ## WindowUtil.INSTANCE.clearWindowUi();
 * ###############################################################################
 * ## 04. removeView(String tag)
 * ## - TAG 명으로 등록된 Ui 제거
 * ## String TAG = "test_view";
 * ## view.setTag(TAG); WindowUtil.INSTANCE.addView(view, 3000);
 * ## WindowUtil.INSTANCE.removeView(TAG);
 * ###############################################################################
 */
public enum WindowUtil
{
    /**
     * Enum singleton: the constructor runs once, on first use of INSTANCE.
     */
    INSTANCE;

    private static final String LOGD = "WindowUtil";

    /**
     * -1 plays four roles here: the "no duration" marker that routes a view to the dialog layer,
     * the id returned for a null view, the windowAnimations value, and the not-found result of
     * indexOfChild.
     */
    private static final int DEFAULT_VALUE = -1;
    public static final String WINDOW_WRAPPER = "WINDOW_WRAPPER";
    /**
     * Message codes for mUiHandler only; the numbers are identifiers, not durations.
     */
    private static final int UI_HANDLER_ADD = 3000;
    private static final int UI_HANDLER_REMOVE = 3001;

    private WindowManager mWindowManager;
    private WindowLayout mOverLayLayout;
    private WindowLayout mDialogLayout;
    /**
     * Keyed by view.hashCode(), so each view holds at most one callback and a second registration
     * replaces the first.
     */
    private HashMap<Integer, WindowState> mWindowStateObserver;

    public interface WindowState
    {
        void onDestroy();
    }

    /**
     * Bound to the main looper, so attaching views and calling WindowManager.addView happen on the
     * UI thread whichever thread called addView.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Messages whose obj is not a View are ignored.
            if( msg.obj instanceof View )
            {
                View target = (View) msg.obj;
                if( msg.what == UI_HANDLER_ADD )
                {
                    // arg1 carries the duration. Any value above 0 picks the overlay layer; 0 and
                    // the -1 default pick the dialog layer.
                    int millisec = msg.arg1;
                    // A timed removal still pending from an earlier show of this view is dropped
                    removeMessages(UI_HANDLER_REMOVE, target);

                    if( millisec > 0 )
                    {
                        WindowLayout dest = mOverLayLayout;
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

                        // A View can have only one parent, and adding it to a second one would
                        // throw, so it is detached from any current parent first.
                        ViewGroup parent = (ViewGroup) target.getParent();
                        if( parent != null )
                        {
                            parent.removeView(target);
                        }
                        dest.addView(target);
                        // A layer with no parent has not been added as a window yet, so its window
                        // is created only once; later views reuse the same window.
                        if( dest.getParent() == null )
                        {
                            params.width = WindowManager.LayoutParams.MATCH_PARENT;
                            params.height = WindowManager.LayoutParams.MATCH_PARENT;
                            params.gravity = Gravity.CENTER;
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                            params.format = PixelFormat.TRANSLUCENT;
                            // These flags keep the overlay from taking focus or touches, so input
                            // still reaches what lies beneath; this branch therefore never
                            // requests focus.
                            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                            params.windowAnimations = DEFAULT_VALUE;
                            mWindowManager.addView(dest, params);
                        }

                        // Overlay views are removed automatically after the given time
                        Message setMessage = obtainMessage();
                        // Example: addView(v, 3000) posts UI_HANDLER_REMOVE for v after 3000 ms.
                        // Re-adding v before then cancels that post through the removeMessages
                        // call above, keyed on the same object.
                        setMessage.what = UI_HANDLER_REMOVE;
                        setMessage.obj = target;
                        sendMessageDelayed(setMessage, millisec);
                    }
                    else
                    {
                        // This window is created without the not-focusable flag, so it can take
                        // key focus and WindowLayout.dispatchKeyEvent sees Back, Exit and digit
                        // keys.
                        WindowLayout dest = mDialogLayout;
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

                        ViewGroup parent = (ViewGroup) target.getParent();
                        if( parent != null )
                        {
                            parent.removeView(target);
                        }
                        dest.addView(target);
                        if( dest.getParent() == null )
                        {
                            params.width = WindowManager.LayoutParams.MATCH_PARENT;
                            params.height = WindowManager.LayoutParams.MATCH_PARENT;
                            params.gravity = Gravity.CENTER;
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                            params.format = PixelFormat.TRANSLUCENT;
                            params.windowAnimations = DEFAULT_VALUE;
                            mWindowManager.addView(dest, params);
                        }
                        // The newly added dialog view, which is the top child, asks for focus; the
                        // result is only logged.
                        LogUtil.debug(LOGD, "mUiHandler | requestFocus " + target.requestFocus());
                    }
                    LogUtil.debug(LOGD, "mUiHandler | addView to " + ((millisec > 0) ? "OVERLAY " + millisec + "ms" : "DIALOG"));
                    LogUtil.debug(LOGD, "mUiHandler | " + mOverLayLayout.getChildCount() + " | " + mDialogLayout.getChildCount());
                }
                else if( msg.what == UI_HANDLER_REMOVE )
                {
                    // Timed removal goes through removeView(View), so the callback and teardown
                    // rules apply just as for a manual removal.
                    removeView(target);
                }
            }
        }
    };

    WindowUtil()
    {
        try
        {
            // Both layers and the WindowManager come from this one Context. If anything here
            // throws, the exception is only printed and the fields keep whatever values they
            // already had.
            Context context = STBGlobal.getInstance();
            mDialogLayout = new WindowLayout(context);
            mOverLayLayout = new WindowLayout(context);
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mWindowStateObserver = new HashMap<>();
        }
        catch (Exception e)
        {
            LogUtil.debug(LOGD, "WindowUtil | Exception");
            e.printStackTrace();
        }
    }

    public int addView(View view)
    {
        return addView(view, DEFAULT_VALUE, null);
    }

    public int addView(View view, WindowState cb)
    {
        return addView(view, DEFAULT_VALUE, cb);
    }

    public int addView(View view, int millisec)
    {
        return addView(view, millisec, null);
    }

    /**
     * Returns view.hashCode() as the id, or -1 for a null view. Attaching happens later on the UI
     * thread, so the view is not yet showing when this returns. The callback is stored even when
     * the request is ignored because the view already has a parent.
     */
    public int addView(View view, int millisec, WindowState cb)
    {
        int rValue = DEFAULT_VALUE;

        if( view == null )
        {
            LogUtil.debug(LOGD, "addView | View is null");
        }
        else
        {
            int hashCode = view.hashCode();
            rValue = hashCode;
            if( cb != null )
            {
                mWindowStateObserver.put(hashCode, cb);
            }

            if( view.getParent() == null )
            {
                ViewGroup.LayoutParams layout = view.getLayoutParams();
                // Views without layout params get wrap-content params centred in the layer; params
                // the view already has are kept.
                if( layout == null )
                {
                    layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ((RelativeLayout.LayoutParams) layout).addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                view.setLayoutParams(layout);

                Message message = mUiHandler.obtainMessage();
                message.what = UI_HANDLER_ADD;
                message.obj = view;
                message.arg1 = millisec;
                mUiHandler.sendMessage(message);
            }
            else
            {
                LogUtil.debug(LOGD, "addView | Already added View -> Request ignore" + rValue);
            }
        }
        LogUtil.debug(LOGD, "addView | " + rValue + " | " + millisec);
        return rValue;
    }

    /**
     * Removes every child in either layer whose String tag matches, ignoring case. After each
     * removal i is stepped back because later children shift down one index. Example: with
     * children [a, b] both tagged x, i=0 removes a, b moves to index 0, and i returns to 0, so b
     * is checked too.
     */
    public void removeView(String tag)
    {
        int nCount = 0;
        if( TextUtils.isEmpty(tag) )
        {
            LogUtil.debug(LOGD, "removeView | tag is empty");
        }
        else
        {
            for( int i = 0; i < mOverLayLayout.getChildCount(); i++ )
            {
                View childView = mOverLayLayout.getChildAt(i);
                // Children whose tag is missing or not a String never match.
                Object object = childView.getTag();
                if( object instanceof String && tag.equalsIgnoreCase((String) object) )
                {
                    ++nCount;
                    removeView(childView);
                    i--;
                }
            }

            for( int i = 0; i < mDialogLayout.getChildCount(); i++ )
            {
                View childView = mDialogLayout.getChildAt(i);
                Object object = childView.getTag();
                if( object instanceof String && tag.equalsIgnoreCase((String) object) )
                {
                    ++nCount;
                    removeView(childView);
                    i--;
                }
            }
            LogUtil.debug(LOGD, "removeView | " + tag + " | " + nCount);
        }
    }

    /**
     * Synchronized on the singleton instance. A view found in neither layer still has its callback
     * fired, and the empty-layers check below still runs.
     */
    public synchronized void removeView(View view)
    {
        if( mOverLayLayout.indexOfChild(view) != DEFAULT_VALUE )
        {
            mOverLayLayout.removeView(view);
        }

        if( mDialogLayout.indexOfChild(view) != DEFAULT_VALUE )
        {
            mDialogLayout.removeView(view);
        }

        if( mWindowStateObserver != null && view != null )
        {
            notifyObserver(view.hashCode());
        }

        // Once the last child has left both layers, both windows are removed; a later addView adds
        // them again because the layers' parents are then null.
        if( mOverLayLayout.getChildCount() == 0 && mDialogLayout.getChildCount() == 0 )
        {
            exitKeyProcess();
        }
        else
        {
            // The last child of the dialog layer is the most recently added one and is drawn on
            // top, so focus goes back to it.
            int nPosition = mDialogLayout.getChildCount();
            LogUtil.debug(LOGD, "removeView | " + nPosition );
            if( nPosition != 0 )
            {
                View currentView = mDialogLayout.getChildAt(nPosition - 1);
                if( currentView != null )
                {
                    if( currentView.requestFocus() )
                    {
                        LogUtil.debug(LOGD, "removeView | LastView requestFocus Success");
                    }
                }
            }
        }
    }

    /**
     * Back closes only the top dialog view. With no dialog views left it clears everything,
     * overlays included.
     */
    private void backKeyProcess()
    {
        int nPosition = mDialogLayout.getChildCount();
        LogUtil.debug(LOGD, "backKeyProcess | " + nPosition);
        if( nPosition == 0 )
        {
            exitKeyProcess();
        }
        else
        {
            View currentView = mDialogLayout.getChildAt(nPosition - 1);
            if( currentView != null )
            {
                removeView(currentView);
            }
        }
    }

    /**
     * Clears both layers, then removes their windows at once. removeAllViews bypasses
     * removeView(View), so every stored callback is fired here instead. The keys are copied first
     * because notifyObserver removes entries from the map while the loop runs.
     */
    private void exitKeyProcess()
    {
        try
        {
            LogUtil.debug(LOGD, "exitKeyProcess | start");
            mOverLayLayout.removeAllViews();
            mDialogLayout.removeAllViews();
            if( mOverLayLayout.getParent() != null )
            {
                mWindowManager.removeViewImmediate(mOverLayLayout);
            }
            if( mDialogLayout.getParent() != null )
            {
                mWindowManager.removeViewImmediate(mDialogLayout);
            }

            if( mWindowStateObserver != null && mWindowStateObserver.size() != 0 )
            {
                for( Integer hash : new ArrayList<>(mWindowStateObserver.keySet()) )
                {
                    notifyObserver(hash);
                }
                mWindowStateObserver.clear();
            }
            LogUtil.debug(LOGD, "exitKeyProcess | end");
        }
        catch (Exception e)
        {
            LogUtil.debug(LOGD, "exitKeyProcess | Exception");
            e.printStackTrace();
        }
    }

    public void clearWindowUi()
    {
        try
        {
            // Index 1 of a fresh stack trace is the frame that called clearWindowUi, so the log
            // names the caller.
            Throwable ex = new Throwable();
            StackTraceElement[] stackElements = ex.getStackTrace();
            LogUtil.debug(LOGD, "clearWindowUi | " + stackElements[1].toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        exitKeyProcess();
    }

    /**
     * Fires the callback for this hash code, then drops it, so a callback that returns normally
     * runs once. An exception from onDestroy is caught and printed.
     */
    private void notifyObserver(int code)
    {
        try
        {
            if( mWindowStateObserver != null && mWindowStateObserver.containsKey(code) )
            {
                mWindowStateObserver.get(code).onDestroy();
                mWindowStateObserver.remove(code);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so its key handling can call the enclosing singleton's backKeyProcess and
     * exitKeyProcess.
     */
    class WindowLayout extends RelativeLayout
    {
        public WindowLayout(Context context)
        {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent ev)
        {
            // The event first goes through BtvKeyEvent.changeKeyEvent, and every check below uses
            // the returned event.
            ev = BtvKeyEvent.changeKeyEvent(ev);
            int keyCode = ev.getKeyCode();

            KeyEventBundle.eKeyEventType eckeyType = KeyEventBundle.getKeyEventType(keyCode);
            // Back and Exit consume both key-down and key-up but act only on key-up. One press
            // therefore acts once, and nothing beneath sees half of the press.
            if( eckeyType == KeyEventBundle.eKeyEventType.BACK )
            {
                if( ev.getAction() == KeyEvent.ACTION_DOWN )
                {
                    return true;
                }
                else if( ev.getAction() == KeyEvent.ACTION_UP )
                {
                    backKeyProcess();
                    return true;
                }
            }
            else if( eckeyType == KeyEventBundle.eKeyEventType.EXIT )
            {
                if( ev.getAction() == KeyEvent.ACTION_DOWN )
                {
                    return true;
                }
                else if( ev.getAction() == KeyEvent.ACTION_UP )
                {
                    // Exit clears all layers, brings the main activity to the front, and passes a
                    // KEY_EXIT command to KidszoneManager.
                    exitKeyProcess();
                    STBGlobal.getInstance().bringToFrontMainActivity();
                    KidszoneManager.getInstance().processExitKidszone(new CommandBundle(CommandBundle.eCommandBundleType.KEY_EXIT));
                    return true;
                }
            }
            else if( (keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9) )
            {
                // Digits go to LiveTvChannelManager only while it is not visible, and only on the
                // first key-down (repeat count 0). Other digit events fall through to normal
                // dispatch.
                if( !LiveTvChannelManager.getInstance( STBGlobal.getInstance().getMainActivity() ).isVisible() ) {
                    if ((ev.getAction() == KeyEvent.ACTION_DOWN) && (ev.getRepeatCount() == 0)) {
                        LiveTvChannelManager.getInstance(STBGlobal.getInstance().getMainActivity()).onKeyEvent(keyCode);
                        return true;
                    }
                }
            }

            // All other keys follow normal dispatch to the focused child.
            return super.dispatchKeyEvent(ev);
        }
    }
}
