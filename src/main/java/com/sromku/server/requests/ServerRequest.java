package com.sromku.server.requests;

/**
 * Builder-style options return the request itself so they can be chained before execute().
 */
public interface ServerRequest {

	/**
	 * Execute the request
	 */
	void execute();

	/**
	 * Run request in synchronous mode
	 */
	ServerRequest synchronous();

	/**
	 * Execute request without cache
	 */
	ServerRequest withoutCache();

	/**
	 * Execute request only if we have wifi
	 */
	ServerRequest onWifi();
}
