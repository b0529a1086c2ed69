/*
 * Gives static access to a fixed set of app services built once per process. The first getInstance
 * call creates the single instance, which builds a ServiceRegistry; the registry starts the server
 * API and the store service and creates each manager. The static getters then read from that
 * registry. getInstance must therefore be called before any static getter, since a getter
 * otherwise dereferences a null instance.
 */
package com.sromku.app;

import android.content.Context;

import com.sromku.decision.DecisionEngine;
import com.sromku.app.managers.ContextHolder;
import com.sromku.app.managers.DailyTipNotifier;
import com.sromku.app.managers.QuizRepository;
import com.sromku.app.managers.ViewCounter;
import com.sromku.server.API;
import com.sromku.server.Server;
import com.sromku.store.ServiceHolder;
import com.sromku.store.ServiceStore;

public class AppServices
{

    private static AppServices sInstance;
    private ServiceRegistry services;

    protected AppServices(Context context)
    {
        services = new ServiceRegistry(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AppServices getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new AppServices(context);
        }

        return sInstance;
    }

    public static Server getServer()
    {
        return sInstance.getServices().getServer();
    }

    public static DecisionEngine getDecisionEngine()
    {
        return sInstance.getServices().getDecisionEngine();
    }

    public static DailyTipNotifier getTipNotifier()
    {
        return sInstance.getServices().getTipNotifier();
    }

    public static ViewCounter getViewCounter()
    {
        return sInstance.getServices().getViewCounter();
    }

    public static QuizRepository getQuizRepository()
    {
        return sInstance.getServices().getQuizRepository();
    }

    private ServiceRegistry getServices()
    {
        return services;
    }

    /**
     * Holds each service for the lifetime of the singleton, all created or fetched eagerly in the
     * constructor rather than on first use.
     */
    private class ServiceRegistry
    {
        private final Server server;
        private final DecisionEngine decisionEngine;
        private final ContextHolder contextHolder;
        private final ViewCounter viewCounter;
        private final DailyTipNotifier tipNotifier;
        private final QuizRepository quizRepository;

        private final ServiceStore storeService;


        protected ServiceRegistry(Context context)
        {
            // API.newInstance and ServiceHolder.getInstance must run before API.getServer and
            // ServiceHolder.getService below, because those static accessors read the instances
            // these calls set up. Both calls are given the same "home" value.
            API.newInstance(context, "home");
            ServiceHolder.getInstance(context, "home");
            server = API.getServer();
            decisionEngine = new DecisionEngine(context);
            contextHolder = new ContextHolder(context);
            viewCounter = new ViewCounter(context);
            tipNotifier = new DailyTipNotifier(context);
            quizRepository = new QuizRepository();

            storeService = ServiceHolder.getService();
        }

        Server getServer()
        {
            return server;
        }

        DecisionEngine getDecisionEngine()
        {
            return decisionEngine;
        }

        ViewCounter getViewCounter()
        {
            return viewCounter;
        }

        DailyTipNotifier getTipNotifier()
        {
            return tipNotifier;
        }

        QuizRepository getQuizRepository()
        {
            return quizRepository;
        }

    }

}
