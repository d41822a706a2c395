/*
 * Subclasses LinearLayoutManager with only the context constructor, so it keeps the default
 * vertical list layout.
 */
package com.zennolix.lock.Views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout of the app's two pages.
 */
public final class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
