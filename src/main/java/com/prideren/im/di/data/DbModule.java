/*
 * Dagger module exposing a database executor from ExecutorUtil and the two database objects from
 * their static getInstance methods. The class is abstract with only static provider methods, so it
 * is never instantiated, and nothing is scoped, so each injection calls the getter again.
 */
package com.prideren.im.di.data;

import com.prideren.baselibrary.util.ExecutorUtil;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.AppTraceDatabase;

import dagger.Provides;

import java.util.concurrent.Executor;

@dagger.Module
public abstract class DbModule {

    @Provides
    static Executor provideDbExecutor() {
        return ExecutorUtil.getSingleScheduler(ExecutorUtil.SingleExecutorType.DB);
    }

    @Provides
    static AppDataBase provideDb() {
        return AppDataBase.getInstance();
    }

    @Provides
    static AppTraceDatabase provideAppTraceDb() {
        return AppTraceDatabase.getInstance();
    }
}
