/*
 * Extends the share dialog to handle images stored on a server. For the share and save buttons, an
 * item whose image path starts with http is first downloaded into the share cache. When the
 * download completes, the item's image is switched to the local path and the parent's click
 * handling runs, so it sees a local file. Local images and the close button go straight to the
 * parent. Runtime errors during a click are shown as a toast.
 */
package com.fenbevia.foodDetect.concrete.main.common.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.concrete.base.bean.FoodItem;
import com.fenbevia.foodDetect.listener.DownloadListener;
import com.fenbevia.foodDetect.net.DownloadTask;
import com.fenbevia.foodDetect.net.TaskBase;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.foodDetect.util.AppUtils;

@PageTrack(value = "share_food_pic")
public class ShareRemoteOptionFragment extends ShareOptionFragment implements android.view.View.OnClickListener {

    /**
     * Arguments use the parent's format, so inherited code finds the item under the same key.
     */
    public static ShareRemoteOptionFragment newInstance(FoodItem foodItem) {
        ShareRemoteOptionFragment frag = new ShareRemoteOptionFragment();
        frag.setArguments(ShareOptionFragment.createArguments(foodItem));
        return frag;
    }

    @Override
    public void onClick(final View view) {
        try {
            Bundle bundle = this.getArguments();
            final FoodItem obj = bundle == null ? null : (FoodItem) bundle.getSerializable("bundle");
            final String absFilePath = obj == null ? "" : obj.getImage();

            switch (view.getId()) {
                case R.id.common_wechat:
                case R.id.common_download:
                case R.id.common_timeline: {
                    // Without an item, these buttons do nothing.
                    if (null == obj) break;
                    if (!absFilePath.startsWith("http")) {
                        super.onClick(view);
                        break;
                    }
                    // remote image: download it first, then share the local copy
                    final String downloadPath = AppUtils.getShareCacheDir().concat("share_download_").concat(Md5Util.md5Upper(absFilePath));
                    downloadThenShare(obj, downloadPath, new Runnable() {
                        final FoodItem copy = obj;

                        @Override
                        public void run() {
                            // The image path is replaced before delegating because super.onClick
                            // re-reads the item from the arguments and passes its image on to the
                            // preview.
                            copy.setImage(downloadPath);
                            ShareRemoteOptionFragment.super.onClick(view);
                        }
                    });
                }
                break;
                default:
                    super.onClick(view);
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    /**
     * The runnable runs only when the download completes and the fragment is still added; it also
     * needs the host activity to be a LoadingActivity, otherwise it never runs.
     */
    private void downloadThenShare(FoodItem foodItem, String downloadPath, final Runnable runnable) {
        // A null item gives an empty source path rather than throwing here.
        final String assetsPath = foodItem == null ? "" : foodItem.getImage();
        // The host activity is captured now, so the callbacks use it even if the fragment detaches
        // while the download runs.
        final Activity activity = getActivity();
        final DownloadTask imageTask = new DownloadTask(assetsPath, downloadPath);
        imageTask.addDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(int stateCode, String assetsPath, String resPath, TaskBase taskBase) {
                if (activity instanceof LoadingActivity) {
                    ((LoadingActivity) activity).onRequestStart();
                }
            }

            @Override
            public void onDownloadComplete(int stateCode, String assetsPath, String resPath, int total, boolean isRoam, TaskBase taskBase) {
                if (activity instanceof LoadingActivity) {
                    ((LoadingActivity) activity).onFinish();
                    if (runnable != null && ShareRemoteOptionFragment.this.isAdded()) {
                        runnable.run();
                    }
                }
            }
        });
        // The download is started asynchronously, and everything after it happens in the listener
        // callbacks above.
        imageTask.executeAsync();
    }
}
