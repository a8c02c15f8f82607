/*
 * Home tab for users who have not activated. It shows a two-column grid of earlier detection
 * records under a banner header, loaded by MealRecordAdapter through DetectRecordRequest. The list
 * loads once when the view is created and again on each local broadcast of
 * ACTION_REFRESH_MEAL_RECORD that arrives while the fragment is attached. The receiver is
 * registered in onAttach and removed in onDetach. The banner opens DishIntroduceActivity, and a
 * tapped record reaches accept, which opens the non-VIP detail screen for it.
 */
package com.fenbevia.foodDetect.concrete.main.nonvip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.adapter.MealRecordAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult2;
import com.fenbevia.foodDetect.concrete.base.request.DetectRecordRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity;
import com.fenbevia.foodDetect.fragment.BaseFragment;
import com.fenbevia.foodDetect.widget.GridPaddingDecoration;
import com.fenbevia.foodDetect.widget.HeadFootGridLayoutManager;

/**
* 未激活用户的主界面
*/
@PageTrack( value = "record_non_vip" )
public class MainFragment extends BaseFragment implements View.OnClickListener, BaseRecycleAdapter.DataListener< DetectResult2 > {

    /**
     * Local broadcast action that makes this list reload; other screens send it after records
     * change.
     */
    public static final String ACTION_REFRESH_MEAL_RECORD = "non_vip_refresh_meal_record";
    /**
     * Built in createView; stays null until then, which the refresh receiver checks before using
     * it.
     */
    private MealRecordAdapter mealAdapter;

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        // Registered on the app-level context from getAppManager, and onDetach unregisters the
        // same receiver on that context, so each attach is paired with one detach.
        LocalBroadcastManager.getInstance( getAppManager() ).registerReceiver( this.refreshReceiver,
                new IntentFilter( MainFragment.ACTION_REFRESH_MEAL_RECORD ) );
    }

    @Override
    public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View contentView = inflater.inflate( R.layout.vip_non_main_tab_layout, null );

        contentView.findViewById(R.id.common_back).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.common_line_id).setVisibility(View.GONE);
        ( (TextView) contentView.findViewById( R.id.common_header_title ) ).setText( R.string.app_name );

        // This layout becomes the adapter's header row, and its banner is the only click target on
        // this screen.
        View mealRecordHeaderView = inflater.inflate( R.layout.non_vip_header_layout, null );
        mealRecordHeaderView.findViewById( R.id.common_banner ).setOnClickListener( this );

        RecyclerView recyclerView = contentView.findViewById( R.id.recycle_view );
        // The span count of 2 matches the two-column layout manager below; the 10 is converted to
        // pixels by toPixels.
        recyclerView.addItemDecoration( new GridPaddingDecoration( 2, getAppManager().toPixels( 10 ) ) );

        this.mealAdapter = new MealRecordAdapter( (SwipeRefreshLayout) contentView.findViewById( R.id.swipe_refresh_layout),
                new DetectRecordRequest(), mealRecordHeaderView );
        this.mealAdapter.setDataListener( this );
        HeadFootGridLayoutManager gridLayoutManager = new HeadFootGridLayoutManager( getContext(), 2, GridLayoutManager.VERTICAL,
                false );
        // Runs after the adapter is built because it reads hasHeader and hasFooter from it.
        gridLayoutManager.setHeadFootEnabled( this.mealAdapter.hasHeader(), this.mealAdapter.hasFooter() );
        recyclerView.setLayoutManager( gridLayoutManager );
        recyclerView.setAdapter( this.mealAdapter );

        // First load; afterwards this fragment reloads only when the refresh broadcast arrives.
        this.mealAdapter.reloadDataSource();

        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance( getAppManager() ).unregisterReceiver( this.refreshReceiver );
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.common_banner:
                trackExit("goto_upgrade_by_banner");
                startActivity( DishIntroduceActivity.newIntent( getContext() ) );
                break;
        }
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent ) {
            // A broadcast can arrive before createView has built the adapter, or while the
            // fragment is no longer added, so any of those cases skips the reload.
            if ( MainFragment.this.mealAdapter != null && getActivity() != null && isAdded() ) {
                MainFragment.this.mealAdapter.reloadDataSource();
            }
        }
    };

    @Override
    public void accept( DetectResult2 detectResult ) {
        trackExit( "goto_shoot_food_detail_non_vip" );
        // The record's detect id and image, plus a Device made from its food name and food uuid,
        // make up the entry passed to the detail screen.
        Intent intent = NonVipFoodDetailActivity.createIntent( getContext(), new DeviceEntry( detectResult.getDetectId(),
                detectResult.getImg(), new Device( detectResult.getFoodName(), detectResult.getFoodUuid() ) ) );
        startActivity( intent );
    }
}
