/*
 * Provides a base for fragments that load data by an id and take network callbacks. It finds a
 * FragmentListener on the host activity or, failing that, on the target fragment. It reads the id
 * from the fragment arguments. The text, data and request callbacks are empty so subclasses
 * override only those they need.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenbevia.foodDetect.listener.FragmentListener;
import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.NetworkRequest;
import com.fenbevia.foodDetect.net.TextListener;

public class BaseLoadStateFragment<T> extends Fragment implements TextListener, DataListener<T>, NetworkRequest.RequestCallback {
    protected FragmentListener listener;
    protected int loadId;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity takes precedence; the target fragment is tried only when the activity is
        // not a listener.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            Fragment parentFragment = getTargetFragment();
            if (parentFragment instanceof FragmentListener) {
                listener = (FragmentListener) parentFragment;
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "id" argument, defaulting to 0 when the key is absent; arguments must be set
        // before the fragment is created.
        loadId = getArguments().getInt("id", 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onDataReceived(T t) {

    }

    /**
     * A value set here before onCreate is overwritten by the "id" argument.
     */
    public void setLoadId(int loadId) {
        this.loadId = loadId;
    }

    @Override
    public void onFailure(String text, int id) {

    }

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }
}
