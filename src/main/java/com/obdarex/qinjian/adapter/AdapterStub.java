/*
 * Empty package-private class; it declares no members and has no behaviour.
 */
package com.obdarex.qinjian.adapter;

class AdapterStub {
}
