/*
 * Builds a tabbed screen. A subclass supplies the root layout and the page list, and createView
 * connects the ViewPager to a FragmentPagesAdapter on the child fragment manager, then links the
 * TabLayout to that pager. When a page is selected, the child fragment stored under that page's
 * pager tag is looked up. If it is a TabLoadingFragment, it is told to fade out its loading view.
 * The layout from createTabContent must contain both R.id.tab_layout and R.id.view_pager, because
 * the calls after the lookups use both views directly.
 */
package com.fenbevia.foodDetect.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.FragmentPagesAdapter;
import com.fenbevia.foodDetect.bean.FragmentPage;
import com.fenbevia.foodDetect.util.AppUtils;

import java.util.List;

public abstract class BaseTabFragment extends LoadingFragment implements ViewPager.OnPageChangeListener
{
    public abstract View createTabContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract List<FragmentPage> createPages();

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private List<FragmentPage> pages;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = createTabContent(inflater, container, savedInstanceState);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pages = createPages();

        // The offscreen limit equals the page count, so once a page is built the pager keeps it
        // alive instead of destroying it when it scrolls away.
        viewPager.setOffscreenPageLimit(pages.size());
        // The listener is added before the adapter is set, so the selection callback is in place
        // as soon as pages exist.
        viewPager.addOnPageChangeListener(this);
        final FragmentPagesAdapter pageAdapter = new FragmentPagesAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pageAdapter);
        // The true flag makes the tabs rebuild themselves when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // The tag built from the pager id and position must match the tag the child fragment was
        // added under. If no fragment has that tag, the lookup gives null, and the instanceof
        // check quietly skips it.
        Fragment fragment = getChildFragmentManager().findFragmentByTag
                (AppUtils.getViewPagerTag(viewPager.getId(),position));
        if (fragment instanceof TabLoadingFragment)
        {
            ((TabLoadingFragment)fragment).fadeOutLoading();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    public List<FragmentPage> getPages()
    {
        return pages;
    }

    public TabLayout getTabLayout()
    {
        return tabLayout;
    }

    public ViewPager getViewPager()
    {
        return viewPager;
    }
}
