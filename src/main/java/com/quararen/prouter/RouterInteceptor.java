package com.quararen.prouter;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Registered with PRouter.addInterceptor; sees each postcard before it is navigated and returns
 * the one to navigate.
 */
public interface RouterInteceptor {

    Postcard accept(Postcard postcard);
}
