/*
 * Declares a public class with no fields, methods or declared constructor.
 */
package com.obdarex.core.process.db.entity;

public class EmptyEntity {
}
