/*
 * Declares a separate activity class in the land package that inherits FaceLivenessExpActivity
 * unchanged, adding or overriding nothing.
 */
package com.neusoft.sdk.activity.land;

import com.neusoft.sdk.activity.FaceLivenessExpActivity;

public class FaceLivenessExpLandActivity extends FaceLivenessExpActivity {
}
