/*
 * Scans a QR code either live through a ScanFragment or from a gallery picture, and returns the
 * decoded text to the caller as an activity result. A gallery result comes back while the fragment
 * is removed, so the picture is decoded to ARGB pixels and passed to the fragment's decodeRgb.
 * Both paths end in onResult, which either shows an empty-result message and stays open or
 * finishes with the text.
 */
package com.fenbevia.foodDetect.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.fragment.BaseScanFragment;
import com.fenbevia.foodDetect.fragment.ScanFragment;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.BitmapUtil;
import com.fenbevia.foodDetect.util.Logger;

import java.io.File;

public class ScanActivity extends BaseFragmentActivity implements View.OnClickListener,BaseScanFragment.ResultListener {

  /**
   * Tag under which the fragment manager holds the scan fragment; findScanFragment looks it up by
   * this value.
   */
  public static final String scanTag = "scan";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display on while the camera preview may be running.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.scan_container_layout);
    findViewById(R.id.album_id).setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The scan fragment is added on every resume, unless an album result added it already, and
    // removed on every pause, so it exists only while the activity is in front.
    if (findScanFragment() == null) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(R.id.container_id, new ScanFragment(), scanTag);
      ft.commit();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    ScanFragment scanFragment = findScanFragment();
    if (scanFragment != null) {
      getSupportFragmentManager().beginTransaction().remove(scanFragment).commit();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handled for the album request or for any successful result that carries data
    if (requestCode != 101 && resultCode != RESULT_OK || data == null) return;

    Uri imgUri = data.getData();
    if (imgUri != null) {
      File source = new File(AppUtils.getPathFromUri(this, imgUri));

      // A missing or zero-length file is skipped without any message.
      if (source.exists() && source.length() > 0) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Full decode, not just bounds, so the whole picture is in memory before it is scaled
        // down.
        options.inJustDecodeBounds = false;

        Bitmap sourceBit = BitmapFactory.decodeFile(source.getPath(), options);
        if (sourceBit != null) {
          Bitmap scaled = BitmapUtil.scaleDownToArea(sourceBit);

          if (scaled != null) {
            int width = scaled.getWidth(), height = scaled.getHeight();
            // One int per pixel in row-major order; getPixels gets width as the stride, so row y
            // starts at index y*width, and a 300x200 image gives 60000 entries.
            int[] pixels = new int[width * height];
            scaled.getPixels(pixels, 0, width, 0, 0, width, height);
            // The album result arrives before onResume, so the fragment that pause removed is
            // added back here to decode it.
            ScanFragment scanFragment = findScanFragment();
            if (scanFragment == null) {
              scanFragment = new ScanFragment();
              // commitNow adds the fragment at once, so decodeRgb on the next line runs on an
              // added fragment rather than waiting for a queued commit.
              getSupportFragmentManager().beginTransaction().add(R.id.container_id, scanFragment, scanTag).commitNow();
            }
            // The bitmaps are recycled only after onResult returns, which may already have called
            // finish.
            onResult(scanFragment.decodeRgb(width, height, pixels));
            scaled.recycle();
          }
          sourceBit.recycle();
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    // pickImage declares ErrorCodeException; it and any runtime failure are printed and the click
    // is otherwise ignored.
    try {
      switch (v.getId()) {
        case R.id.album_id:
          pickImage();
          break;
      }
    } catch (ErrorCodeException | RuntimeException e) {
      e.printStackTrace();
    }
  }

  /**
   * A null result or null text counts as empty: a message is shown and the activity stays open.
   * Otherwise the text is shown and set as the "URL" extra with RESULT_OK, and the activity
   * finishes.
   */
  @Override public void onResult(Result result) {
    String qr_code = "";
    if (result != null && result.getText() != null) {
      qr_code = result.getText();
    }
    Logger.debug("the qr_code is : " + qr_code);
    if (TextUtils.isEmpty(qr_code)) {
      showMessage("扫码结果为空值");
    } else {
      showMessage(qr_code);
      setResult(Activity.RESULT_OK, new Intent().putExtra("URL", qr_code));
      finish();
    }
  }

  @PermissionRequest(requestCode = 101) public void pickImage() throws ErrorCodeException {
    // Request code 101 is the one onActivityResult checks for the gallery pick.
    checkPermissions(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
  }

  @Nullable private ScanFragment findScanFragment() {
    return (ScanFragment) getSupportFragmentManager().findFragmentByTag(scanTag);
  }
}
