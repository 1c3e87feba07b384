package com.dallevex.utils.bus;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * In-process event bus: events are delivered to public methods annotated with SUB
 * that take exactly one parameter of type EVENT.
 *
 * @param <SUB>  the annotation class
 * @param <EVENT> the object class which transform by producer
 */
public abstract class AbsBus<SUB extends Annotation, EVENT> {

    /**
     * save the subRouter
     */
    private final ISubRouter mRouter = createRouter();

    /**
     * invoke method finder
     */
    private final EventMethodFinder<SUB, EVENT> mMethodFinder;

    /**
     * the subscriber which registered
     */
    private final ConcurrentHashMap<Object, Collection<AbsSubscription>> mSubscribers = new ConcurrentHashMap<>();

    /**
     * the static class registered subscriber
     */
    private final ConcurrentHashMap<Class<?>, Collection<AbsSubscription>> mStaticSub = new ConcurrentHashMap<>();

    /**
     * the comparator for the different primary to current routerSub, smaller operate earlier
     */
    private Comparator<WeakReference<AbsSubscription>> mRouterSubComparator = new Comparator<WeakReference<AbsSubscription>>() {
            // Cleared references rank before live ones. Live ones are ordered by getPrimary
            // ascending, so priority 1 ranks before 5. emit delivers each key's queue in this
            // order.
            @Override
            public int compare(WeakReference<AbsSubscription> lrs, WeakReference<AbsSubscription> rrs) {
                AbsSubscription lhs = lrs.get();
                AbsSubscription rhs = rrs.get();
                if (lhs == rhs) {
                    return 0;
                }

                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else {
                    int l = lhs.getPrimary();
                    int r = rhs.getPrimary();
                    return l - r;
                }
            }
        };

    /**
     * the class of the Event Annotation
     */
    private Class<SUB> mAnnoClass;

    /**
     * the class of the EVENT
     */
    private Class<EVENT> mTypeClass;

    /**
     * createRouter() has already run from the field initializer, before any subclass field is
     * assigned, so it must not depend on subclass state. checkAnno must run before the finder is
     * built because it fills the two classes passed in.
     */
    protected AbsBus() {
        this.checkAnno();
        this.mMethodFinder = new EventMethodFinder<SUB, EVENT>(true, mAnnoClass, mTypeClass);
    }

    private void checkAnno() {
        Class anno = null, type_cls = null;
        try {
            // Only the direct superclass is read. The concrete bus must extend AbsBus with two
            // concrete classes. A raw extension, a further subclass or a type-variable argument
            // fails here and ends in EventException.
            Type type = getClass().getGenericSuperclass();
            ParameterizedType param = (ParameterizedType) type;
            Type[] at = param.getActualTypeArguments();

            anno = (Class) at[0];
            type_cls = (Class) at[1];
        } catch (Throwable e) {
            // missing generic arguments are reported below
        }
        mAnnoClass = anno;
        mTypeClass = type_cls;
        if (mAnnoClass == null || mTypeClass == null) {
            throw new EventException(
                "wtf EventMethodFinder has not declared generic with Annotation and event object type");
        }
    }

    /**
     * reflection subscription define method,this may cost performance
     *
     * @param subscriber register param
     */
    public final void register(Object subscriber) {
        if (subscriber == null) {
            throw new EventException("subscriber should not be null ");
        }
        Collection<AbsSubscription> collection = new LinkedList<AbsSubscription>();
        // The map entry is added before scanning methods. Registering the same subscriber twice
        // throws.
        if (mSubscribers.putIfAbsent(subscriber, collection) != null) {
            throw new EventException("Router %s already registered to event", subscriber.getClass().getSimpleName());
        }
        buildSubscribe(subscriber, collection, subscriber.getClass(), false);
    }

    /**
     * unregister subscription
     *
     * @param subscriber register param
     */
    public final void unregister(Object subscriber) {
        // Unknown subscribers are ignored. A null subscriber makes ConcurrentHashMap throw
        // NullPointerException.
        Collection<AbsSubscription> collection = mSubscribers.remove(subscriber);
        if (collection == null) {
            return;
        }

        Iterator<AbsSubscription> iterator = collection.iterator();
        while (iterator.hasNext()) {
            // Released subscriptions stay in the router queues until emit meets and removes them.
            iterator.next().release();
        }
        collection.clear();
    }

    protected void registerStatic(Class<?> cls) {
        // Each class is registered statically at most once; later calls do nothing.
        if (mStaticSub.containsKey(cls)) {
            return;
        }

        Collection<AbsSubscription> collection = new LinkedList<AbsSubscription>();
        mStaticSub.put(cls, collection);
        // There is no receiver, so only static methods are taken.
        buildSubscribe(null, collection, cls, true);
    }

