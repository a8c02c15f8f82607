/*
 * Menu dialog that carries one caller-chosen value of type T and hands it back with the id of the
 * tapped menu item. The menu list is stored in the arguments under "menu". The data lives only in
 * a field, so a fragment rebuilt by the system starts with data null.
 */
package com.fenbevia.foodDetect.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenbevia.foodDetect.bean.Menu;

import java.util.ArrayList;

public class CallBackMenuFragment<T> extends BaseMenuFragment implements View.OnClickListener
{
    private OnMenuItemSelectedListener<T> menuListener;
    private T data;

    public interface OnMenuItemSelectedListener<T>
    {
        void onMenuItemSelected(int id, T data);
    }

    public static <T> CallBackMenuFragment<T> newInstance(T data, ArrayList<Menu> menus)
    {
        final CallBackMenuFragment<T> fragment = new CallBackMenuFragment<>();
        fragment.setData(data);
        final Bundle arguments = new Bundle(1);
        // The menu list travels in the arguments, so it survives recreation; the data field does
        // not.
        arguments.putParcelableArrayList("menu", menus);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The menu is dismissed before the callback. With no listener set, a click only closes the
        // menu.
        dismiss();

        if (menuListener != null)
            menuListener.onMenuItemSelected(v.getId(), data);
    }


    public void setData(T data)
    {
        this.data = data;
    }

    public void setDismissListener(OnMenuItemSelectedListener<T> listener)
    {
        this.menuListener = listener;
    }
}
