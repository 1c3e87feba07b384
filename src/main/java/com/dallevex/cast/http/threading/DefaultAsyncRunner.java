/*
 * Runs each client handler on its own new daemon thread and tracks the handlers it started in a
 * synchronized list. exec adds a handler and starts its thread, closed removes a handler from the
 * list, and closeAll closes every handler still listed.
 */
package com.dallevex.cast.http.threading;

import android.util.Log;

import com.dallevex.cast.http.ClientHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultAsyncRunner implements IAsyncRunner {
	private final List<ClientHandler> running = Collections.synchronizedList( new ArrayList<ClientHandler>() );

	public List<ClientHandler> getRunning() {
		return running;
	}

	/**
	 * Counts handlers accepted by exec and is used only to number thread names, so the third
	 * accepted handler runs on "NanoHttpd Request Processor (#3)".
	 */
	protected long requestCount;

	@Override
	public void closeAll() {
		// copy of the list for concurrency
		for ( ClientHandler clientHandler : new ArrayList<ClientHandler>( this.running ) ) {
			clientHandler.close();
		}
	}

	@Override
	public void closed( ClientHandler clientHandler ) {
		this.running.remove( clientHandler );
	}

	@Override
	public void exec( ClientHandler clientHandler ) {
		final Thread mWorkerThread = Thread.currentThread();
		Log.i("ServerRunnable","thread is alive:" + mWorkerThread.isAlive());
		// When this branch is taken, the handler is closed here and is neither counted nor
		// tracked, and no thread is started for it.
		if( mWorkerThread.getState() == Thread.State.TERMINATED || mWorkerThread.getThreadGroup() == null //线程组可能为空
		) {
			// 处理只使用线程杀死的情况，直接关闭当前socket
			Log.i("ServerRunnable",String.format("thread state is:%s, threadGroup is null:%s",mWorkerThread.getState(),mWorkerThread.getThreadGroup() == null));
			if( clientHandler != null ){
				try {
					clientHandler.close();
				} catch ( Exception e) {
					e.printStackTrace();
					Log.e("ServerRunnable", " close error!!!");
				}
			}
			return;
		}
		// The count is raised before createThread so that the thread name carries this request's
		// number. The handler is listed before its thread starts so that closeAll can already
		// reach it.
		++this.requestCount;
		this.running.add( clientHandler );
		createThread( clientHandler ).start();
	}

	protected Thread createThread( ClientHandler clientHandler ) {
		Thread t = new Thread( clientHandler );
		// As a daemon thread, a request still in progress does not keep the JVM alive.
		t.setDaemon( true );
		t.setName( "NanoHttpd Request Processor (#" + this.requestCount + ")" );
		return t;
	}
}
