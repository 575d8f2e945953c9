/*
 * Names the request methods the client can send, one constant per HTTP verb.
 */
package com.tormerio.core.net.http;

/**
 * The request methods HttpClient sends; the names are the HTTP method names.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
