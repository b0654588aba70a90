package jalnoza.base.framework.mvp;

/**
 * Hosts that let a presenter join their lifecycle after construction.
 */
public interface PresenterSetter {

    void addPresenter(Presenter presenter);

}
