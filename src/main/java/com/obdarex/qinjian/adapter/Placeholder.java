/*
 * Declares an empty package-private class with no members.
 */
package com.obdarex.qinjian.adapter;

class Placeholder {
}
