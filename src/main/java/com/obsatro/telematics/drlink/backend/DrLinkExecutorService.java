package com.obsatro.telematics.drlink.backend;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper class for ExecutorService. This ExecutorService provides 2 executors:
 * 	- parallelExecutor will use as many threads as there are cores.
 * 	- linearExecutor uses a single thread, handling tasks one at a time.
 */
public class DrLinkExecutorService {

	private static final int KEEP_ALIVE_TIME = 1;

	/**
	 * Read once, when the class loads. The pool size does not follow later changes in the number
	 * of available processors.
	 */
	private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

	private final ExecutorService parallelExecutor;

	private final ExecutorService linearExecutor;

	public DrLinkExecutorService() {
		// With an unbounded queue, tasks are never rejected for capacity. They wait in order once
		// all threads are busy. The unconfigurable wrapper stops callers from casting back to
		// ThreadPoolExecutor and changing the pool size.
		this.parallelExecutor = Executors.unconfigurableExecutorService(new ThreadPoolExecutor(
				NUMBER_OF_CORES,
				NUMBER_OF_CORES,
				KEEP_ALIVE_TIME,
				KEEP_ALIVE_TIME_UNIT,
				new LinkedBlockingQueue<>()));

		// A single thread, so queued tasks run one at a time in submission order.
		this.linearExecutor = Executors.unconfigurableExecutorService(new ThreadPoolExecutor(
				1,
				1,
				KEEP_ALIVE_TIME,
				KEEP_ALIVE_TIME_UNIT,
				new LinkedBlockingQueue<>()));
	}

	/**
	 * Exposed only as an Executor, so holders of this reference cannot shut the pool down.
	 */
	public Executor getParallelExecutor() {
		return parallelExecutor;
	}
}
