/*
 * Sits between the fragment, adapter and model: it starts the load, pushes the padded list into
 * the adapter, and turns card key and click events into page moves and navigation. Page math works
 * on positions in the padded list, with ten cards per page in rows of five.
 */
package com.evtavik.google.tv.playerFragment.appChannel.guide;

import android.view.View;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;

import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.PAGE_ITEM_COUNT;
import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.SPAN_COUNT;

public class AppGuidePresenter {

    private static final String LOGD = "AppGuidePresenter";

    private AppGuideView mAppGuideView;
    private AppGuideModel mAppGuideModel;
    private AppGuideAdapter mAppGuideAdapter;

    protected AppGuidePresenter(AppGuideView view) {
        mAppGuideView = view;
        mAppGuideModel = new AppGuideModel();
    }

    protected void initData(AppGuideAdapter adapter) {
        mAppGuideAdapter = adapter;

        // The callback runs when the server responds, possibly after onDestroy has nulled the view
        // or the fragment was removed, so it checks both first.
        mAppGuideModel.requestTvAppList(itemList -> {
            if (mAppGuideView == null || !mAppGuideView.isFragmentValid()) {
                return;
            }

            mAppGuideAdapter.setData(itemList);
            onPageScrolled(0);
        }, true);

        // The header is filled at once with fixed text, independent of the list load.
        mAppGuideView.setAppGuideTitle("026", "TV 앱 안내채널");
        mAppGuideView.setAppGuideDescription("B tv의 다양한 TV앱 서비스를 즐겨보세요. 리모콘으로 채널 번호를 입력하거나 선택 시 앱이 실행됩니다.");
    }

    protected void moveNextPage(View view, int curPos) {
        int totalCount = mAppGuideModel.getItemCount();
        int realCount = mAppGuideModel.getItemCountWithoutDummy();

        LogUtil.debug(LOGD, "moveNextPage | " + curPos + " | " + totalCount);

        // Ignore if it is last page
        if (curPos > totalCount - PAGE_ITEM_COUNT) {
            LogUtil.debug(LOGD, "moveNextPage | Last page Ignore");
            return;
        }

        // Example: 30 items, 23 real; from 18 the target is 23, a dummy, so it becomes 22; from
        // 27, which is past 20, the press is ignored.
        curPos += SPAN_COUNT;

        // Move to the last real item instead of a dummy
        if (realCount <= curPos) {
            curPos = realCount - 1;
        }

        mAppGuideView.movePage(view, curPos, true);
    }

    protected void movePrevPage(View view, int curPos) {
        LogUtil.debug(LOGD, "movePrevPage | " + curPos);
        // Ignore if it is first page
        if (curPos < PAGE_ITEM_COUNT) {
            LogUtil.debug(LOGD, "movePrevPage | First page Ignore");
            return;
        }

        // Example: from 12, the top row of the second page, the target is 7 on the first page's
        // bottom row; positions below 10 lie on the first page and are ignored.
        curPos -= SPAN_COUNT;

        // Prevent a negative number
        if (curPos <= 0) {
            curPos = 0;
        }

        mAppGuideView.movePage(view, curPos, false);
    }

    protected void onPageScrolled(int pos) {
        int totalCount = mAppGuideModel.getItemCount();
        // The arrow hides once pos is on the last page: with 30 items any pos from 20 up, and with
        // 10 or fewer items pos 0 already counts.
        boolean isLastPage = pos >= totalCount - PAGE_ITEM_COUNT;

        LogUtil.debug(LOGD, "onPageScrolled | " + pos + " | " + totalCount + " | " + isLastPage);
        mAppGuideView.setBottomArrowVisible(isLastPage ? View.GONE : View.VISIBLE);
    }

    protected void onItemClick(View view) {
        // The item is the tag the adapter set while binding this card.
        SSMApplicationItem item = (SSMApplicationItem) view.getTag();
        mAppGuideView.openAppChannelFragment(item);
    }

    protected void onDestroy() {
        // A nulled view makes the pending load callback return without touching the adapter.
        mAppGuideView = null;
        mAppGuideModel = null;
    }
}
