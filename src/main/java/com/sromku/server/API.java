package com.sromku.server;

import android.content.Context;

/**
 * Process-wide holder for a single Server, created once by newInstance and read through the static
 * getServer.
 */
public class API {

    /**
     * Set only by the first newInstance call and never reset, so one Server serves the whole
     * process.
     */
    private static API mInstance;

    private ConcreteAPI mConcreteAPI;

    /**
     * Wraps the Server so outside code never reaches it except through the static getServer.
     */
    private class ConcreteAPI {

        private Server mServer;

        protected ConcreteAPI(Context context, String app) {
            mServer = new Server(context, app);
        }

        Server getServer() {
            return mServer;
        }
    }

    /**
     * Private, so newInstance is the only way to build the holder and its Server.
     */
    private API(Context context, String app) {
        mConcreteAPI = new ConcreteAPI(context, app);
    }

    private ConcreteAPI getConcreteAPI() {
        return mConcreteAPI;
    }

    /**
     * Precondition: newInstance must have run before this, since mInstance stays null until then.
     */
    public static Server getServer() {
        return mInstance.getConcreteAPI().getServer();
    }

    /**
     * The important thing that this method helps us is to create a new instance of API or return an
     * old one.
     * 
     * @param context
     * @param app
     * @return API instance.
     */
    public static API newInstance(Context context, String app) {
        // if this is a new instance
        if (mInstance == null) {
            // Later calls return this same instance; their context and app arguments are ignored.
            mInstance = new API(context, app);
        }

        return mInstance;
    }

}
