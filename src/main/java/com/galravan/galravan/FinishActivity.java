package com.galravan.galravan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * This is the screen opened when the egg is finished.
 */
public class FinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
    }
}
