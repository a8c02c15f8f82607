/*
 * Dialog that lets the user type a food name and pick a match from a list. Each edit that leaves
 * non-empty text runs a search through SearchFoodAdapter, which is backed by a FoodSearchRequest.
 * Tapping a result reaches accept, which forwards the Device to the host if the host implements
 * OnFoodSelectedListener. A delayed task brings up the keyboard on every resume, and the extra
 * button shows a hint dialog for the typed keyword.
 */
package com.fenbevia.foodDetect.concrete.main.common.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.adapter.SearchFoodAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.request.FoodSearchRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.fragment.BaseDialogFragment;
import com.fenbevia.foodDetect.fragment.SingleChoiceFragment;
import com.fenbevia.foodDetect.request.ShowKeyboardTask;

@PageTrack(value = "other_food_search")
public class SearchFoodFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener, BaseRecycleAdapter.DataListener<Device>{
    private SearchFoodAdapter adapter;
    private TextView cancelButton;
    private View deleteButton;

    private EditText searchEdit;
    private ShowKeyboardTask keyboardTask;

    /**
     * Set in onAttach only when the host implements the interface. If it stays null, selections
     * are tracked but not delivered.
     */
    private OnFoodSelectedListener listener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFoodSelectedListener){
            this.listener = (OnFoodSelectedListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_food_layout, null);
        root.findViewById(R.id.common_delete).setOnClickListener(this);
        root.findViewById(R.id.common_more).setOnClickListener(this);
        // The shared search button is relabelled as Cancel here, and its click dismisses the
        // dialog.
        cancelButton = (TextView) root.findViewById(R.id.common_search);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(R.string.common_cancel);
        deleteButton = root.findViewById(R.id.common_delete);
        deleteButton.setOnClickListener(this);
        searchEdit = (EditText) root.findViewById(R.id.common_edit_text_view);
        searchEdit.addTextChangedListener(this);
        RecyclerView recycleView = (RecyclerView) root.findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // 仅当宿主为 LoadingActivity 时才回传加载状态
        ProgressUpdateListener progressUpdateListener = getContext() instanceof LoadingActivity ? (ProgressUpdateListener) getContext() : null;
        // The casts assume a LoadingActivity host implements both ProgressUpdateListener and
        // StateListener. Any other host passes null for both.
        StateListener stateListener = getContext() instanceof LoadingActivity ? (StateListener) getContext() : null;
        adapter = new SearchFoodAdapter(getContext(), new FoodSearchRequest(progressUpdateListener, stateListener));
        adapter.setDataListener(this);
        recycleView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing the text fires afterTextChanged with an empty string, which hides the delete
        // button and starts no search.
        searchEdit.setText("");
        // Created here, after searchEdit exists; onResume needs this task to be non-null.
        keyboardTask = new ShowKeyboardTask(searchEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on the edit text, so the keyboard task runs on the UI thread 500 ms after each
        // resume.
        searchEdit.postDelayed(keyboardTask, 500);
    }

    @Override
    public void onClick(View v) {

        // Trims the text and removes all whitespace, so "  green tea " becomes "greentea". It is
        // computed on every click, but only common_more uses it.
        String keyword = searchEdit.getText() == null ? "" : searchEdit.getText().toString().trim().replaceAll("\\s", "");
        switch (v.getId()){
            case R.id.common_delete:

                searchEdit.setText("");
                break;
            case R.id.common_search:
                dismiss();

                break;
            case R.id.common_more:
                trackExit("click_not_want_define");

                // An empty keyword (nothing typed, or spaces only) shows no dialog, though the
                // tracking call above has already run.
                if (!TextUtils.isEmpty(keyword)) {
                    SingleChoiceFragment singleChoiceFragment = SingleChoiceFragment.newInstance(getString(R.string.detect_hint2, keyword), getString(R.string.text_msg_got_id));
                    singleChoiceFragment.show(getFragmentManager(), null);
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Empty text starts no search, so this method never asks the adapter to change its list
        // when the field is cleared.
        if (s.length() > 0) {
            adapter.search(s.toString());
        }
    }

    @Override
    public void accept(Device device) {
        // The exit is tracked before forwarding, whether or not a listener is attached.
        trackExit("goto_recognition_food_detail");
        if (listener != null){
            listener.onFoodSelected(device);
        }
    }

    /**
     * Implemented by the hosting context to receive the Device chosen from the results.
     */
    public interface OnFoodSelectedListener{
        void onFoodSelected(Device device);
    }
}
