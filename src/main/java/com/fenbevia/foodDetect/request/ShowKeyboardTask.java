/*
 * Gives an EditText focus and asks the input method manager to show the soft keyboard for it.
 */
package com.fenbevia.foodDetect.request;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ShowKeyboardTask implements Runnable {

  private EditText editText;

  public ShowKeyboardTask(EditText editText) {
    this.editText = editText;
  }

  @Override public void run() {
    // Focus comes first because showSoftInput acts on the view that currently has focus.
    editText.requestFocus();
    InputMethodManager imManager =
        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imManager.showSoftInput(editText, 0);
  }

}
