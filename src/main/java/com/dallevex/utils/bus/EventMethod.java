/*
 * Holds one subscriber method, its annotation and whether it is static, which decides if a
 * subscription needs a target instance.
 */
package com.dallevex.utils.bus;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class EventMethod<SUB extends Annotation> {

  final Method mMethod;

  final SUB mAnno;

  final boolean mIsStatic;

  EventMethod( Method method, SUB anno) {
    this.mMethod = method;
    this.mAnno = anno;
    this.mIsStatic = Modifier.isStatic(method.getModifiers());
  }

}
