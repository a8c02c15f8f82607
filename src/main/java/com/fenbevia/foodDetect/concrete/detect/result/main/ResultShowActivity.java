/*
 * Recognition result screen that shows the cropped picture under a scan animation and swaps a
 * loading, pick or failure fragment into one frame as the presenter reports progress. initView
 * builds the fragments, creates the presenter through the overridable createPresenter and hands it
 * the launching intent. The presenter calls back into the view methods here, such as
 * showCutPicture, onRecognizeSuccess, onRecognizeFailed and showFailure. User actions such as
 * picking a result, retrying or retaking go back to the presenter or open another screen.
 */
package com.fenbevia.foodDetect.concrete.detect.result.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.baseframe.imageLoader.ImageUtil;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.analytics.AnalyticsCode;
import com.fenbevia.foodDetect.concrete.detect.pic_capture.PicCaptureActivity;
import com.fenbevia.foodDetect.concrete.detect.result.choose.fail.DetectFailFragment;
import com.fenbevia.foodDetect.concrete.detect.result.choose.loading.DetectLoadingFragment;
import com.fenbevia.foodDetect.concrete.detect.result.choose.pick.ResultPickFragment;
import com.fenbevia.foodDetect.concrete.detect.result.search.FoodNameSearchActivity;
import com.fenbevia.foodDetect.entity.meal.IdentifyResultEntity;
import com.fenbevia.foodDetect.widget.ScanAnimationView;

@InitTitle(getTitle = R.string.food_detect)
public class ResultShowActivity extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter
        .OnRecycleItemClickListener, DetectResultContract.ResultRetryListener, DetectResultContract.ItemPickListener {

    private ScanAnimationView scanAnimationView;

    /**
     * The presenter is created in initView. onClick casts it to DetectResultPresenter to read the
     * image path and detect id, so the search button relies on the presenter being of that type.
     */
    private DetectResultContract.Presenter presenter;

    private View searchView;
    private ImageView resultImage;
    /**
     * The three fragments are created once in initFragments and reused; switchFragment replaces
     * whichever one currently fills the frame.
     */
    private DetectLoadingFragment loadingFragment;
    private ResultPickFragment pickFragment;
    private DetectFailFragment failFragment;

    /**
     * The "cut_path" and "result_path" extras travel in the intent that initView later passes to
     * presenter.start.
     */
    public static Intent createIntent(Context context, String cutPath, String resultPath) {
        Intent intent = new Intent(context, ResultShowActivity.class);
        intent.putExtra("cut_path", cutPath);
        intent.putExtra("result_path", resultPath);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 4.4及以上使用透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_result);

        searchView = findViewById(R.id.common_search);
        searchView.setOnClickListener(this);
        //显示图片
        resultImage = (ImageView) findViewById(R.id.iv_show);
        scanAnimationView = (ScanAnimationView) findViewById(R.id.scanAnimation);
        // Fragments must exist before presenter.start, because presenter callbacks such as
        // showCutPicture switch to them straight away.
        initFragments();
        presenter = createPresenter();
        presenter.start(getIntent());
        scanAnimationView.startScan();
    }

    /**
     * 子类可重写，提供其他的presenter
     *
     * @return 识别结果的presenter
     */
    protected DetectResultContract.Presenter createPresenter() {
        return new DetectResultPresenter(this);
    }

    void initFragments() {
        loadingFragment = new DetectLoadingFragment();
        pickFragment = new ResultPickFragment();
        failFragment = new DetectFailFragment();
    }

    @Override
    public void onRecycleItemClick(Object data) {
        // Row data is cast to ResultBean and routed through onResultClicked to
        // presenter.chooseResult.
        onResultClicked((IdentifyResultEntity.ResultBean) data);
    }


    /*************************************************************************/
    /******************             Override                     *************/

    @Override
    public void showCutPicture(String path) {
        // Shows the cropped picture, puts the loading fragment in the frame and restarts the scan
        // animation while recognition runs.
        ImageUtil.getInstance().loadImage(path, resultImage);
        switchFragment(loadingFragment);
        scanAnimationView.startScan();
    }

    @Override
    public void onRecognizeSuccess(String data) {
        // Skips the toast, fragment swap and logging when the result arrives after the screen
        // began finishing.
        if (!isFinishing()) {
            displayToast("识别完成");
            Bundle bundle = new Bundle();
            // The pick fragment gets the raw result string under the "data" key.
            bundle.putString("data", data);
            pickFragment.setArguments(bundle);
            switchFragment(pickFragment);
            scanAnimationView.stopScan();
            logOperation(AnalyticsCode.RECOGNITION, AnalyticsCode.RECOGNITION_SUCCESS);
        }
    }

    @Override
    public void onRecognizeFailed(String msg) {
        scanAnimationView.stopScan();
        displayToast(msg);
        loadingFragment.showFinalMessage(msg);
        logOperation(AnalyticsCode.RECOGNITION, AnalyticsCode.RECOGNITION_FAIL);
    }

    @Override
    public void onUnknownError() {
        // An unknown error closes the screen, so the user must capture a new picture.
        displayToast("未知错误，请重新拍摄");
        finish();
        logOperation("error");
    }

    @Override
    public void showFailure(IdentifyResultEntity results) {
        // Unlike onRecognizeFailed, this path swaps to the failure fragment, built from the full
        // IdentifyResultEntity.
        failFragment.setArguments(DetectFailFragment.newArguments(results));
        switchFragment(failFragment);
        scanAnimationView.stopScan();
        logOperation(AnalyticsCode.SHOW_FAIL_RESULT);
    }

    @Override
    public void selectResult(IdentifyResultEntity.ResultBean result) {
        // Fragment picks and list clicks both end in presenter.chooseResult.
        presenter.chooseResult(result);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setSearchVisible(boolean isVisible) {
        // INVISIBLE rather than GONE, so the search button keeps its space in the layout when
        // hidden.
        searchView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**************************************************************************/
    /******************          Transaction                 ******************/

    private void switchFragment(Fragment fragment) {
        if (!isFinishing()) {
            // commitAllowingStateLoss lets a late presenter callback swap fragments even after the
            // activity state has been saved, at the risk of that change being lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.common_frame_layout,
                    fragment)
                    .commitAllowingStateLoss();
        }
    }


    /**
     * 列表项点击回调
     */
    public void onResultClicked(IdentifyResultEntity.ResultBean result) {
        presenter.chooseResult(result);
    }


    /**
     * 重新识别
     */
    @Override
    public void retryRecognition() {
        presenter.retry();
        logOperation(AnalyticsCode.RETRY_RECOGNITION);
    }

    /**
     * 返回拍照页面重新拍摄
     */
    @Override
    public void goToPicCapture() {
        logOperation(AnalyticsCode.RETAKE_PICTURE);
        // This screen is finished after opening the capture page, so Back from there does not
        // return to the old result.
        startActivity(new Intent(this, PicCaptureActivity.class));
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search:
                // Opens the name search with the presenter's image path and detect id.
                Intent intent = FoodNameSearchActivity.createIntent(this, ((DetectResultPresenter)
                        presenter).getImagePath(), ((DetectResultPresenter) presenter).getDetectId());
                startActivity(intent);
                break;
        }
    }

}
