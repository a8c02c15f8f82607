/*
 * A RecyclerView holder that only passes its item view to the superclass.
 */
package com.fenbevia.baseframe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView){
        super(itemView);
    }

}
