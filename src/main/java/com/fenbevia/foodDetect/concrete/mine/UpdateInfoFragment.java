/*
 * Dialog that shows details of an available update and starts its download. onCreateView starts
 * InitVersionRequest before the layout is inflated. onValue then fills the title and version text
 * and stores the whole InitVersionBean as a tag on the version view. The update button reads that
 * tag back. Once it is present, the button starts DownloadApkService with the bean's URL, file
 * name and size and closes the dialog. Before the answer arrives, the button does nothing.
 */
package com.fenbevia.foodDetect.concrete.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.request.InitVersionRequest;
import com.fenbevia.foodDetect.concrete.base.bean.InitVersionBean;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.fragment.BaseQueueDialogFragment;
import com.fenbevia.foodDetect.service.DownloadApkService;

/**
 * 更新详细信息
 */

public class UpdateInfoFragment extends BaseQueueDialogFragment implements View.OnClickListener, ValueListener<InitVersionBean> {

    private TextView titleText;
    private TextView versionText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request starts here, and onValue applies its result to the views found in
        // onViewCreated.
        new InitVersionRequest(this).executeAsync();
        return inflater.inflate(R.layout.update_soft_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.common_close).setOnClickListener(this);
        view.findViewById(R.id.common_update).setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.common_text_view_id);
        versionText = (TextView) view.findViewById(R.id.common_version);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_close:
                dismiss();
                break;
            case R.id.common_update:
                // Anything in the tag other than an InitVersionBean, including no tag at all,
                // counts as no update info.
                InitVersionBean obj = versionText.getTag(R.id.common_data) instanceof InitVersionBean ? (InitVersionBean)versionText.getTag(R.id.common_data) : null;
                if (null != obj) {
                    Intent intent  = DownloadApkService.newIntent(v.getContext(), obj.getDownloadUrl(), obj.getFileName(), obj.getFileSize());
                    v.getContext().startService(intent);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onValue(InitVersionBean outData, int method, ObservableResult result) {
        // A result that arrives after the dialog is detached is dropped.
        if (getActivity() == null || !isAdded())
            return;
        switch (method) {
            case InitVersionRequest.requestType:
                InitVersionBean initEntity = outData;
                if (null != initEntity) {
                    // A null updateInfo shows the text_lasted string. A version name such as 2.1.0
                    // is shown as v2.1.0, and a null one shows as empty text.
                    titleText.setText(initEntity.getUpdateInfo() == null ? getAppManager().getString(R.string.text_lasted) : initEntity.getUpdateInfo());
                    versionText.setText(initEntity.getVersionName() == null ? "" : "v".concat(initEntity.getVersionName()));
                    // Storing the bean here is what enables the update button's download.
                    versionText.setTag(R.id.common_data, outData);
                }
                break;
        }
    }
}
