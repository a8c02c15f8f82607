/*
 * Meal page for a single day for activated users, created with the bundle from newArguments. When
 * the view is created it picks a header: a calorie circle plus a nutrient grid if the session has
 * a positive calories advice, otherwise a prompt that links to basic info. A CalorieRequest for
 * the date reports back to onValue, which fills the header and replaces the adapter's meal list. A
 * local ACTION_REFRESH_DAILY_MEAL broadcast whose date matches repeats that request. Tapping a
 * meal opens its detail, or, if the meal is empty, passes it to the host through
 * OnMealSelectedListener.
 */
package com.fenbevia.foodDetect.concrete.main.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.adapter.DailyMealAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.DailyNutrition;
import com.fenbevia.foodDetect.concrete.base.bean.FoodType;
import com.fenbevia.foodDetect.concrete.base.bean.NutrientValue;
import com.fenbevia.foodDetect.concrete.base.request.CalorieRequest;
import com.fenbevia.foodDetect.concrete.base.request.FoodListRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal.MealDetailActivity;
import com.fenbevia.foodDetect.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.fragment.BaseFragment;
import com.fenbevia.foodDetect.widget.progress.BarPercentLayout;
import com.fenbevia.foodDetect.widget.progress.CirclePercentLayout;

import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
* 每日膳食记录
*/
@PageTrack( value = "record_vip" )
public class DailyMealFragment extends BaseFragment implements View.OnClickListener, BaseRecycleAdapter.DataListener< FoodType >,
        ValueListener< Object > {

    /**
     * Key for the LocalDate in both the fragment arguments and the refresh broadcast's extras.
     */
    public static final String KEY_DATE = "date";
    public static final String ACTION_REFRESH_DAILY_MEAL = "refresh_daily_meal";
    /**
     * Despite its name, this formats a nutrient as value/max followed by the unit; for example 30,
     * 60 and "g" give "30/60g".
     */
    public static final String DATE_FORMAT = "%d/%d%s";
    /**
     * Read from the arguments in onViewCreated; the refresh receiver compares each broadcast's
     * date against it.
     */
    private LocalDate date;
    /**
     * Set only when the calorie header is inflated; when it is null, onValue fills only the meal
     * list.
     */
    private CirclePercentLayout caloriesCircle;
    private LinearLayout materialLayout;
    private DailyMealAdapter mealAdapter;
    /**
     * Set only if the host activity implements the interface; when it is null, taps on empty meals
     * do nothing.
     */
    private OnMealSelectedListener listener;

    /**
     * Capacity 1 for the single date entry; LocalDate is Serializable, so it goes in with
     * putSerializable.
     */
    public static Bundle newArguments( LocalDate day ) {
        Bundle arguments = new Bundle( 1 );
        arguments.putSerializable( KEY_DATE, day );
        return arguments;
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        if ( context instanceof OnMealSelectedListener ) {
            this.listener = (OnMealSelectedListener) context;
        }
    }

    @Override
    public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.daily_fragment_layout, container, false );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as a view does, and each recreated view registers it again.
        LocalBroadcastManager.getInstance( getContext() )
                .registerReceiver( this.refreshReceiver, new IntentFilter( ACTION_REFRESH_DAILY_MEAL ) );

        return super.onCreateView( inflater, container, savedInstanceState );
    }

    @Override
    public void onViewCreated( View contentView, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( contentView, savedInstanceState );
        // The fragment has to be created with the bundle from newArguments; without arguments,
        // getArguments() returns null and this line throws.
        this.date = (LocalDate) getArguments().getSerializable( KEY_DATE );

        RecyclerView recyclerView = contentView.findViewById( R.id.recycle_view );
        recyclerView.setLayoutManager( new LinearLayoutManager( getContext(), OrientationHelper.VERTICAL, false ) );

        View dailyHeadView;
        // The header is chosen once per view; a caloriesAdvice of 0 or less gives the header
        // without a target, whose add button opens basic info.
        if ( AppManager.getInstance().getUserSession().getCaloriesAdvice() > 0 ) {
            dailyHeadView = LayoutInflater.from( getContext() ).inflate( R.layout.header_daily_calories_layout, null );
            this.caloriesCircle = dailyHeadView.findViewById( R.id.circle_percent_layout );
            this.materialLayout = dailyHeadView.findViewById( R.id.material_layout );

        } else {
            dailyHeadView = LayoutInflater.from( getContext() ).inflate( R.layout.header_daily_layout, null );
            dailyHeadView.findViewById( R.id.common_add ).setOnClickListener( this );
        }

        // Its result comes back in onValue with code 10021 and fills both the header and the meal
        // list.
        CalorieRequest calorieRequest = new CalorieRequest( this.date, this );
        calorieRequest.executeAsync();

        FoodListRequest foodListRequest = new FoodListRequest( this.date );
        this.mealAdapter = new DailyMealAdapter( (SwipeRefreshLayout) contentView.findViewById( R.id.swipe_refresh_layout ),
                recyclerView, foodListRequest, dailyHeadView );
        this.mealAdapter.setDataListener( this );

        // Without an item animator, replaceItems rebinds rows with no change animations.
        recyclerView.setItemAnimator( null );
        recyclerView.setAdapter( this.mealAdapter );
        this.mealAdapter.stopRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance( getContext() ).unregisterReceiver( this.refreshReceiver );
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.common_add:
                trackExit("goto_write_basic_Information");
                startActivity( new Intent( getContext(), BasicInfoActivity.class ) );
                break;

        }
    }

    @Override
    public void accept( FoodType type ) {
        // A meal with no food list, or with zero total calories, counts as empty and goes to the
        // host; VipMainActivity answers by starting capture for that meal and date.
        if ( TextUtils.isEmpty( type.getFoodList() ) || type.getTotalCalories() == 0 ) {
            if ( this.listener != null ) {
                listener.onMealSelected( type, this.date );
            }

            return;
        }

        // Each of the four categories logs its own tracking event; any other category logs nothing
        // but still opens the detail.
        switch ( type.getCategory() ) {
            case BREAKFAST:
                trackExit("goto_breakfast_detail");
                break;
            case LUNCH:
                trackExit("goto_lunch_detail");
                break;
            case DINNER:
                trackExit("goto_dinner_detail");
                break;
            case SNACK:
                trackExit("goto_add_meal_detail");
                break;
        }
        startActivity( MealDetailActivity.createIntentWithSuggestion( getContext(), this.date, type.getCategory(), type
                .getSuggest() ) );
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, final Intent intent ) {
            // These checks run on the main thread before any work starts; date is known to be
            // non-null after this point.
            if ( getActivity() == null || !isAdded() || mealAdapter == null || date == null ) {
                return;
            }

            // The date comparison runs on a new thread, and the view and request work is posted
            // back with runOnUiThread.
            new Thread( new Runnable() {
                @Override
                public void run() {
                    final LocalDate day = (LocalDate) intent.getSerializableExtra( KEY_DATE );
                    // Only the page whose date equals the broadcast date refreshes; a broadcast
                    // without the extra gives a null day, and equals(null) is false, so it is
                    // ignored.
                    if ( !DailyMealFragment.this.date.equals( day ) || getActivity() == null ) {
                        return;
                    }

                    getActivity().runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment may detach between starting the
                            // thread and the posted run.
                            if ( getActivity() != null && isAdded() && mealAdapter != null ) {
                                mealAdapter.stopRefresh();
                                new CalorieRequest( date, DailyMealFragment.this ).executeAsync();
                            }
                        }
                    } );
                }
            } ).start();

        }
    };

    @Override
    public void onValue( Object data, int responseCode, ObservableResult result ) {
        // Results that arrive after the fragment has left its activity are dropped.
        if ( getActivity() == null || !isAdded() ) {
            return;
        }
        switch ( responseCode ) {
            // result of the CalorieRequest started in onViewCreated and on each refresh
            case CalorieRequest.REQUEST_TYPE:
                DailyNutrition nutrition = (DailyNutrition) data;
                // Null when the header without a target was used; only the meal list is then
                // applied.
                if ( this.caloriesCircle == null ) {
                    this.mealAdapter.replaceItems( nutrition.getFoods() );
                    return;
                }

                this.caloriesCircle.updateProgress( nutrition.getCaloriesAdvice(), nutrition.getCalories() );
                if ( this.materialLayout == null ) {
                    return;
                }

                // The grid is rebuilt from scratch on each result, so repeated refreshes do not
                // stack rows.
                this.materialLayout.removeAllViews();
                // Nutrients go two to a row: the upper slot takes cursor and the lower slot takes
                // cursor+1, and cursor moves by two per pass. With 5 nutrients the rows hold
                // (0,1), (2,3) and (4, hidden).
                int cursor = 0, nutrientSize = nutrition.getNutrients().size();
                this.materialLayout.setVisibility( nutrientSize > 0 ? View.VISIBLE : View.GONE );
                while ( cursor < nutrientSize ) {
                    View itemHeadView = getLayoutInflater().inflate( R.layout.main_materail_header_items_layout, null );
                    bindMaterialItem( itemHeadView.findViewById( R.id.common_above ), nutrition.getNutrients().get( cursor ) );

                    View itemBottomView = itemHeadView.findViewById( R.id.common_below );
                    cursor++;
                    if ( cursor < nutrientSize ) {
                        bindMaterialItem( itemBottomView, nutrition.getNutrients().get( cursor ) );
                    } else {
                        // INVISIBLE keeps the empty slot's space, so an odd last row keeps the
                        // same size as the others.
                        itemBottomView.setVisibility( View.INVISIBLE );
                    }
                    this.materialLayout.addView( itemHeadView, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT );
                    cursor++;
                }

                this.mealAdapter.replaceItems( nutrition.getFoods() );
                break;
        }
    }

    private void bindMaterialItem( View container, NutrientValue nutrient ) {
        TextView nameTv = container.findViewById( R.id.name );
        // A null name is shown as empty text.
        nameTv.setText( nutrient.getName() == null ? "" : nutrient.getName() );

        String numberText = String.format( Locale.CHINA, DATE_FORMAT, nutrient.getValue(), nutrient.getMaxValue(), nutrient
                .getUnit() );
        TextView valueTv = container.findViewById( R.id.common_number );
        valueTv.setText( numberText );

        BarPercentLayout barPercentLayout = container.findViewById( R.id.common_progress );
        // The bar takes the maximum first and the current value second, the same order used for
        // caloriesCircle.updateProgress.
        barPercentLayout.updateProgress( nutrient.getMaxValue(), nutrient.getValue() );
    }

    /**
     * The host activity implements this to handle empty meals; VipMainActivity implements it.
     */
    public interface OnMealSelectedListener {
        void onMealSelected( FoodType foodType, LocalDate day );
    }
}
