/*
 * Declares a separate activity class in the land package that inherits FaceDetectExpActivity
 * unchanged, adding or overriding nothing.
 */
package com.neusoft.sdk.activity.land;

import com.neusoft.sdk.activity.FaceDetectExpActivity;

public class FaceDetectExpLandActivity extends FaceDetectExpActivity {
}
