package com.bravano.findar.ui.scan;

import com.bravano.findar.ui.BaseActivity;

/**
 * The launcher screen, and the screen that a link opens through DirectLinkActivity.
 */
public class MainActivity extends BaseActivity {
}
