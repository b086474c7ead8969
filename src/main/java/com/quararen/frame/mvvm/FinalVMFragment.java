package com.quararen.frame.mvvm;

import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.FinalFragment;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * FinalFragment with a view model of the class given as type argument, created from the fragment
 * arguments in onFragmentCreateStart. viewModel stays null when that class is abstract.
 */
public abstract class FinalVMFragment<M extends BaseViewModel> extends FinalFragment {

    protected M viewModel;

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        Class<M> modelClass = FinalVMActivity.viewModelClass(getClass());
        if (modelClass != null) {
            viewModel = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), getArguments())).get(modelClass);
        }
    }
}
