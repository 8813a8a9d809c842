package net.valradex.dispatch;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Executor {
	// one worker thread, FIFO queue; the thread ends when idle and comes back for the next task
	private final ThreadPoolExecutor thread = new ThreadPoolExecutor(1, 1,
			10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public Executor() {
		this.thread.allowCoreThreadTimeOut(true);
	}

	public final void execute(Runnable task) {
		this.thread.execute(task);
	}
}
