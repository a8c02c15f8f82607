/*
 * Hosts a barcode scanner and a hidden manual-entry panel, and sends a code from either path to
 * submitCode, which subclasses implement. The manual fragment is added once when the view is set
 * up. The scan fragment is added on every resume and removed on every pause, so it exists only
 * while the screen is in the foreground. shouldPause reports true while a request runs or while
 * the manual panel is visible; onRequestStart sets the started flag and onFinish clears it.
 */
package com.fenbevia.foodDetect.concrete.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.zxing.Result;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.fragment.ManualActivateFragment;
import com.fenbevia.foodDetect.fragment.BaseScanFragment;
import com.fenbevia.foodDetect.fragment.ScanBarcodeFragment;

@PageTitle(hasTitle = false, statusBarColor = android.R.color.transparent)
public abstract class AbsScanBarcodeActivity extends LoadingActivity implements View.OnClickListener, ManualActivateFragment.ActivateListener, ManualActivateFragment.ManualInputListener, BaseScanFragment.StateListener, BaseScanFragment.ResultListener {

    /**
     * Tags let the fragment manager find each fragment again after it was added or restored.
     */
    private static final String SCAN_TAG = "scan";
    private static final String MANUAL_TAG = "manual";

    private View manualLayout;
    /**
     * True from onRequestStart until onFinish; read only by shouldPause.
     */
    private boolean started;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.scan_barcode_layout);
        findViewById(R.id.common_manual).setOnClickListener(this);
        manualLayout = findViewById(R.id.common_manual_layout);
        manualLayout.setVisibility(View.GONE);
        // Skips the add when a manual fragment with this tag already exists, such as one the
        // fragment manager restored after the activity was recreated, so a second panel is not
        // stacked.
        if(getSupportFragmentManager().findFragmentByTag(MANUAL_TAG) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.common_manual_layout, new ManualActivateFragment(), MANUAL_TAG).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on onPause having removed the previous scan fragment; each resume builds a new
        // one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.common_scan_layout, new ScanBarcodeFragment(), SCAN_TAG);
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SCAN_TAG);
        // Null when no scan fragment is attached under the tag, and then nothing is removed.
        if(fragment != null)getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_manual:
                trackOperation("scan_code_to_activate", "manual_activate_vip_success");
                manualLayout.setVisibility(View.VISIBLE);
                ManualActivateFragment fragment = (ManualActivateFragment) getSupportFragmentManager().findFragmentByTag(MANUAL_TAG);
                // Soft input is only requested when the manual fragment is found and its
                // getFromExtra() value is not null.
                if(fragment != null && fragment.getFromExtra() != null) showSoftInput(fragment.getFromExtra());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible manual panel; the normal back handling runs only when the
        // panel is hidden.
        if(manualLayout.getVisibility() == View.VISIBLE) manualLayout.setVisibility(View.GONE);
        else super.onBackPressed();
    }

    @Override
    public void onResult(Result result) {
        // Scanned text takes the same submitCode path as manually typed input.
        submitCode(result.getText());
    }

    // scanning is held while a request is running or the manual input is shown
    @Override
    public boolean shouldPause() {
        return started || manualLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDismiss(ManualActivateFragment fragment) {
        manualLayout.setVisibility(View.GONE);
    }

    @Override
    public void onManualInput(String code) {
        submitCode(code);
    }


    @Override
    public void onRequestStart() {
        super.onRequestStart();
        started = true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        started = false;
    }

    protected abstract void submitCode(String code);
}
