/*
 * Stand-in for the Crosswalk web runtime (org.xwalk.core; no registry serves it): a request a page made.
 */
package org.xwalk.core;

public interface XWalkWebResourceRequest {
}
