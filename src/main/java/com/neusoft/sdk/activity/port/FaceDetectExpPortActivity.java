/*
 * Declares a separate activity class in the port package that inherits FaceDetectExpActivity
 * unchanged, adding or overriding nothing.
 */
package com.neusoft.sdk.activity.port;

import com.neusoft.sdk.activity.FaceDetectExpActivity;

public class FaceDetectExpPortActivity extends FaceDetectExpActivity {
}
