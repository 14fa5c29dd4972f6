/*
 * Adds nothing to AppCompatActivity; MainActivity extends it and so inherits all of its behaviour
 * unchanged.
 */
package com.a.alarm;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
