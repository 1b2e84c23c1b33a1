package com.example.prasad.talkingclock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: the Schedule screen above the What-to-say screen, both in one scrolling layout.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds both screens, so the tests find views of either screen by id on this
        // one activity.
        setContentView(R.layout.activity_main);
    }
}
