package com.dallevex.utils.bus;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A subscription which invokes its subscriber method by reflection
 */
public abstract class AbsSubscription<T extends Annotation,EVENT> {

  /** if is canceled */
  private AtomicBoolean mIsRelease = new AtomicBoolean(false);

  /** the subscribed method */
  private EventMethod<T> mMethod;

  /** the subscriber CALL MUST BE a reference if it's not a static Method*/
  private Object  mSubscriber;

  /**
   * create the walk subscription
   * @param  method Method which subscription
   * @param target  subscriber
   *
   */
  public AbsSubscription(EventMethod<T> method, Object target) {
    this.mMethod = method;
    // Static methods are invoked with a null receiver, so the target is not kept.
    if(!method.mIsStatic) 
    {
      this.mSubscriber = target;
    }else
    {
      this.mSubscriber = null;
    }
  }

  /**
   * when be called that the method has to release, may be the subscriber method has recycled,
   * no more call
   */
  final boolean isRelease() {
    return this.mIsRelease.get();
  }

  /**
   * call the subscription send by push
   * @param object The object to send
   */
  protected void call(EVENT object) {
    // A released subscription does nothing even while it is still reachable from a queue.
    final EventMethod<T> method = mMethod;
    final Object subscriber = this.mSubscriber;
    if (mIsRelease.get() || method == null || (!method.mIsStatic && subscriber == null)) {
      return;
    }

    try {
      method.mMethod.invoke(subscriber,  object);
    } catch (InvocationTargetException e) {
      // A handler's own exception is rethrown with the cause kept.
      throw new RuntimeException(String.format("invoke target method error ,target %s ", method.toString()), e);
    } catch (IllegalAccessException e) {
      IllegalStateException exception = new IllegalStateException("Unexpected exception", e);
      throw exception;
    }

  }

  /**
   * when call release the subscription when subscription finished
   */
  void release() {
    // The flag is set first so call returns early. Clearing the fields drops the strong reference
    // to the subscriber.
    mIsRelease.set(true);
    this.mSubscriber = null;
    this.mMethod = null;
  }

  @Override
  public final boolean equals(Object o) {
    // Two subscriptions are equal only when they have the same runtime class, the same subscriber
    // instance and the same EventMethod instance.
    if (super.equals(o)) {
      return true;
    }
    if (o == null) {
      return false;
    }
    if (getClass() != o.getClass()) {
      return false;
    }

    AbsSubscription target = (AbsSubscription) o;
    //must be the equal of the params
    if (this.mSubscriber != target.mSubscriber) {
      return false;
    }

    //must be the equal of the method
    if (mMethod != target.mMethod) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { mSubscriber,mMethod});
  }

  protected final Method getSubMethod() {
    return mMethod.mMethod;
  }

  protected final T getMethodAnnotation()
  {
    return mMethod.mAnno;
  }

  /**
   * return the subKey which method to listen
   */
  protected abstract String getEventKey();

  /**
   * get the operate priority
   *
   * @return the priority, smaller values are ordered first
   */
  protected int getPrimary() {
    // Default priority is 0; subclasses override to change the order.
    return 0;
  }
}
