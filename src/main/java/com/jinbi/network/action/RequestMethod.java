/*
 * HTTP methods BaseRequest can send; GET puts params in the query.
 */
package com.jinbi.network.action;

public enum RequestMethod {
    GET, POST
}
