/*
 * Hosts the io.dcloud PandoraEntryActivity entry screen under this app's package. It passes both
 * the persistent-state onCreate and onResume straight to the parent with no added steps.
 */
package com.lorvono.xdzl.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import io.dcloud.PandoraEntryActivity;

public class LorvonoWebActivity extends PandoraEntryActivity {
    private View keyboard;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public void setKeyboard(){

    }

    @Override
    public void onResume(){
        super.onResume();
    }
}
