package com.quararen.frame.mvvm;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.FinalActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * FinalActivity with a view model of the class given as type argument, created from the intent
 * extras in onActivityCreateStart. viewModel stays null when that class is abstract.
 */
public abstract class FinalVMActivity<M extends BaseViewModel> extends FinalActivity {

    protected M viewModel;

    @Override
    protected void onActivityCreateStart() {
        super.onActivityCreateStart();
        Class<M> modelClass = viewModelClass(getClass());
        if (modelClass != null) {
            viewModel = new ViewModelProvider(this, new ViewModelFactory(getApplication(), getIntent().getExtras())).get(modelClass);
        }
    }

    /**
     * The first concrete BaseViewModel class among the type arguments of the superclasses, or null.
     */
    @SuppressWarnings("unchecked")
    static <M> Class<M> viewModelClass(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (argument instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) argument)) {
                    Class<?> modelClass = (Class<?>) argument;
                    return Modifier.isAbstract(modelClass.getModifiers()) ? null : (Class<M>) modelClass;
                }
            }
        }
        return null;
    }
}
