/*
 * Shows PicShowAdapter rows in a vertical RefreshRecyclerView and opens a share dialog when a
 * picture is tapped. onViewCreated wires the adapter with this fragment as its click listener and
 * asks it to refresh. onPicClick turns the tapped item into a PicShareDataBean, stores it as the
 * arguments of the one share dialog made with the view, and then shows that dialog.
 */
package com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.share.PicShareDataBean;
import com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.share.PicShareFragment;
import com.fenbevia.foodDetect.entity.meal.PicWallBean;
import com.fenbevia.foodDetect.widget.pic_wall.PicWallView;
import com.fenbevia.foodDetect.widget.refresh.RefreshRecyclerView;

import java.util.Locale;

/**
 * 图片展示
 *
 */
public class PicShowFragment extends BaseFragment implements PicShowContract.PicShowView, PicWallView.OnPicClickListener {
    private RefreshRecyclerView recyclerView;
    private PicShowAdapter adapter;
    public static final String DATA_KEY = "data";
    private PicShowContract.PicShowPresenter presenter;
    private PicShareFragment shareFragment;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_pic_show, group, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new PicShowPresenterImpl(this);
        shareFragment = new PicShareFragment();
        recyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new PicShowAdapter(getContext());
        // The listener is set before setAdapter and refresh so that every bound row receives it.
        adapter.setOnPicClickListener(this);
        recyclerView.setAdapter(adapter);

        // Requests the adapter's data once the list is wired up.
        adapter.refresh();
    }

    @Override
    public void onPicClick(PicWallBean.ItemsBean data) {
        // The per-100 g text uses two decimals, so a getScalories value of 52.5 becomes
        // "52.50千卡/100克". Name, level, total calories and image pass through unchanged.
        PicShareDataBean dataBean = new PicShareDataBean(data.getFoodName(),
                data.getFoodLevel(),
                data.getTotalCalories(),
                String.format(Locale.CHINA, "%.2f千卡/100克", data.getScalories()),
                data.getImg());
        // The same dialog instance is reused on every tap, with its arguments replaced by the new
        // bean before show.
        PicShareFragment.setShareData(shareFragment, dataBean);
        shareFragment.show(getFragmentManager(), "tag");
        logOperation("goto_share");
    }
}
