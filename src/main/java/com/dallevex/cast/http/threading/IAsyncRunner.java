package com.dallevex.cast.http.threading;

import com.dallevex.cast.http.ClientHandler;

/**
 * Pluggable strategy for asynchronously executing requests.
 *
 */
public interface IAsyncRunner {

	void closeAll();

	void closed( ClientHandler clientHandler );

	/**
	 * Runs the handler asynchronously; closed() should follow when it finishes.
	 */
	void exec( ClientHandler code );
}
