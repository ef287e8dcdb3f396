package com.lorvono.xdzl.ui.activity.abstracts;

/**
 * Base of the app's screens. DpBaseActivity already holds the whole contract (initPage/pageLoaded,
 * @Service injection, ButterKnife binding, toActivity, showMsg, reloadWebview), so this only joins
 * it under the name the screens extend.
 */
public abstract class BaseActivity extends DpBaseActivity {
}
