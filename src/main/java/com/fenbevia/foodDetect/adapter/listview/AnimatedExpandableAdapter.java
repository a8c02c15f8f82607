/*
 * Connects an ExpandableListView to an ExpandableListRequest. The constructor registers the
 * adapter as both data and text listener on the presenter, installs it as the view's adapter and
 * sets a fade-and-slide layout animation. Loaded data replaces all groups, and if expandAll is
 * set, each group is then expanded. Failures show a toast, except for status 304. refresh starts a
 * new load through the presenter.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;

import com.fenbevia.foodDetect.bean.ExpandableBean;
import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.ExpandableListRequest;
import com.fenbevia.foodDetect.net.TextListener;

import java.util.List;

/**
 * Description: 具有加载动画的ExpandableListView适配器
 */
public abstract class AnimatedExpandableAdapter<C, G extends ExpandableBean<C>, P extends ExpandableListRequest<C, G>, CH, GH>
        extends BaseExpandableAdapter<C, G, CH, GH>
        implements TextListener, DataListener {
    /**
     * When true, setGroupsAndExpand opens each group after new data arrives; it is false until
     * setExpandAll is called.
     */
    private boolean expandAll;
    private P presenter;
    private ExpandableListView expandableListView;

    @Override
    public void onDataLoaded(Object result) {
        // A result that is not a List fails here with ClassCastException; the element types are
        // not checked.
        setGroupsAndExpand((List<G>) result);
    }

    public AnimatedExpandableAdapter(P presenter, ExpandableListView expandableListView) {
        super(expandableListView.getContext());
        // The casts pick the DataListener and TextListener registrations separately, since this
        // class implements both.
        presenter.addListener((DataListener) this);
        presenter.addListener((TextListener) this);
        this.presenter = presenter;
        expandableListView.setAdapter(this);
        // The field must be set before setupAnimation, which reads it.
        this.expandableListView = expandableListView;
        setupAnimation();
    }

    public P getPresenter() {
        return presenter;
    }

    public void refresh() {
        presenter.load();
    }

    /**
     * 设置组数据, 需要时展开全部
     */
    public void setGroupsAndExpand(List<G> datas) {
        List<G> items = getGroups();
        items.clear();
        items.addAll(datas);
        // The list is notified before expanding, so it already knows the new group count when
        // expandGroup is called for indices 0 to size minus 1.
        notifyDataSetChanged();
        if (expandAll) {
            for (int i = 0, count = items.size(); i < count; i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    public ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    @Override
    public void onFailure(String text, int status) {
        switch (status) {
            // Status 304 means the content is unchanged, so the current groups are kept and no
            // message is shown.
            case 304: // not modified
                // do nothing
                break;
            default:
                showToast(text);
                break;
        }
    }

    protected void setupAnimation() {
        // Each row fades in over 100 ms while sliding down from one row height above over 150 ms.
        // The 0.5 delay is a fraction of the 150 ms set, so successive rows start 75 ms apart.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(150);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        expandableListView.setLayoutAnimation(controller);
    }

    /**
     * 设置加载后是否展开全部
     */
    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
    }

    public boolean isExpandAll() {
        return expandAll;
    }
}
