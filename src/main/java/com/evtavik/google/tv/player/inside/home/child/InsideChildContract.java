/*
 * Declares the view and presenter pair for an inside home child tab. View receives loaded list
 * data and layout changes such as root height, focusability, clipping, scrolling and navigator
 * display. Presenter takes key, focus and scroll events and data requests, most of them keyed by
 * tab type. Lint checks the tab type arguments against the ten InsideChildConst TabType values.
 */
package com.evtavik.google.tv.player.inside.home.child;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.player.inside.InsideDataItem;

import java.util.ArrayList;

public class InsideChildContract {

    public interface View {

        /**
         * 탭 데이터 로드 결과를 RecyclerView 에 반영
         * @param decoration
         * @param layoutManager
         * @param list
         * @param totalItem
         * @param isMove
         */
        public void onLoadData(RecyclerView.ItemDecoration decoration, @Nullable RecyclerView.LayoutManager layoutManager,
                                      ArrayList list, int totalItem, boolean isMove);

        public void setRecyclerViewParams(@InsideChildConst.TabType int tabType);

        public void onClickContinueBtn(InsideDataItem.InsideSceneItem data, @InsideChildConst.TabType int tabType, boolean isMark);
        public void visibleNoDataLayout(int visibleType);

        public void setRootHeight(int height, int offSet);
        public void setDescendantFocusability(int descendantFocusability);

        public void setRecyclerClip(boolean isClip);

        public void onScrollVertical(int offSet);

        public void sendNewChoiceLog(Object data, int offSet);

        public void showNavigator(@InsideChildConst.TabType int tabType);

        public void hideNavigator();

        public void requestVerticalScroll(int scrollY, int position);

        public void clearUi();
    }

    /**
     * Members of a nested interface are implicitly public, so the public modifier that some of
     * them carry changes nothing.
     */
    public interface Presenter {

        void requestData(@InsideChildConst.TabType int tabType, boolean isRequest);

        /**
         * android.view.View is written fully qualified because the simple name View refers to the
         * nested interface above.
         */
        public void onKeyUpDown(KeyEventBundle.eKeyEventType downORup, android.view.View view, @InsideChildConst.TabType int tabType);

        void onScrollFocusItem(int type);

        void onKeyOk(android.view.View view);

        void onKeyLeft(@InsideChildConst.TabType int tabType, android.view.View view);

        void onKeyRight(@InsideChildConst.TabType int tabType, android.view.View view);

        void smoothScrollBy(int type, int height);

        void onFocusItem(int delayTime);

        void onFocusItem();

        void setRecycler(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, InsideHomeAdapter mInsideHomeAdapter);
    }
}
