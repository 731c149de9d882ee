/*
 * Declares a payload type with no fields or methods, so it carries no data.
 */
package com.obdarex.core.socket.message;

public class EmptyPayload {
}
