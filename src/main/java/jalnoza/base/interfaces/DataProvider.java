package jalnoza.base.interfaces;

/**
 * Supplies a value when asked, e.g. the current text of an input.
 */
public interface DataProvider<T> {
    T getData();
}
