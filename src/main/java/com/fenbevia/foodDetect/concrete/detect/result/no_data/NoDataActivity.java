/*
 * Shows the fixed activity_no_data layout on creation and has no other behaviour.
 */
package com.fenbevia.foodDetect.concrete.detect.result.no_data;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenbevia.foodDetect.R;

public class NoDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_data);
    }
}
