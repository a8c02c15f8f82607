// Stand-in for AndroidPicker (cn.qqtheme.framework, WheelPicker 1.5.x): picks one item from each of two lists.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class DoublePicker extends WheelPicker {

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }

    private final List<String> firstData;

    private final List<String> secondData;

    private int selectedFirstIndex;

    private int selectedSecondIndex;

    private NumberPicker firstWheel;

    private NumberPicker secondWheel;

    private OnPickListener onPickListener;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        super(activity);
        this.firstData = firstData == null ? new ArrayList<String>() : firstData;
        this.secondData = secondData == null ? new ArrayList<String>() : secondData;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        if (firstIndex >= 0 && firstIndex < firstData.size()) {
            selectedFirstIndex = firstIndex;
        }
        if (secondIndex >= 0 && secondIndex < secondData.size()) {
            selectedSecondIndex = secondIndex;
        }
        if (firstWheel != null) {
            firstWheel.setValue(selectedFirstIndex);
            secondWheel.setValue(selectedSecondIndex);
        }
    }

    public void setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        firstWheel = makeWheel(firstData, selectedFirstIndex);
        secondWheel = makeWheel(secondData, selectedSecondIndex);
        layout.addView(firstWheel, weighted());
        layout.addView(secondWheel, weighted());
        return layout;
    }

    @Override
    protected void onSubmit() {
        selectedFirstIndex = firstWheel.getValue();
        selectedSecondIndex = secondWheel.getValue();
        if (onPickListener != null) {
            onPickListener.onPicked(selectedFirstIndex, selectedSecondIndex);
        }
    }
}
