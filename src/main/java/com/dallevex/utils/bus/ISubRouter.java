/*
 * Maps event keys to subscriber queues, looked up by exact key or by a sent event's key.
 */
package com.dallevex.utils.bus;

import java.util.List;

public interface ISubRouter {

	void putEntity(String key, AbsBus.SubscriberWrapper list);

	List<AbsBus.SubscriberWrapper> findMatchByEventKey(String keys) ;

	AbsBus.SubscriberWrapper findValueBySubKey(String key);

}
