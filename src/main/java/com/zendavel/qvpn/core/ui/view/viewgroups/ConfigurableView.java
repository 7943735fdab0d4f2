package com.zendavel.qvpn.core.ui.view.viewgroups;

/**
 * A view that shows the given view model.
 */
public interface ConfigurableView<T> {
    void config(T viewModel);
}
