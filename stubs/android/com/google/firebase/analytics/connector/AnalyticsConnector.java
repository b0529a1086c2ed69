package com.google.firebase.analytics.connector;

/**
 * Stands in for Firebase's analytics connector interface; nothing calls a member of it.
 */
public interface AnalyticsConnector {
}
