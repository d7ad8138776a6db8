// Stand-in for the streaming server's vhost thread pool: runs submitted tasks on daemon worker threads.
package com.lanteza.wms.vhost;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool
{
	private final ExecutorService executor = Executors.newCachedThreadPool(r ->
	{
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	});

	public void execute(Runnable task)
	{
		executor.execute(task);
	}
}
