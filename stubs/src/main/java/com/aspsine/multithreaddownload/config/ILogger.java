// Replacement of the multithreaddownload library's logger interface.
package com.aspsine.multithreaddownload.config;

public interface ILogger {
    void d(String msg);

    void i(String msg);

    void w(String msg);

    void e(String msg);
}
