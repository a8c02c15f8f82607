/*
 * Drives the photo capture screen, ending every successful path in the subclass's onImageReady
 * with a JPEG in the detect cache dir. A PreviewFragment is added on each resume and removed on
 * each pause; the shutter asks it for one raw NV21 frame. That frame returns in onPreviewFrame,
 * where a worker thread converts it to JPEG, rotates it, crops a square and saves it. The album
 * path picks an image, sends it to a crop request (code 1011) whose output path rides on a view
 * tag, then recompresses it in cropImage and deletes the intermediate file. A recreated instance
 * finishes at once instead of restoring.
 */
package com.fenbevia.foodDetect.concrete.main.common.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.exception.ErrorCodeException;
import com.fenbevia.foodDetect.concrete.main.nonvip.DishIntroduceActivity;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.BitmapUtil;
import com.fenbevia.baseframe.application.BaseConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

/**
 * 拍照功能页面
 *
 * 相机预览，拍照，拉取相片
 */
@PageTrack(value = "pic_capture")
public abstract class PicCaptureActivity extends LoadingActivity implements View.OnClickListener, PreviewFragment.PreviewCallback {

	/**
	 * Serves two roles: its size drives the square crop in onPreviewFrame, and its
	 * R.id.common_path tag carries the intermediate crop path from the album result to the 1011
	 * result.
	 */
	private View previewView;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.picture_capture_layout);
		// Returning here skips all listener setup, so a recreated instance only closes.
		if (savedInstanceState != null) {
			//重新创建的页面直接关闭，不做恢复
			finish();
			return;
		}

		findViewById(R.id.common_back).setOnClickListener(this);
		findViewById(R.id.pic_capture).setOnClickListener(this);
		findViewById(R.id.common_album_id).setOnClickListener(this);
		previewView = findViewById(R.id.preview_view);

		TextView activate = (TextView) findViewById(R.id.common_activate);
		activate.setOnClickListener(this);
		// VIP users get a disabled, ticked label; other users get an enabled label that opens
		// DishIntroduceActivity.
		activate.setText(getApp().getUserSession().isVip() ? R.string.activate_hint2 : R.string.activate_hint1);
		activate.setTextColor(ContextCompat.getColor(getApp(), getApp().getUserSession().isVip() ? R.color.orange_ffd617 : android.R.color.white));
		activate.setCompoundDrawablesWithIntrinsicBounds(0, 0, getApp().getUserSession().isVip() ? R.drawable.ico_tick : R.drawable.ico_white_right_arrow, 0);
		activate.setBackgroundResource(getApp().getUserSession().isVip() ? R.drawable.bg_half_ellipse_orange_stoke : R.drawable.bg_half_ellipse_orange);
		activate.setEnabled(!getApp().getUserSession().isVip());
	}

	/**
	 * Adding the preview fragment on every resume and removing it in onPause means the camera is
	 * opened and released with the screen's visible lifetime.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FragmentManager      fragmentManager = getSupportFragmentManager();
		FragmentTransaction  transaction     = fragmentManager.beginTransaction();
		transaction.add(R.id.container_id, new PreviewFragment(), PREVIEW_FRAGMENT_TAG);
		transaction.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(PREVIEW_FRAGMENT_TAG);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activate:
			trackEvent("photograph_success");
			startActivity(DishIntroduceActivity.newIntent(this));
			break;
		case R.id.common_album_id:
			try {
				trackEvent("album_success");
				pickFromAlbum();
			} catch (ErrorCodeException e) {
				e.printStackTrace();
			}
			break;
		case R.id.common_back:
			onBackClick(v);
			break;
		// If no preview fragment is attached, the tap is ignored; otherwise the frame arrives
		// later through onPreviewFrame.
		case R.id.pic_capture:
			PreviewFragment fragment = (PreviewFragment) getSupportFragmentManager().findFragmentByTag(PREVIEW_FRAGMENT_TAG);
			if (fragment != null) {
				fragment.requestPreviewFrame();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop returns here with no change, so a cancelled crop leaves its
		// intermediate path unused.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case BaseConstant.FROM_ALBUM:
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = AppUtils.getPathFromUri(this, uri);
					File file = new File(path);
					// Only a readable, non-empty file (at least 1 byte) goes on to cropping.
					if (file.exists() && file.length() >= 1) {
						// The intermediate path has no extension and a nanoTime suffix so repeated
						// picks never reuse a name; it is kept on the view tag because the 1011
						// result is read without its intent data.
						String filePath = AppUtils.getDetectCacheDir().concat("pic_crop_intermediate_" + System.nanoTime());
						previewView.setTag(R.id.common_path, filePath);
						AppUtils.cropImage(this, file, new File(filePath), 1011);
					}
				}
			}
			break;
		case 1011:
			// A missing tag becomes an empty string, which cropImage treats as nothing to do.
			cropImage(previewView.getTag(R.id.common_path) == null ? "" : previewView.getTag(R.id.common_path).toString());
			break;
		default:
			break;
		}
	}

	/**
	 * 拿到预览帧图片
	 *
	 * 原始yuv数据，需要进一步转换为jpg格式，并进行裁剪
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final int width, final int height) {
		// Loading is shown on the UI thread and ended by onFinish on the UI thread, while all
		// image work runs on a new background thread.
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					// The whole frame is encoded at quality 100 so BitmapFactory can decode it
					// into an ARGB_8888 bitmap.
					yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, os);
					byte[] rgbBytes = os.toByteArray();

					final BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
					final Bitmap referenceBitmap = BitmapFactory.decodeByteArray(rgbBytes, 0, rgbBytes.length, opts);
					PreviewFragment fragment = (PreviewFragment) getSupportFragmentManager().findFragmentByTag(PREVIEW_FRAGMENT_TAG);
					if (fragment != null) {
						// The rotation comes from the preview fragment's camera configuration, so
						// the saved image follows the frame's orientation on the display.
						Bitmap orientationRef = BitmapUtil.rotateBitmap(referenceBitmap, fragment.getRotation());
						// Each intermediate bitmap is recycled right after the next one is made (the
						// frame only when the rotation made a new bitmap), so about two frames exist at once.
						if (orientationRef != referenceBitmap) referenceBitmap.recycle();
						//正方形裁剪，纵向偏移为预览区域宽高差的一半
						int                     diameter     = Math.min(orientationRef.getWidth(), previewView.getWidth());
						// Example: a 1080x1920 preview gives marginTop (1920 - 1080) / 2 = 420,
						// and with a rotated frame at least 1080 wide the crop is a 1080x1080
						// square starting at y = 420.
						int                     marginTop    = (Math.max(previewView.getWidth(), previewView.getHeight()) -
								Math.min(previewView.getWidth(), previewView.getHeight())) / 2;
						final Bitmap cropBitmapRef = Bitmap.createBitmap(orientationRef, 0, marginTop, diameter, diameter);
						orientationRef.recycle();

						// The name is the prefix, year_month_day_hour_minute from the current
						// time, then nanoTime, keeping names unique within the same minute.
						final String path = AppUtils.getDetectCacheDir().concat("pic_detect_")
								.concat(String.format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM", System.currentTimeMillis()))
								.concat("_").concat(String.valueOf(System.nanoTime())).concat(".jpg");

						BitmapUtil.saveJpegUnderSize(cropBitmapRef, path, 100);
						cropBitmapRef.recycle();
						// The result is delivered only if the activity is still running, ending
						// the loading state before onImageReady.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									onFinish();
									onImageReady(path);
								}
							}
						});
					}
				} catch (final RuntimeException e) {
					// A runtime failure anywhere above ends the loading state and shows the
					// exception message as a toast.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onFinish();
							e.printStackTrace();
							showToast(e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 根据路径裁剪图片
	 */
	protected void cropImage(final String filePath) {
		// Recompresses an already cropped file into a new "pic_crop_" JPEG on a background thread
		// and hands that path to onImageReady; an empty path does nothing and shows no loading.
		if (!TextUtils.isEmpty(filePath)) {
			showLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final String path = AppUtils.getDetectCacheDir().concat("pic_crop_")
								.concat(String.valueOf(System.nanoTime())).concat(".jpg");
						BitmapUtil.compressFileTo(filePath, path, 100);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onFinish();
								onImageReady(path);
							}
						});
					} catch (final RuntimeException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onFinish();
								e.printStackTrace();
								showToast(e.getMessage());
							}
						});
					} finally {
						// The source file is deleted in every case, success or failure, so callers
						// must pass a throwaway intermediate file.
						File file = new File(filePath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Requests storage permission for the FROM_ALBUM code, then opens the gallery picker; its
	 * result returns to onActivityResult under the same code.
	 */
	@PermissionRequest(requestCode = BaseConstant.FROM_ALBUM)
	public void pickFromAlbum() throws ErrorCodeException {
		requestPermissionsFor(BaseConstant.FROM_ALBUM, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, BaseConstant.FROM_ALBUM);
	}

	/**
	 * Receives the path of the final JPEG on the UI thread.
	 */
	protected abstract void onImageReady(String filePath);

	/**
	 * Tag under which the single preview fragment is added, found and removed.
	 */
	public static final String PREVIEW_FRAGMENT_TAG = "preview";
}
