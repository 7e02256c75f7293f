/*
 * Shared cached thread pool for SDK background work, growing threads on demand.
 */
package com.dravorio.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * sdk 共用线程池
 */
public class ThreadPoolManager {

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
