package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * BaseFragment for pages without a view model of their own; viewModel stays null.
 */
public abstract class SimpleBaseFragment extends BaseFragment<BaseViewModel> {
}
