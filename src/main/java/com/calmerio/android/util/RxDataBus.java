/*
 * Process-wide event bus: getInstance hands out one lazily created object whose PublishSubject
 * relays each posted object to whoever is subscribed at that moment.
 */
package com.calmerio.android.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A simple bus built on an Rx PublishSubject.
 */
public class RxDataBus
{

    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    private PublishSubject<Object> publisher = PublishSubject.create();
    private static RxDataBus instance = null;


    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    public static RxDataBus getInstance()
    {

        if (instance == null)
        {
            instance = new RxDataBus();
        }

        return instance;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Internal methods
    ///////////////////////////////////////////////////////////////////////////

    public void postQuery(Object obj)
    {
        // Subscribers get only objects posted after they subscribed; nothing is buffered for late
        // subscribers.
        publisher.onNext(obj);
    }

    /**
     * Returns the subject typed as Observable, so callers subscribe here and post through
     * postQuery.
     */
    public Observable<Object> getPublisher()
    {
        return publisher;
    }

}
