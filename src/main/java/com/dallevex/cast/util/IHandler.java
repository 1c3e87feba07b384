package com.dallevex.cast.util;

public interface IHandler<I, O> {
    O handle(I input);
}
