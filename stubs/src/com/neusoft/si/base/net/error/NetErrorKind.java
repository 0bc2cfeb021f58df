/*
 * Stand-in for the maker's com.neusoft.si.base.net.error.NetErrorKind, which no registry serves:
 * the kinds of a failed request.
 */
package com.neusoft.si.base.net.error;

public enum NetErrorKind {
    /** No answer: the connection failed or the body could not be read. */
    NET,
    /** The server answered with an error status. */
    HTTP,
    /** The server refused the credentials (HTTP 401). */
    AUTH
}
