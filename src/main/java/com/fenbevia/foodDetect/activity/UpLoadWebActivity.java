/*
 * Answers file inputs in a WebView with a photo from the camera or an image from the album.
 * FileChooserClient stores the WebView's callback and shows an option dialog: the single-Uri
 * callback comes from the openFileChooser overloads, the array one from onShowFileChooser. The
 * chosen option starts the camera or album, and onActivityResult hands the file to deliverResult,
 * which passes its Uri to the stored callback and clears it. A non-OK result, or any other dialog
 * option, answers null through cancelFileChooser.
 */
package com.fenbevia.foodDetect.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.fragment.BaseUploadFragment;
import com.fenbevia.foodDetect.fragment.UploadAvatarFragment;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.baseframe.application.BaseConstant;

import java.io.File;
import java.util.Locale;

public class UpLoadWebActivity extends ShareActivity {

  /**
   * Each callback is nulled right after its onReceiveValue, so it is answered only once.
   */
  private ValueCallback<Uri> filePathCallback;
  private ValueCallback<Uri[]> filePathCallbacks;
  private String cameraImagePath;
  private UploadAvatarFragment avatarFragment;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any non-OK result, whatever its request code, cancels a pending chooser.
    if (resultCode != RESULT_OK) {
      cancelFileChooser();
    } else {
      switch (requestCode) {
        case BaseConstant.FROM_CAM:
          // Results arriving with no pending callback are ignored.
          if (filePathCallback != null || filePathCallbacks != null) {
            deliverResult(new File(cameraImagePath == null ? "" : cameraImagePath));
          }
          break;
        case BaseConstant.FROM_ALBUM:
          if ((filePathCallback != null || filePathCallbacks != null) && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
              deliverResult(new File(AppUtils.getPathFromUri(this, uri)));
            }
          }
          break;
      }
    }
  }

  @PermissionRequest(requestCode = BaseConstant.FROM_CAM) public void takePhoto() throws
                                                                                ErrorCodeException {
    requestPermissionsFor(BaseConstant.FROM_CAM, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});

    // A new name per photo from System.nanoTime; the camera writes to it through EXTRA_OUTPUT and
    // onActivityResult reads the same path.
    cameraImagePath = AppUtils.getImageCacheDir().concat(String.valueOf(System.nanoTime()))
        .concat("_web_upload.jpg");
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(cameraIntent, new File(cameraImagePath)));
    startActivityForResult(cameraIntent, BaseConstant.FROM_CAM);
  }

  @PermissionRequest(requestCode = BaseConstant.FROM_ALBUM)
  public void pickFromAlbum() throws ErrorCodeException {
    requestPermissionsFor(BaseConstant.FROM_ALBUM, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

    Intent albumIntent = new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(albumIntent, BaseConstant.FROM_ALBUM);
  }

  private void deliverResult(File result) {
    // A missing or empty file returns without answering either callback.
    if (result == null || !result.exists() || result.length() < 1) {
      return;
    }

    // The same file Uri goes to whichever callback is set, wrapped in a one-element array for the
    // array callback.
    Uri uri = Uri.fromFile(result);
    if (filePathCallback != null) {
      filePathCallback.onReceiveValue(uri);
      filePathCallback = null;
    }
    if (filePathCallbacks != null) {
      filePathCallbacks.onReceiveValue(new Uri[]{uri});
      filePathCallbacks = null;
    }
  }

  private void showUploadChooser() {
    // The dialog and its listener are created once and reused for later choosers.
    if (avatarFragment == null) {
      avatarFragment = new UploadAvatarFragment();
      avatarFragment.setOnOptionSelectedListener(new BaseUploadFragment.OnOptionSelectedListener() {
        @Override public void onOptionSelected(int option) {
          try {
            switch (option) {
              case R.id.btn_id_0:
                takePhoto();
                break;
              case R.id.btn_id_2:
                pickFromAlbum();
                break;
              default:
                // Any option other than camera or album answers the chooser with null.
                cancelFileChooser();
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
    avatarFragment.show(getSupportFragmentManager(), String.format(Locale.CHINA, "select_upload_way_%d", System.nanoTime()));
  }

  private void cancelFileChooser() {
    if (filePathCallback != null) {
      // A null value tells the WebView that nothing was picked.
      filePathCallback.onReceiveValue(null);
      filePathCallback = null;
    }
    if (filePathCallbacks != null) {
      filePathCallbacks.onReceiveValue(null);
      filePathCallbacks = null;
    }
  }

  public class FileChooserClient extends WebChromeClient {
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
      filePathCallback = valueCallback;
      showUploadChooser();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
      filePathCallback = valueCallback;
      showUploadChooser();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
      filePathCallback = valueCallback;
      showUploadChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
      // Qualified because the parameter of the same name hides the field.
      UpLoadWebActivity.this.filePathCallbacks = filePathCallback;
      showUploadChooser();
      // Returning true tells the WebView this client will answer filePathCallbacks itself.
      return true;
    }
  }
}
