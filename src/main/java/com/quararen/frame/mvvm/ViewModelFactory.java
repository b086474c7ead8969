/*
 * Builds each view model by reflection and tries public constructors in a fixed order:
 * (Application, Bundle), then (Application), then none. The application and arguments given to
 * this factory go to every model it creates, so one factory carries one screen's arguments.
 */
package com.quararen.frame.mvvm;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates view models through their (Application, Bundle) constructor, handing them the screen's
 * arguments; view models without one are built from (Application) or from no arguments.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final Bundle arguments;

    public ViewModelFactory(@NonNull Application application, @Nullable Bundle arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            try {
                // getConstructor only finds public constructors. The arguments may be null and are
                // passed on as they are.
                return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, arguments);
            } catch (NoSuchMethodException e) {
                try {
                    return modelClass.getConstructor(Application.class).newInstance(application);
                } catch (NoSuchMethodException e2) {
                    return modelClass.getConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            // Every failure comes out as this unchecked exception, wrapped with its cause. That
            // includes having no usable constructor and an exception thrown inside the constructor
            // itself.
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
