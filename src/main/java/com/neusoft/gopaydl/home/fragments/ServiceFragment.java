package com.neusoft.gopaydl.home.fragments;

import android.app.Fragment;

/**
 * The services tab; MainFragment logs under its name.
 */
public class ServiceFragment extends Fragment {
}
