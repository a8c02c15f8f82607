/*
 * Home tab for activated users. It is a ViewPager with one page per day, from the account's
 * registration date through today, each page a DailyMealFragment wrapped in a TabLoadingFragment.
 * The pager opens on the last page, which is today. The right header button jumps back to today
 * and is shown only when there are at least two pages and the current page is not the last. The
 * left button forwards to the host through OnBackListener. Selecting a page fades out that tab's
 * loading state, and ScrollEventListener reports swipe direction to onPageChanged for tracking.
 */
package com.fenbevia.foodDetect.concrete.main.vip;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.adapter.FragmentPagesAdapter;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.FragmentPage;
import com.fenbevia.foodDetect.concrete.base.task.ScrollEventListener;
import com.fenbevia.foodDetect.fragment.BaseFragment;
import com.fenbevia.foodDetect.fragment.TabLoadingFragment;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

/**
* 激活用户的主界面
*/
@PageTrack( value = "record_vip" )
public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ScrollEventListener
        .PageChangeCallback {

    /**
     * pager, pagesAdapter and todayButton are all set in createView; onResume and onPageSelected
     * assume they exist.
     */
    private ViewPager pager;
    private FragmentPagesAdapter pagesAdapter;
    private OnBackListener listener;
    private ImageView todayButton;

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        if ( context instanceof OnBackListener ) {
            this.listener = (OnBackListener) context;
        }
    }

    @Override
    public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View contentView = inflater.inflate( R.layout.vip_main_tab_layout, null );
        contentView.findViewById( R.id.common_line_id ).setVisibility( View.GONE );

        this.todayButton = (ImageView) contentView.findViewById( R.id.common_header_right_icon );
        this.todayButton.setOnClickListener( this );
        this.todayButton.setVisibility( View.VISIBLE );
        this.todayButton.setImageResource( R.drawable.ico_back_to_today );

        ( (TextView) contentView.findViewById( R.id.common_header_title ) ).setText( R.string.app_name );
        ImageView homeBtn = (ImageView) contentView.findViewById( R.id.common_back );
        homeBtn.setVisibility( View.VISIBLE );
        homeBtn.setImageResource( R.drawable.ico_data_home );
        homeBtn.setOnClickListener( this );

        this.pager = (ViewPager) contentView.findViewById( R.id.common_view_pager_id );
        // Keeps up to 4 pages on each side of the current one alive instead of recreating them on
        // swipe.
        this.pager.setOffscreenPageLimit( 4 );
        this.pager.addOnPageChangeListener( this );
        // A second listener whose callback, onPageChanged, receives the swipe direction.
        this.pager.addOnPageChangeListener( new ScrollEventListener( this ) );
        PagerTabStrip pagerStrip = (PagerTabStrip) this.pager.findViewById( R.id.common_tab_layout );
        pagerStrip.setDrawFullUnderline( false );
        pagerStrip.setTabIndicatorColor( ContextCompat.getColor( getAppManager(), R.color.gold1 ) );

        AppManager appManager = AppManager.getInstance();
        AccountPrefs accountPrefs = new AccountPrefs( appManager, appManager.getUid() );
        // Registration time in epoch milliseconds, read from the account prefs for the current
        // uid.
        final long regTime = accountPrefs.getRegTime();
        LocalDate date = org.threeten.bp.Instant.ofEpochMilli( regTime ).atZone( ZoneId.systemDefault() ).toLocalDate();
        // Days are counted inclusively: registering yesterday gives 1 + 1 = 2 pages, and
        // registering today gives 1.
        int daysBetween = Math.abs( (int) ( org.threeten.bp.temporal.ChronoUnit.DAYS.between( date, LocalDate.now() ) ) + 1 );
        // A count of 0 is raised to 1, so there is always at least one page and selectIndex is
        // never negative.
        daysBetween = daysBetween < 1 ? 1 : daysBetween;
        int selectIndex = daysBetween - 1;

        List< FragmentPage > fragmentPageList = new ArrayList<>( daysBetween );
        for ( int cursor = 0; cursor < daysBetween; ++cursor ) {
            // date starts at the registration day and moves forward one day per pass, so page i
            // shows the registration date plus i days and the last page is today.
            Bundle arguments = DailyMealFragment.newArguments( date );

            boolean isSelected = cursor == selectIndex;
            // Only today's page is created with the selected flag.
            TabLoadingFragment fragment = TabLoadingFragment.newInstance( DailyMealFragment.class, arguments, isSelected );
            // The last page is titled today, the one before it yesterday, and every other page
            // month and day; for example 5 March gives "3月5日".
            String tabTitle = getTabTitle( cursor, selectIndex, date );
            fragmentPageList.add( new FragmentPage( fragment, tabTitle ) );
            date = date.plusDays( 1L );
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        this.pagesAdapter = new FragmentPagesAdapter( fragmentManager, fragmentPageList );

        this.pager.setAdapter( this.pagesAdapter );
        this.pager.setCurrentItem( selectIndex, false );

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With fewer than two pages there is no earlier day to come back from, so the button is
        // hidden.
        if ( this.pagesAdapter.getCount() < 2 && this.todayButton.getVisibility() == View.VISIBLE ) {
            this.todayButton.setVisibility( View.GONE );
        }
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.common_back:
                if ( this.listener != null ) {
                    this.listener.onBack();
                }
                break;
            case R.id.common_header_right_icon:
                getFromExtra();
                break;
        }
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

    }

    @Override
    public void onPageSelected( int position ) {
        // Looks up the page fragment by the tag AppUtils.getViewPagerTag builds from the pager id
        // and position; the lookup gives null if that page has not been created yet.
        Fragment fragment = getChildFragmentManager().findFragmentByTag( AppUtils.getViewPagerTag( this.pager.getId(), position ) );
        if ( fragment != null && fragment instanceof TabLoadingFragment ) {
            ( (TabLoadingFragment) fragment ).fadeOutLoading();
        }
        // With 3 pages, positions 0 and 1 show the button and position 2 hides it; with a single
        // page it is always hidden.
        int visibility = ( this.pagesAdapter.getCount() >= 2 && position != this.pagesAdapter.getCount() - 1 ) ? View.VISIBLE : View
                .GONE;
        this.todayButton.setVisibility( visibility );
    }

    @Override
    public void onPageScrollStateChanged( int state ) {

    }

    @Override
    public void onPageChanged( int lastPosition, boolean rightCarousel ) {
        // rightCarousel being true is logged as "draw_to_left", and false as "draw_to_right".
        trackExit(  rightCarousel ? "draw_to_left" : "draw_to_right" );
    }

    /**
     * The tracking event is logged even when the method returns early for lack of a pager or
     * activity; otherwise it scrolls, animated, to the last page.
     */
    public void getFromExtra() {
        trackExit("return_today");
        if ( this.pager == null || getActivity() == null ) {
            return;
        }

        this.pager.setCurrentItem( this.pager.getAdapter().getCount() - 1, true );
    }

    public interface OnBackListener {
        void onBack();
    }

    /**
     * The today and yesterday titles depend only on the index compared with selectIndex; the date
     * is used only for the month/day format.
     */
    private String getTabTitle( int index, int selectIndex, LocalDate date ) {
        return index == selectIndex ? getAppManager().getString( R.string.common_today ) : ( index == selectIndex - 1 ? getAppManager
                ().getString( R.string.common_yesterday ) : String.format( Locale.CHINA, "%d月%d日", date.getMonthValue(), date.getDayOfMonth() ) );
    }
}
