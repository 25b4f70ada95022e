/*
 * As an App Startup initializer, it hands the application Context to the UltimateBarXManager
 * singleton and declares no dependencies.
 */
package com.zackratos.ultimatebarx.library;

import android.content.Context;

import androidx.startup.Initializer;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class UltimateBarXInitializer implements Initializer {
    public void initContext(Context context) {
        UltimateBarXManager.Companion.getInstance().setContext$library_release(context);
    }

    @Override
    public Object create(Context context) {
        initContext(context);
        // The result carries no value; it just marks the setup as done.
        return Unit.INSTANCE;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList<>();
    }
}
