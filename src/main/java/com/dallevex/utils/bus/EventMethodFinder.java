/*
 * Checks at construction that the annotation class targets only methods and is kept at runtime,
 * then scans a class and its non-system superclasses for public, concrete, non-bridge,
 * non-synthetic methods that carry the annotation and take exactly one parameter of the event
 * class. Results are cached per class name in one map, guarded by locking on it. With strict
 * verification, an annotated method of the wrong shape throws EventException instead of being
 * skipped.
 */
package com.dallevex.utils.bus;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * finds and caches the annotated subscriber methods of a class
 * 
 */
class EventMethodFinder<T extends Annotation, EVENT> {

	private static final String TAG = "EventMethodFinder";

	/*
	 * In newer class files, compilers may add methods. Those are called bridge or
	 * synthetic methods. They must be ignored.
	 */
	private static final int BRIDGE = 0x40;
	private static final int SYNTHETIC = 0x1000;

	/**
	 * A method is skipped if any of these bits is set, so abstract, bridge and synthetic methods
	 * never subscribe.
	 */
	private static final int MODIFIERS_IGNORE = Modifier.ABSTRACT | BRIDGE | SYNTHETIC;

	private final boolean strictMethodVerification;

	/**
	 * Keyed by fully qualified class name; each value is the list returned to every later lookup
	 * of that class.
	 */
	private final Map<String, List<EventMethod<T>>> METHOD_CACHE = new HashMap<>();

	private final Class<T> mAnnoClass;

	private final Class<EVENT> mTypeClass;

	/**
	 *
	 * @param enforceMethodVerification
	 *            define if allow wrong mode
	 * @param mAnnoClass
	 *            the class of Annotation
	 * @param mTypeClass
	 *            the class of param
	 */
	EventMethodFinder(boolean enforceMethodVerification, Class<T> mAnnoClass, Class<EVENT> mTypeClass) {
		this.strictMethodVerification = enforceMethodVerification;
		this.mAnnoClass = mAnnoClass;
		this.mTypeClass = mTypeClass;
		this.checkAnnotationClass();
	}

	private void checkAnnotationClass() {
		if (mAnnoClass == null || mTypeClass == null) {
			throw new EventException(
					"wtf EventMethodFinder has not declared generic with Annotation and event object type");
		}

		Target ann = this.mAnnoClass.getAnnotation(Target.class);
		if (ann == null) {
			throw new EventException("custom annotation must declared with Annotation @Target ");
		}

		if (ann.value().length != 1) {
			throw new EventException(
					"custom annotation must only allow be declared with one @Target Annotation ElementType.METHOD ");
		}

		if (!ElementType.METHOD.equals(ann.value()[0])) {
			throw new EventException(
					"custom annotation must only allow be declared with one @Target Annotation ElementType.METHOD ");
		}

		Retention retention = this.mAnnoClass.getAnnotation(Retention.class);
		if (retention == null) {
			throw new EventException("custom annotation must declared with Annotation @Retention ");
		}
		if (!RetentionPolicy.RUNTIME.equals(retention.value())) {
			throw new EventException(
					"custom annotation must only allow be declared with @Retention Annotation RetentionPolicy.RUNTIME ");
		}
	}

	/**
	 * use cache to avoid the reflection cost
	 * 
	 * @param subscriberClass
	 *            the class to subscribe
	 * @return List<EventMethod>
	 */
	List<EventMethod<T>> findSubscriberMethods(Class<?> subscriberClass) {
		String key = subscriberClass.getName();
		List<EventMethod<T>> subscriberMethods;
		// The lock covers only the map access; the reflective scan below runs outside it.
		synchronized (METHOD_CACHE) {
			subscriberMethods = METHOD_CACHE.get(key);
		}

		if (subscriberMethods != null) {
			return subscriberMethods;
		}

		subscriberMethods = findSubscriberMethodsWithReflection(subscriberClass);
		// An empty result is logged and not cached, so a class with no subscriber methods is
		// scanned again on each lookup.
		if (subscriberMethods.isEmpty()) {
			Log.e(TAG,
					"router  " + subscriberClass + " have no public methods with the " + "@Router" + " annotation");
		} else {
			synchronized (METHOD_CACHE) {
				METHOD_CACHE.put(key, subscriberMethods);
			}
		}
		return subscriberMethods;
	}

