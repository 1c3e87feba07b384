/*
 * Part of the backend stand-in (see BackendServer): a WUP answer with a code other than 0.
 */
package standin.backend;

import com.duowan.taf.jce.JceStruct;

/**
 * Thrown by a handler to answer with this code (and, if given, this struct).
 */
public class BackendError extends Exception {

    public final int code;
    public final JceStruct response;

    public BackendError(int code, JceStruct response) {
        super("code " + code);
        this.code = code;
        this.response = response;
    }
}
