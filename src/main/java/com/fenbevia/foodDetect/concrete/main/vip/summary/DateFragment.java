/*
 * Shows a two-wheel year and month picker as a dialog and reports the chosen pair to a
 * DateSelectListener. newInstance stores the starting year and month as arguments. onAttach picks
 * a listener from the host, and setDismissListener can replace it later. onViewCreated fills the
 * year wheel from the user's registration year through the current year, fills the month wheel
 * with 1 to 12, and positions both from the arguments. The done button turns the selected labels
 * back into numbers and passes them to onDateSet.
 */
package com.fenbevia.foodDetect.concrete.main.vip.summary;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weigan.loopview.LoopView;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

/**
 * desc : 日期选择时间
 */

public class DateFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final int MONTHS_IN_YEAR = 12; // 一年中月份的个数
    private LoopView yearLoopView;
    private LoopView monthLoopView;
    /**
     * Receives the result on done. It is set in onAttach or by setDismissListener, and whichever
     * runs last wins. When it is null, done does nothing and the dialog stays open.
     */
    private DateSelectListener listener;

    /**
     * Year labels such as "2021年", kept so onClick can read the number back out of the selected
     * label.
     */
    private List<String> yearLabels;
    private List<String> monthLabels;

    /**
     * Month is 1-based here; onViewCreated subtracts one to get the wheel position.
     */
    public static DateFragment newInstance(int year, int month) {
        DateFragment dateFragment = new DateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        dateFragment.setArguments(bundle);
        return dateFragment;
    }

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // 优先级 context > targetFragment > parentFragment
        if (context instanceof DateSelectListener) {
            listener = (DateSelectListener)context;
        }
        else if (getTargetFragment() instanceof DateSelectListener) {
            listener = (DateSelectListener)getTargetFragment();
        }
        else if (getParentFragment() instanceof DateSelectListener) {
            listener = (DateSelectListener)getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup rootView, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_layout, rootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        yearLoopView = (LoopView) view.findViewById(R.id.common_loop_view);
        monthLoopView = (LoopView) view.findViewById(R.id.common_loop_view2);

        // Missing arguments fall back to 0 for both values. A year of 0 falls outside the listed
        // range, so the wheel opens on the registration year.
        int year = getArguments() == null ? 0 : getArguments().getInt("year", 0);
        int month = getArguments() == null ? 0 : getArguments().getInt("month", 0);
        // The registration timestamp, in epoch milliseconds, becomes a calendar date in the
        // device's time zone, and only its year is used below.
        LocalDate regDate = Instant.ofEpochMilli(new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid()).getRegTime())
                .atZone(ZoneId.systemDefault()).toLocalDate();
        // Calendar years from registration to now, the current year included;
        // a user registered in mid-2021 and checking in 2023 gets 3 labels.
        int years = LocalDate.now().getYear() - regDate.getYear() + 1;
        int startYear = regDate.getYear();
        yearLabels = new ArrayList<>(years);
        for (int i = 0; i < years; i++) {
            yearLabels.add(String.valueOf(startYear + i).concat("年"));
        }
        yearLoopView.setItems(yearLabels);
        yearLoopView.setNotLoop();
        yearLoopView.setItemsVisibleCount(5);
        yearLoopView.setTextSize(20);
        // The year wheel opens on the year argument, or on the registration year when it is not listed.
        int yearPos = year - startYear;
        if (yearPos < 0 || yearPos >= years) {
            yearPos = 0;
        }
        yearLoopView.setInitPosition(yearPos);
        yearLoopView.setCurrentPosition(yearPos);

        monthLabels = new ArrayList<>(MONTHS_IN_YEAR);
        for (int i = 1; i <= MONTHS_IN_YEAR; i++) {
            monthLabels.add(String.valueOf(i).concat("月"));
        }
        monthLoopView.setItems(monthLabels);
        monthLoopView.setItemsVisibleCount(5);
        monthLoopView.setTextSize(20);
        // The wheel index is the month minus one: a month argument of 3 starts on index 2, the
        // "3月" label.
        monthLoopView.setInitPosition(month - 1);
        monthLoopView.setCurrentPosition(month - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_done:
                if (listener != null) {
                    // The year number is the label text before "年". For "2022年", indexOf gives 4
                    // and substring(0, 4) parses to 2022. The month is the wheel index plus one,
                    // so index 11 reports 12.
                    int pos = yearLabels.get(yearLoopView.getSelectedItem()).indexOf("年");
                    listener.onDateSet(Integer.parseInt(
                            yearLabels.get(yearLoopView.getSelectedItem()).substring(0, pos)
                            ), (monthLoopView.getSelectedItem() + 1)
                    );
                    dismiss();
                }
                break;
        }
    }

    /**
     * Replaces the listener chosen in onAttach; this is the listener the done button calls.
     */
    public void setDismissListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSet(int year, int month);
    }
}
