package com.duowan.taf.jce;

/** Thrown when a JCE stream lacks a required field or holds a field of an unexpected type. */
public class JceDecodeException extends RuntimeException {

    public JceDecodeException(String message) {
        super(message);
    }
}
