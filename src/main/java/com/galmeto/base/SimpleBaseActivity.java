package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * BaseActivity for screens without a view model of their own; viewModel stays null.
 */
public abstract class SimpleBaseActivity extends BaseActivity<BaseViewModel> {
}
