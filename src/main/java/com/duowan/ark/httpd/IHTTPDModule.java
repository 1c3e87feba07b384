package com.duowan.ark.httpd;

/**
 * The debug HTTP servers (file server and debug API), started by BaseApp in debug builds.
 */
public interface IHTTPDModule {
}
