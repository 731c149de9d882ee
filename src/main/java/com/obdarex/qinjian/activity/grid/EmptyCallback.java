/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.obdarex.qinjian.activity.grid;

public abstract interface EmptyCallback {

}
