/*
 * Runs an image detection request for a picture on disk and switches between five bottom panels
 * according to the outcome: loading, failure, empty, dish and result list. initView shows the
 * picture, adds one fragment per panel container, makes only the loading panel visible and starts
 * the request with this activity as its callback. Callbacks for code 7 then drive the scan
 * animation, the visible panel and the stored result. Taps on a result label and foods picked from
 * search both end in the subclass's startDetect with the image path.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult;
import com.fenbevia.foodDetect.concrete.base.request.ImageDetectRequest;
import com.fenbevia.foodDetect.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.BitmapUtil;
import com.fenbevia.foodDetect.util.ScanAnimationView;
import com.fenbevia.foodDetect.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片检测中
 */
abstract public class PicDetectingActivity extends LoadingActivity implements DetectDoneFragment.ResultClickListener, RetakeListener,
        SearchListener, SearchFoodFragment.OnFoodSelectedListener, ValueListener<Object> {

    /**
     * Local broadcast action that finishes any open instance of this screen.
     */
    public static final String ACTION_CLOSE_DETECTING = "close_detecting";
    private static final String TAG_LOADING = "loading";
    private static final String TAG_FAIL = "fail";
    private static final String TAG_EMPTY = "empty";
    private static final String TAG_DISH = "dish";
    private static final String TAG_RESULT = "result";
    /**
     * 图片的路径
     */
    private String imagePath;
    private View loadingView;
    private View emptyView;
    private View failView;
    private View dishView;
    private View resultView;
    private ScanAnimationView scanView;

    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager, so it
     * only hears broadcasts sent within this app's process.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    /**
     * The intent carries only the path extra; callers must set the target activity class before
     * starting it.
     */
    public static Intent createIntent(String path) {
        Intent intent = new Intent();

        intent.putExtra("path", path);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageView image;

        setContentView(R.layout.pic_detect_layout);
        // A recreated activity is closed instead of restored, because the panels and the request
        // are not rebuilt from saved state.
        if (savedInstanceState != null) {
            finish();
        } else {
            image = (ImageView) findViewById(R.id.common_image_view);
            scanView = (ScanAnimationView) findViewById(R.id.common_scan);
            imagePath = getIntent().getStringExtra("path");
            // With an empty path only a toast is shown. No panels, fragments or request are set
            // up, so the view fields stay null.
            if (TextUtils.isEmpty(imagePath)) {
                showToast("图片路径不能为空");
            } else {
                ViewUtil.setViewSize(image, BitmapUtil.getScreenDimension(this, 0), 5, 4);
                ImageLoaderManager.getInstance().loadWithPlaceholder("file://" + imagePath, R.drawable.place_holder, image);
                resultView = findViewById(R.id.common_result);
                resultView.setVisibility(View.GONE);
                emptyView = findViewById(R.id.common_empty);
                emptyView.setVisibility(View.GONE);
                failView = findViewById(R.id.common_fail);
                failView.setVisibility(View.GONE);
                dishView = findViewById(R.id.common_dish);
                dishView.setVisibility(View.GONE);
                loadingView = findViewById(R.id.common_loading);
                loadingView.setVisibility(View.VISIBLE);
                // All five fragments are attached up front to their containers. The visibility of
                // each container, not further fragment transactions, decides which panel shows.
                getSupportFragmentManager().beginTransaction()
                        .add(resultView.getId(), new DetectDoneFragment(), TAG_RESULT)
                        .add(emptyView.getId(), createEmptyFragment(), TAG_EMPTY)
                        .add(failView.getId(), new DetectFailFragment(), TAG_FAIL)
                        .add(dishView.getId(), new DishFragment(), TAG_DISH)
                        .add(loadingView.getId(), new DetectLoadingFragment(), TAG_LOADING).commit();
                new ImageDetectRequest(imagePath, this, this, this).executeAsync();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,
                new IntentFilter(ACTION_CLOSE_DETECTING));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    @Override
    public void onStateStart(int state) {
        switch (state) {
            case 7:
                scanView.startScan();
                break;
            default:
                super.onStateStart(state);
        }
    }

    @Override
    public void onStateComplete(int state, ObservableResult result) {
        switch (state) {
            case 7:
                // Ends the scan and hides the loading panel when state 7 completes, without
                // looking at its result. The panel to show next is chosen in onValue or
                // onProgressUpdate.
                scanView.stopScan();
                loadingView.setVisibility(View.GONE);
                break;
            default:
                super.onStateComplete(state, result);
        }
    }

    @Override
    public void onValue(Object value, int what, ObservableResult result) {
        switch (what) {
            case 7:
                final DetectResult r = (DetectResult) value;
                List<Device> devices;

                // Kept on the result container so onFoodSelected can reuse this result after a
                // search.
                resultView.setTag(R.id.common_data, r);
                // A null device list is treated the same as an empty one.
                devices = r.getResults() == null ? new ArrayList<Device>(0) : r.getResults();
                if (devices.isEmpty()) {
                    // Example: with no devices and isYateDish true, the dish panel shows and the
                    // empty panel stays hidden. With isYateDish false, the empty panel shows
                    // instead, so exactly one of the two appears.
                    dishView.setVisibility(r.isYateDish() ? View.VISIBLE : View.GONE);
                    emptyView.setVisibility(dishView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                } else {
                    resultView.setVisibility(View.VISIBLE);
                    DetectDoneFragment f = (DetectDoneFragment) getSupportFragmentManager().findFragmentByTag(TAG_RESULT);

                    // Guards against the fragment not being attached yet, in which case no labels
                    // are drawn.
                    if (f != null && f.isAdded()) {
                        f.showResults(r);
                    }
                }
                break;
        }
    }

    @Override
    public void onProgressUpdate(String msg, int reason, int what, ObservableResult result) {
        switch (what) {
            case 7:
                // A progress update with code 7 reveals the failure panel and its retake button.
                failView.setVisibility(View.VISIBLE);
                break;
            default:
                super.onProgressUpdate(msg, reason, what, result);
                break;
        }
    }

    @Override
    public void onSearch() {
        // Shows the food search dialog; its selection comes back through onFoodSelected.
        new SearchFoodFragment().show(getSupportFragmentManager(), null);
    }

    @Override
    public void onResultClick(DetectResult result, Device device) {
        startDetect(result, imagePath, device);
    }

    @Override
    public void onFoodSelected(Device device) {
        // Null until onValue has stored a result, so a food picked before detection finished is
        // ignored.
        DetectResult r = (DetectResult) resultView.getTag(R.id.common_data);

        if (r != null) {
            startDetect(r, imagePath, device);
        }
    }

    /**
     * Implemented by subclasses to continue with the chosen device, the full detection result and
     * the picture path.
     */
    protected abstract void startDetect(DetectResult result, String imagePath, Device device);

    /**
     * 不能识别的底部提示的片段
     *
     * @return {@link Fragment}
     */
    protected abstract Fragment createEmptyFragment();
}
