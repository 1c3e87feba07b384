package com.hyex.collections;

import java.util.Queue;

/** Null-safe queue operations. */
public final class QueueEx {

    private QueueEx() {
    }

    public static <T> boolean add(Queue<T> queue, T item) {
        return CollectionEx.add(queue, item);
    }

    /** The head of the queue, removed, or null when the queue is null or empty. */
    public static <T> T poll(Queue<T> queue) {
        if (queue == null) {
            return null;
        }
        try {
            return queue.poll();
        } catch (Exception e) {
            SafeEx.onError("QueueEx.poll", e);
            return null;
        }
    }

    public static <T> void clear(Queue<T> queue) {
        CollectionEx.clear(queue);
    }
}
