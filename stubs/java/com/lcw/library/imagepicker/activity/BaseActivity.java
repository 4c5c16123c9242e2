// Replacement for the ImagePicker library's BaseActivity (com.lcw.library.imagepicker.activity),
// which no registry here serves; written from the app's subclasses KsImagePreActivity and
// OrderImageActivity.
package com.lcw.library.imagepicker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Screen skeleton: sets the layout from bindLayout, then runs initView, initListener, getData. */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        initView();
        initListener();
        getData();
    }

    protected abstract int bindLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void getData();
}
