/*
 * Serializable description of an outgoing request: URL, string parameters, method (METHOD_GET or
 * METHOD_POST), request type, transaction id and flags, plus retry bookkeeping (attempt count,
 * last failure, next queue iteration and priority). DatabaseManager stores the whole object as a
 * blob and also copies priority and nextQueueIteration into columns, so due tasks can be chosen in
 * SQL. The id is the row id assigned on insert.
 */
package com.prirero.app.model.dataobjects;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; changing the fields
 * changes it, and blobs already stored in request_tasks would no longer deserialize.
 */
public class RequestTask implements Serializable{
    public final static int METHOD_GET = 1;
    public final static int METHOD_POST = 2;

    /**
     * Also written into the blob, but DatabaseManager overwrites it with the row id on read.
     */
    int id;
    int requestType;
    String url;
    /**
     * A HashMap is used because it is Serializable, which storing the whole task requires.
     */
    HashMap<String, String> params;
    int method;
    int transactionId;
    boolean blocking;
    /**
     * Requests carry authentication unless this is cleared.
     */
    boolean withAuth = true;
    /**
     * Set when the object is built, and kept through serialization, so it reflects creation time
     * rather than load time.
     */
    Date createdAt = new Date();
    boolean neverRemoveOnFail = false;
    boolean useCache = false;
    int attemptCount;
    /**
     * Zero makes a new task due at any queue iteration of zero or more.
     */
    long nextQueueIteration = 0;
    Date lastFailed;
    /**
     * Higher values are taken first by getTopRequestTask; ties go to the lower row id.
     */
    int priority = 0;

    public int getAttemptCount() {
        return attemptCount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public Date getLastFailed() {
        return lastFailed;
    }

    public int getMethod() {
        return method;
    }

    public long getNextQueueIteration() {
        return nextQueueIteration;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public int getPriority() {
        return priority;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public boolean isNeverRemoveOnFail() {
        return neverRemoveOnFail;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isWithAuth() {
        return withAuth;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastFailed(Date lastFailed) {
        this.lastFailed = lastFailed;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setNeverRemoveOnFail(boolean neverRemoveOnFail) {
        this.neverRemoveOnFail = neverRemoveOnFail;
    }

    public void setNextQueueIteration(long nextQueueIteration) {
        this.nextQueueIteration = nextQueueIteration;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setWithAuth(boolean withAuth) {
        this.withAuth = withAuth;
    }
}
