/*
 * Declares a separate activity class in the port package that inherits LoadingActivity unchanged,
 * adding or overriding nothing.
 */
package com.neusoft.sdk.activity.port;

import com.neusoft.sdk.activity.LoadingActivity;

public class LoadingPortActivity extends LoadingActivity {
}
