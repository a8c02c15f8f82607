/*
 * Scanner fragment that keeps BaseScanFragment's behaviour as is; createScanView only delegates to
 * the parent.
 */
package com.fenbevia.foodDetect.fragment;

import android.view.LayoutInflater;
import android.view.View;

public class ScanFragment extends BaseScanFragment
{
    @Override
    protected View createScanView(LayoutInflater inflater)
    {
        return super.createScanView(inflater);
    }
}
