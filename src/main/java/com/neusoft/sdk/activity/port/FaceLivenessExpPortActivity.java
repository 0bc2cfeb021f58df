/*
 * Declares a separate activity class in the port package that inherits FaceLivenessExpActivity
 * unchanged, adding or overriding nothing.
 */
package com.neusoft.sdk.activity.port;

import com.neusoft.sdk.activity.FaceLivenessExpActivity;

public class FaceLivenessExpPortActivity extends FaceLivenessExpActivity {
}
