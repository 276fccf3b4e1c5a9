package gr.fenvomex.freemeteo.model.mvp.presenter.base;

/**
 * The common type of the app's MVP presenters.
 */
public abstract class BasePresenter {
}
