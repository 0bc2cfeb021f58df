/*
 * Declares a separate activity class in the land package that inherits LoadingActivity unchanged,
 * adding or overriding nothing.
 */
package com.neusoft.sdk.activity.land;

import com.neusoft.sdk.activity.LoadingActivity;

public class LoadingLandActivity extends LoadingActivity {
}
