/*
 * Base activity that shares a title, text, link and image to one or more social platforms through
 * the share SDK. shareWithDownloadedImage downloads the image first, showing loading meanwhile,
 * then calls shareToPlatforms, which maps a channel number to platforms and either shares directly
 * or opens a picker. Outcomes go to shareListener, whose success path calls the overridable
 * onShareDone hook, and onActivityResult passes every result on to the SDK.
 */
package com.fenbevia.foodDetect.activity;

import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.listener.DownloadListener;
import com.fenbevia.foodDetect.net.DownloadTask;
import com.fenbevia.foodDetect.net.TaskBase;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.foodDetect.util.ShareMediaUtil;

import java.io.File;
import java.util.List;

public abstract class ShareActivity extends LoadingActivity {

  public void shareWithDownloadedImage(final int channel, final String title,
      final String text, final String targetUrl, final String imgUrl) {
    // The file name comes from the upper-case MD5 of targetUrl, so sharing the same link again
    // writes to the same cache file.
    final String filePath = AppUtils.getImageCacheDir().concat("share_".concat(Md5Util.md5Upper(targetUrl)));
    DownloadTask task = new DownloadTask(imgUrl, filePath);
    task.addDownloadListener(new DownloadListener() {
      @Override public void onDownloadStart(int code, String url, String e, TaskBase task) {
        showLoading();
      }

      @Override public void onDownloadComplete(int code, String savePath, String e, int percent, boolean success,
          TaskBase task) {
        onFinish();
        UMImage image;
        // A failed download still shares, using the launcher icon as the image.
        if (success) {
          image = new UMImage(ShareActivity.this, new File(filePath));
        } else {
          image = new UMImage(ShareActivity.this, R.mipmap.ic_launcher);
        }
        shareToPlatforms(channel, title, text, targetUrl, image);
      }
    });
    task.executeAsync();
  }

  public void shareImage(int channel, UMImage image) {
    shareToPlatforms(channel, null, null, null, image);
  }

  public void shareToPlatforms(int channel, String title, String subTitle, String targetUrl,
      UMImage image) {
    List<SHARE_MEDIA> shareMediaList = ShareMediaUtil.getShareChannels(channel);

    SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[shareMediaList.size()];
    shareMediaList.toArray(shareMedias);
    // No platform for the channel means nothing is shared and the listener is never called.
    if (shareMedias.length < 1) return;

    ShareAction shareAction = new ShareAction(this);
    // A single platform is shared to directly with share(); several are offered as a choice with
    // open(), matching the branch at the end.
    if (shareMedias.length == 1) {
      shareAction.setPlatform(shareMedias[0]);
    } else {
      shareAction.setDisplayList(shareMedias);
    }

    // Null fields are left unset, so shareImage sends an image only.
    if (title != null) shareAction.withTitle(title);
    if (subTitle != null) shareAction.withText(subTitle);
    if (targetUrl != null) shareAction.withTargetUrl(targetUrl);
    if (image != null) shareAction.withMedia(image);

    shareAction.setCallback(shareListener);
    if (shareMedias.length == 1) {
      shareAction.share();
    } else {
      shareAction.open();
    }
  }

  private UMShareListener shareListener = new UMShareListener() {
    @Override public void onResult(SHARE_MEDIA share_media) {
      Logger.info("share done : " + share_media.toString());
      onShareDone(share_media);
    }

    @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      showToast(throwable.getLocalizedMessage());
      throwable.printStackTrace();
    }

    @Override public void onCancel(SHARE_MEDIA share_media) {
      Logger.info("share cancel" + share_media.toString());
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results from platform screens are handed to the share SDK so it can finish the share and
    // call its listener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Empty by default; subclasses override it to react to a completed share.
   */
  protected void onShareDone(SHARE_MEDIA media) {}
}
