/*
 * Lets a web page ask for an image through the JavaScript method selectUploadImg, uploads the
 * picked or photographed file, and reports its URL back to the page. The option dialog leads to
 * takeUploadPhoto or pickUploadImage. Their result builds a FileUploadRequest in onActivityResult,
 * which only stores it; onResumeFragments starts it. When the request reports a TYPE_FILE value,
 * onValue calls the page's _onImgUploaded function with the uploaded file's URL. Subclasses supply
 * the WebView through getWebView.
 */
package com.fenbevia.foodDetect.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.bean.FileTask;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.net.AsyncRequest;
import com.fenbevia.foodDetect.net.FileUploadRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.fragment.BaseUploadFragment;
import com.fenbevia.foodDetect.fragment.UploadAvatarFragment;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.net.FilePathRequest;

import java.io.File;
import java.util.Locale;

public abstract class UpLoadCompactActivity extends UpLoadWebActivity implements ValueListener<Object> {

  private UploadAvatarFragment uploadFragment;
  private String imagePath;
  private AsyncRequest uploadTask;
  /**
   * Request codes for the camera and album starts, matched in onActivityResult and given to the
   * permission annotations.
   */
  public static final int cameraRequestCode = 201, albumRequestCode = 202;

  protected abstract WebView getWebView();

  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();
    // A pending upload runs once and is cleared, so a later resume does not start it again.
    if (uploadTask != null) {
      uploadTask.executeAsync();
      uploadTask = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // super runs first, so the WebView file chooser handling in UpLoadWebActivity also sees each
    // result.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case cameraRequestCode:
          // The camera writes to imagePath; the upload is queued only if that file exists and is
          // non-empty.
          File img = new File(imagePath == null ? "" : imagePath);
          if (img.exists() && img.length() > 0) {
            uploadTask = new FileUploadRequest(imagePath, this, this, this);
          }
          break;
        case albumRequestCode:
          if (data != null) {
            Uri uri = data.getData();

            if (uri != null) {
              String path = AppUtils.getPathFromUri(this, uri);
              File file = new File(path);
              if (file.exists() && file.length() > 0) {
                uploadTask = new FileUploadRequest(path, this, this, this);
              }
            }
          }
          break;
      }
    }
  }

  @Override public void onValue(Object result, int stateCode, ObservableResult request) {
    switch (stateCode) {
      case FilePathRequest.TYPE_FILE:
        FileTask downloadTask = (FileTask) result;
        // %1s prints the URL as it is, placed inside single quotes as the JavaScript call's
        // argument.
        getWebView().loadUrl(String.format("javascript:_onImgUploaded('%1s')", downloadTask.getUrl()));
        break;
    }
  }

  /**
   * Called from page JavaScript; the dialog and its listener are built on the first call and
   * reused.
   */
  @JavascriptInterface public void selectUploadImg() {
    if (uploadFragment == null) {
      uploadFragment = new UploadAvatarFragment();
      uploadFragment.setOnOptionSelectedListener(new BaseUploadFragment.OnOptionSelectedListener() {
        @Override public void onOptionSelected(int option) {
          try {
            switch (option) {
              case R.id.btn_id_0:
                takeUploadPhoto();
                break;
              // btn_id_2 opens the album through pickUploadImage. Any other option does
              // nothing.
              case R.id.btn_id_2:
                pickUploadImage();
                break;
              default:
                break;
            }
          } catch (ErrorCodeException e) {
            e.printStackTrace();
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        }
      });
    }
    // System.nanoTime makes each show's tag different.
    uploadFragment.show(getSupportFragmentManager(), String.format(Locale.CHINA, "select_upload_way_4.4_%d", System.nanoTime()));
  }

  @PermissionRequest(requestCode = cameraRequestCode) public void takeUploadPhoto() throws ErrorCodeException {
    requestPermissionsFor(cameraRequestCode, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});

    // A unique name in the image cache dir, kept in imagePath for onActivityResult; the camera is
    // told to write there through EXTRA_OUTPUT.
    imagePath = AppUtils.getImageCacheDir().concat(String.valueOf(System.nanoTime())).concat("_web_upload.jpg");
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(cameraIntent, new File(imagePath)));
    startActivityForResult(cameraIntent, cameraRequestCode);
  }

  @PermissionRequest(requestCode = albumRequestCode) public void pickUploadImage() throws ErrorCodeException {
    requestPermissionsFor(albumRequestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), albumRequestCode);
  }
}