	/**
	 * use reflection to find the methods
	 * 
	 * @param subscriberClass
	 *            class for subscription
	 * @return List<EventMethod>
	 */
	private List<EventMethod<T>> findSubscriberMethodsWithReflection(Class<?> subscriberClass) {
		List<EventMethod<T>> subscriberMethods = new ArrayList<>();
		Class<?> clazz = subscriberClass;
		HashSet<String> eventTypesFound = new HashSet<>();
		StringBuilder methodKeyBuilder = new StringBuilder();
		// Walks from the given class up through its superclasses, so a subclass method is seen
		// before the methods it overrides.
		while (clazz != null) {
			String name = clazz.getName();
			if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
				// skip system classes, this just degrades performance
				break;
			}

			Method[] methods = clazz.getDeclaredMethods();
			for (Method method : methods) {
				int modifiers = method.getModifiers();
				// need public and can not be abstract, bridge, synthetic method
				if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & MODIFIERS_IGNORE) == 0) {
					Class<?>[] paramTypes = method.getParameterTypes();

					// The parameter must be exactly the event class; a subtype or supertype
					// parameter does not match and, in strict mode, throws below.
					if (paramTypes.length == 1 && paramTypes[0] == this.mTypeClass) {
						T anno = method.getAnnotation(this.mAnnoClass);
						if (anno != null) {
							String methodName = method.getName();

							Class<?> eventType = paramTypes[0];
							// The parameter type is always the event class here, so the key
							// dedupes by method name: if Sub overrides onEvent from Base,
							// "onEvent>" plus the event class name is added for Sub first and
							// Base's copy is dropped.
							methodKeyBuilder.setLength(0);
							methodKeyBuilder.append(methodName);
							methodKeyBuilder.append('>').append(eventType.getName());

							String methodKey = methodKeyBuilder.toString();
							if (eventTypesFound.add(methodKey)) {
								// Found a method
								subscriberMethods.add(new EventMethod<T>(method, anno));
							}
						}
					} else if (strictMethodVerification && method.isAnnotationPresent(this.mAnnoClass)) {
						// Reached for a public, non-ignored annotated method whose parameter count
						// or type is wrong; the message lists the actual parameter types.
						String methodName = name + "." + method.getName();
						throw new EventException(
								"@%s method %s must have exactly 1 parameter %s but has %d parameter %s ",
								this.mAnnoClass.getSimpleName(), methodName, this.mTypeClass.getSimpleName(),
								paramTypes.length, classArrayToString(paramTypes));
					}
				} else if (strictMethodVerification && method.isAnnotationPresent(this.mAnnoClass)) {
					// Reached for an annotated method that is not public or is abstract, bridge or
					// synthetic.
					String methodName = name + "." + method.getName();
					throw new EventException(
							"%s is a illegal @%s method: must be public, non-abstract and has one parameter ",
							methodName, this.mAnnoClass.getSimpleName());
				}
			}
			clazz = clazz.getSuperclass();
		}
		return subscriberMethods;
	}

	/**
	 * Joins class names with " ,", so int and String give "int ,java.lang.String"; an empty array
	 * gives an empty string.
	 */
	private static String classArrayToString(Class<?>[] paramArray) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < paramArray.length; i++) {
			if (i != 0) {
				builder.append(" ,");
			}
			builder.append(paramArray[i].getName());
		}
		return builder.toString();
	}

	/**
	 * After clearing, the next lookup of any class repeats the reflective scan.
	 */
	void clearCaches() {
		synchronized (METHOD_CACHE) {
			METHOD_CACHE.clear();
		}
	}
}
