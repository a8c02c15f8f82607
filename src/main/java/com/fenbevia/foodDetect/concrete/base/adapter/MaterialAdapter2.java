/*
 * Same nutrient rows as MaterialAdapter, but createHolder inflates material_item_layout2 into the
 * shared MaterialHolder, so binding is unchanged.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;

public class MaterialAdapter2 extends MaterialAdapter {


    @Override
    public MaterialHolder createHolder(ViewGroup parent, int viewType) {
        return new MaterialHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_item_layout2, parent, false));
    }
}
