package com.dalmenix.hutouben.presenter;

import java.util.Observable;
import java.util.Observer;

/**
 * A presenter is an Observable: each request's result reaches the screen that created it through
 * notifyObservers.
 */
public class BasePresenter extends Observable {

    public BasePresenter(Observer observer) {
        addObserver(observer);
    }
}
