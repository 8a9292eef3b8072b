package com.dalnovan.pwfm.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's screens that sit behind the sign-in.
 */
public class BaseActivity extends AppCompatActivity {
}
