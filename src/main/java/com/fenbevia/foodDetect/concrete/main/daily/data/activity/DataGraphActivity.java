/*
 * Hosts two tabs over one container, a calorie line chart and a picture list, and switches between
 * them by replacing the container's fragment when a tab button is clicked. Both fragments are made
 * once in onCreate and reused on every switch. The two buttons' backgrounds are swapped to mark
 * the selected tab.
 */
package com.fenbevia.foodDetect.concrete.main.daily.data.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.daily.data.fragment.line.CaloriesLineChartFragment;
import com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.PicShowFragment;

public class DataGraphActivity extends LoadingActivity implements View.OnClickListener {
    /**
     * 线形图
     */
    private CaloriesLineChartFragment lineChartFragment;
    /**
     * 图片展示
     */
    private PicShowFragment picShowFragment;
    private Button lineChartButton;
    private Button picShowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_graph);

        lineChartFragment = new CaloriesLineChartFragment();
        picShowFragment = new PicShowFragment();

        lineChartButton = (Button) findViewById(R.id.bn_line_chart);
        picShowButton = (Button) findViewById(R.id.bn_pic_show);

        picShowButton.setOnClickListener(this);
        lineChartButton.setOnClickListener(this);

        findViewById(R.id.common_back).setOnClickListener(this);
        // Runs the line-chart branch of onClick through the listener set above, so on start the
        // chart is shown, its tab is marked and "goto_curve" is logged. It must come after the
        // listeners are attached, or the click does nothing.
        lineChartButton.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.bn_line_chart:
                // replace removes whichever fragment is in the container. Because the same
                // instance is reused, switching back puts the earlier fragment object in again
                // rather than a new one.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_id, lineChartFragment).commit();
                switchTabIcons(v.getId());
                logOperation("goto_curve");
                break;
            case R.id.bn_pic_show:
                getSupportFragmentManager().beginTransaction().replace(R.id.container_id, picShowFragment).commit();
                switchTabIcons(v.getId());
                break;
        }
    }

    /**
     * Takes the clicked button's id. Any id other than the two tabs leaves both backgrounds
     * unchanged.
     */
    private void switchTabIcons(int id) {
        switch (id) {
            case R.id.bn_line_chart:
                lineChartButton.setBackgroundResource(R.drawable.ico_line_select);
                picShowButton.setBackgroundResource(R.drawable.ico_pic_un_select);
                break;
            case R.id.bn_pic_show:
                lineChartButton.setBackgroundResource(R.drawable.ico_line_un_select);
                picShowButton.setBackgroundResource(R.drawable.ico_pic_select);
                break;
        }
    }

    @Override
    public String getAnalyticsCode() {
        return "calculate_record";
    }
}
