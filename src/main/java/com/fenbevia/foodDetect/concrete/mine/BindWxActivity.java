/*
 * An empty activity adding nothing beyond LoadingActivity's behaviour.
 */
package com.fenbevia.foodDetect.concrete.mine;

import com.fenbevia.foodDetect.activity.LoadingActivity;

public class BindWxActivity extends LoadingActivity {
}
