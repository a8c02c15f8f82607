/*
 * Shows a share card for one food picture as a dialog and passes share requests to a
 * SharePresenter. It reports results to the host activity when the host implements ShareCallback.
 * setShareData must put the bean in the arguments before the dialog is shown, because
 * onViewCreated reads it from there. onCreateView first makes the presenter and finds the views;
 * onViewCreated then fills the views and registers a local receiver for "wx_share_success", which
 * onDestroyView unregisters. Presenter results are posted to the UI thread, which closes the
 * progress dialog and shows a toast.
 */
package com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.baseframe.fragment.BaseDialogFragment;
import com.fenbevia.baseframe.imageLoader.ImageUtil;
import com.fenbevia.baseframe.widget.dialog.CustomDialog;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.session.UserSession;

import java.util.Locale;

/**
 * 图片分享
 *
 */
public class PicShareFragment extends BaseDialogFragment implements View.OnClickListener, ShareContract.ShareView {
    private static final String ARGUMENT_KEY = "data";

    private ImageView wxTalkIcon;
    private ImageView wxTimeLineIcon;
    private ImageView weiboIcon;
    private ImageView downloadIcon;
    private ImageView closeIcon;

    private ImageView foodImage;
    private TextView nameView;
    private TextView calorieStandardView;
    private ImageView levelIcon;
    private TextView caloriesView;
    private TextView userView;

    private PicShareDataBean shareData;
    private ShareContract.SharePresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Set by the two WeChat buttons and read when the share broadcast arrives, to choose which
     * event is logged. The Weibo and download buttons leave it as it was.
     */
    private boolean wechatFriendsShare;

    /**
     * Optional host callbacks. Every call site checks instanceof on the current activity, so a
     * host without this interface gets no notices.
     */
    public interface ShareCallback {
        void onShareCompleted();

        void onShareFailed();

        void onShareDismissed();
    }

    public static void setShareData(PicShareFragment shareFragment, PicShareDataBean shareData) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENT_KEY, shareData);
        shareFragment.setArguments(arguments);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before bindData, which reads this field as well as its parameter.
        shareData = getArguments().getParcelable(ARGUMENT_KEY);
        presenter.setData(shareData);
        bindData(shareData);
        // Each registration is paired with the unregister in onDestroyView, so a reopened dialog
        // holds only one registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(shareReceiver, new IntentFilter("wx_share_success"));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(shareReceiver);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pic_share, container, false);
        presenter = new SharePresenterImpl(this);
        wxTalkIcon = (ImageView) view.findViewById(R.id.iv_wxTalk);
        wxTimeLineIcon = (ImageView) view.findViewById(R.id.iv_wxTimeLine);
        weiboIcon = (ImageView) view.findViewById(R.id.iv_weibo);
        downloadIcon = (ImageView) view.findViewById(R.id.iv_download);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        foodImage = (ImageView) view.findViewById(R.id.iv_image);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        calorieStandardView = (TextView) view.findViewById(R.id.tv_calories_standard);
        levelIcon = (ImageView) view.findViewById(R.id.iv_level);
        caloriesView = (TextView) view.findViewById(R.id.tv_cal);
        userView = (TextView) view.findViewById(R.id.tv_user);

        wxTalkIcon.setOnClickListener(this);
        wxTimeLineIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        return view;
    }

    private void bindData(PicShareDataBean shareData) {
        ImageUtil.getInstance().loadImage(shareData.getImageUrl(), foodImage);
        nameView.setText(shareData.getFoodName());
        userView.setText(UserSession.getInstance().getNickName());
        // The cast truncates, so 325.8 calories shows as "本次摄入325千卡". The line is hidden when the
        // session says calories are not shown.
        caloriesView.setText(String.format(Locale.CHINA, "本次摄入%d千卡", (int) this.shareData.getCalories()));
        caloriesView.setVisibility(UserSession.getInstance().isShowCalories() ? View.VISIBLE : View.GONE);
        calorieStandardView.setText(this.shareData.getCalorieStandard() == null ? "" : this.shareData.getCalorieStandard());
        // A null level leaves the icon as laid out. Otherwise, after trimming, "R" picks red, "G"
        // picks green, and any other value, including an empty one, picks yellow.
        if (shareData.getFoodLevel() != null) {
            switch (shareData.getFoodLevel().trim()) {
                case "R":
                    levelIcon.setImageResource(R.drawable.ico_red);
                    break;
                case "G":
                    levelIcon.setImageResource(R.drawable.ico_green);
                    break;
                default:
                    levelIcon.setImageResource(R.drawable.ico_yellow);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each button passes its own code to presenter.share along with the image URL:
            // iv_wxTalk 1, iv_wxTimeLine 2, iv_weibo 3, iv_download 4.
            case R.id.iv_wxTalk:
                wechatFriendsShare = true;
                presenter.share(shareData.getImageUrl(), 1);
                break;
            case R.id.iv_wxTimeLine:
                wechatFriendsShare = false;
                presenter.share(shareData.getImageUrl(), 2);
                break;
            case R.id.iv_weibo:
                presenter.share(shareData.getImageUrl(), 3);
                break;
            case R.id.iv_download:
                presenter.share(shareData.getImageUrl(), 4);
                break;
            case R.id.iv_close:
                // Close dismisses first and then tells the host the share was dismissed.
                dismiss();
                if (getActivity() instanceof ShareCallback) {
                    ((ShareCallback) getActivity()).onShareDismissed();
                }
                break;
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void onShareSuccess(final String message) {
        final Activity activity = getActivity();
        // A detached fragment has no activity to post to, so the result is dropped.
        if (activity == null) {
            return;
        }
        // Posting to the UI thread lets the presenter call this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                displayToast(message);
                // The activity is checked again inside the runnable because the fragment may have
                // detached before it runs.
                if (getActivity() instanceof ShareCallback) {
                    ((ShareCallback) getActivity()).onShareCompleted();
                }
            }
        });
    }

    @Override
    public void onShareError(final String message) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // An error closes the progress dialog and shows the toast, but sends no ShareCallback
        // notice.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                displayToast(message);
            }
        });
    }

    @Override
    public void logShareEvent(String eventName) {
        logOperation(eventName);
    }

    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onWxShareBroadcast();
        }
    };

    /**
     * Reports completion to the host, then logs wechat_friends_share or wechat_moments_share
     * depending on the last WeChat button pressed. Before any WeChat press the flag is false,
     * which gives the moments event.
     */
    protected void onWxShareBroadcast() {
        if (getActivity() instanceof ShareCallback) {
            ((ShareCallback) getActivity()).onShareCompleted();
        }
        if (wechatFriendsShare) {
            logShareEvent("wechat_friends_share");
        } else {
            logShareEvent("wechat_moments_share");
        }
    }

    protected void showProgressDialog() {
        try {
            // The dialog is built lazily and rebuilt after each dismissProgressDialog, since that
            // method clears the field.
            if (progressDialog == null) {
                progressDialog = new CustomDialog(getContext(), R.style.custom_dialog);
                progressDialog.setCancelable(true);
                // Cancelling the dialog, which setCancelable allows, tells the host the share was
                // dismissed.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (getActivity() instanceof ShareCallback) {
                            ((ShareCallback) getActivity()).onShareDismissed();
                        }
                    }
                });
            }
            progressDialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    protected void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Clearing the field makes the next showProgressDialog build a new dialog with its
            // cancel listener.
            progressDialog = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAnalyticsCode() {
        return "share_food_pic";
    }
}
