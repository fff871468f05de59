/*
 * Supplies a presenter on demand through its single create method.
 */
package com.norletor.pretouch.b.load;

import com.norletor.pretouch.presenter.BasePresenter;

public interface PresenterFactory<T extends BasePresenter> {
    T create();
}
