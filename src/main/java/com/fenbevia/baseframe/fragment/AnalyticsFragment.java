/*
 * Plain-fragment counterpart of the analytics dialog base: it logs operations under the host
 * activity's page code and puts that code as the "FROM" extra on each intent it launches.
 */
package com.fenbevia.baseframe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenbevia.analytics.AnalyticsLogger;
import com.fenbevia.baseframe.activity.AnalyticsActivity;
import com.fenbevia.baseframe.util.app.LogUtil;

import java.util.Locale;

public class AnalyticsFragment extends Fragment {

    /**
     * The origin passed along is the page that opened the host activity, or empty if the host does
     * not track analytics; the same three values go to the debug log.
     */
    protected void logOperation(String operation) {
        String from = "";
        if (getActivity() instanceof AnalyticsActivity) {
            from = ((AnalyticsActivity) getActivity()).getFromActivityPageCode();
        }
        AnalyticsLogger.logEvent(getContext(), getAnalyticsCode(), operation, from);
        LogUtil.d("analytics", String.format(Locale.CHINA, "p:%s,\t\to:%s,\t\tf:%s", getAnalyticsCode(), operation, from));
    }

    public String getAnalyticsCode() {
        if (getActivity() instanceof AnalyticsActivity) {
            return ((AnalyticsActivity) getActivity()).getAnalyticsCode();
        }
        return "";
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle bundle) {
        // A null intent goes to super untouched; the code is added before the start so that it
        // reaches the launched activity.
        if (intent != null) {
            intent.putExtra("FROM", getAnalyticsCode());
        }
        super.startActivityForResult(intent, requestCode, bundle);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle bundle) {
        if (intent != null) {
            intent.putExtra("FROM", getAnalyticsCode());
        }
        super.startActivity(intent, bundle);
    }
}
