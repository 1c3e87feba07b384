/*
 * Contract for an object that takes an event to dispatch.
 */
package com.dallevex.oak.componentkit.service;

public interface IXEventDispatcher {
    void dispatch(Object event);

}
