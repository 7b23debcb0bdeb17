/*
 * Wraps the default EventBus in one lazily created instance, so callers can post events, post
 * sticky events, and register or unregister subscribers through one object; each method returns
 * that instance so calls can be chained.
 */
package com.renbevo.module_base_component.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    private static EventBusUtils mInstance;
    private EventBus eventBus;

    private EventBusUtils() {
        eventBus = EventBus.getDefault();
    }

    /**
     * Creates the wrapper on the first call and returns the same one on every later call.
     */
    public static EventBusUtils getInstance(){
        if( mInstance == null){
            mInstance = new EventBusUtils();
        }
        return mInstance;
    }

    public EventBusUtils post(Object object){
        eventBus.post(object);
        return this;
    }
    public EventBusUtils postSticky(Object object){
        eventBus.postSticky(object);
        return this;
    }

    public EventBusUtils register(Object object){
        eventBus.register(object);
        return this;
    }

    public EventBusUtils unregister(Object object){
        eventBus.unregister(object);
        return this;
    }
}
