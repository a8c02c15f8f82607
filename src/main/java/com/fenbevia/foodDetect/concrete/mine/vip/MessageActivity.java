/*
 * Lists weekly summary messages and opens the page for the one the user taps. initView clears the
 * stored weekly-summary count for the current uid, binds a MessageAdapter fed by
 * WeeklySummaryRequest, and starts the first load. accept receives the tapped message and picks
 * the web page to open.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.adapter.MessageAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.TimedMessage;
import com.fenbevia.foodDetect.concrete.base.request.WeeklySummaryRequest;
import com.fenbevia.foodDetect.prefs.WeeklySummaryPrefs;
import com.fenbevia.foodDetect.util.UrlUtil;

import java.util.Locale;

@PageTitle(title = R.string.mine_tab_hint41)
public class MessageActivity extends LoadingActivity implements BaseRecycleAdapter.DataListener<TimedMessage> {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.healthy_push_layout);
        // Resetting this count matters beyond this page: MineFragment.refreshUserInfo shows its
        // badge only while WeeklySummaryPrefs.getCount() is above zero, so opening this list
        // clears the badge on the next resume.
        new WeeklySummaryPrefs(this, getApp().getUid()).resetCount();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The adapter owns the swipe-refresh layout and the request, so pull-to-refresh and the
        // initial refresh() below go through it.
        final MessageAdapter adapter = new MessageAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new WeeklySummaryRequest());
        // Item taps are delivered back to accept().
        adapter.setDataListener(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    public void accept(TimedMessage timedMessage) {
        // A positive calDay opens the detail page keyed by year and week, and any other value
        // opens the feedback page. For example, a message with calDay 3 and week 12 gives a query
        // of y=<getYear()>&w=12.
        String url = timedMessage.getCalDay() > 0 ? String.format(Locale.CHINA, "/healthy-push-detail/healthy-push-detail.html?y=%1$d&w=%2$d", timedMessage.getYear(), timedMessage.getWeek()) :
                "/feedback/feedback.html";
        startActivity(BaseWebActivity.createIntent(this, UrlUtil.resolveUrlOrFile(url)));
    }
}
