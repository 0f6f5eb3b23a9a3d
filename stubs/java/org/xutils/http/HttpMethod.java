// Replacement for xUtils3 (org.xutils), written for this project from its callers; it is not the real library.
package org.xutils.http;

public enum HttpMethod {
    GET, POST
}