    private void buildSubscribe(
        Object subscriber,
        Collection<AbsSubscription> collection,
        Class<?> target,
        boolean isStatic) {
        List<EventMethod<SUB>> eventMethods = mMethodFinder.findSubscriberMethods(target);
        Iterator<EventMethod<SUB>> iterator = eventMethods.iterator();

        while (iterator.hasNext()) {
            EventMethod<SUB> subs = iterator.next();
            // register takes only instance methods and registerStatic only static ones, so a
            // static handler never runs through register.
            if (isStatic == subs.mIsStatic) {
                subscribe(subscriber, subs, collection);
            }
        }
    }

    private void subscribe(Object subscriber, EventMethod<SUB> method, Collection<AbsSubscription> collection) {
        AbsSubscription<SUB, EVENT> subscription = createSubscription(method, subscriber);
        // This collection holds the only strong reference. The router keeps weak references, so a
        // subscription lives only while its entry stays in mSubscribers or mStaticSub.
        collection.add(subscription);

        PriorityBlockingQueue<WeakReference<AbsSubscription>> list;
        synchronized (mRouter) {
            SubscriberWrapper subLists = mRouter.findValueBySubKey(subscription.getEventKey());
            // The first subscription for a key creates its queue, with an initial capacity of 2.
            if (subLists == null) {
                list = new PriorityBlockingQueue<WeakReference<AbsSubscription>>(2, mRouterSubComparator);
                mRouter.putEntity(subscription.getEventKey(), new SubscriberWrapper(list));
            } else {
                list = subLists.mObject;
            }
            // Adding shares the mRouter lock with emit, so a queue is never changed while it is being
            // delivered to.
            list.add(new WeakReference<AbsSubscription>(subscription));
        }
        onSubscribe(subscription);
    }

    /**
     * the after operate after subscribe the subscription
     *
     * @param sub subscripton
     */
    protected void onSubscribe(AbsSubscription sub) {

    }

    /**
     * create AbsSubscription entity for manage and release method invoke Reference
     *
     * @param method classInfo of this Annotation
     * @param subscriber regist class for routerobject
     * @return sub entity
     */
    protected abstract AbsSubscription<SUB, EVENT> createSubscription(EventMethod<SUB> method, Object subscriber);

    /**
     * create router
     *
     * @return relationShip manager
     */
    protected abstract ISubRouter createRouter();

    /**
     * send event to the subscriptions matching its event key
     *
     * @param object the event
     */
    public void send(EVENT object) {
        // Null events are dropped silently.
        if (object == null) {
            return;
        }
        String eventKey = getEventKeyFromEvent(object);
        List<SubscriberWrapper> sublists = mRouter.findMatchByEventKey(eventKey);
        if (sublists == null || sublists.size() == 0) {
            return;
        }
        emit(sublists, object);
    }

    protected abstract String getEventKeyFromEvent(EVENT object);

    protected final void emit(
        List<SubscriberWrapper> sublists,
        EVENT object) {
        // Every handler runs while holding the mRouter lock. Registrations from other threads wait
        // until all handlers for this send return.
        synchronized (mRouter) {
            Iterator<SubscriberWrapper> parentParents = sublists.iterator();
            while (parentParents.hasNext()) {
                PriorityBlockingQueue<WeakReference<AbsSubscription>> queue = parentParents.next().mObject;
                List<WeakReference<AbsSubscription>> sorted = new ArrayList<WeakReference<AbsSubscription>>(queue);
                Collections.sort(sorted, mRouterSubComparator);
                Iterator<WeakReference<AbsSubscription>> iterator = sorted.iterator();
                while (iterator.hasNext()) {
                    WeakReference<AbsSubscription> ref = iterator.next();
                    AbsSubscription sub = ref.get();
                    // Collected or released subscriptions are removed as they are met, so the
                    // queues shrink only when events are sent.
                    if (sub == null) {
                        queue.remove(ref);
                        continue;
                    } else if (sub.isRelease()) {
                        queue.remove(ref);
                        continue;
                    } else {
                        // An exception from a handler leaves send and skips the remaining
                        // subscriptions.
                        sub.call(object);
                    }
                }
            }
        }
    }

    /**
     * Holds one subscription key's queue. The constructor is private, so only AbsBus creates
     * these.
     */
    public static class SubscriberWrapper {

        private SubscriberWrapper(PriorityBlockingQueue<WeakReference<AbsSubscription>> object) {
            mObject = object;
        }

        private final PriorityBlockingQueue<WeakReference<AbsSubscription>> mObject;
    }
}
