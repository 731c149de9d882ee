/*
 * Turns a LinkedBlockingDeque into a stack or a queue by where offer inserts, while remove always
 * takes from the head, so with LIFO the newest offered element comes out first.
 */
package com.obdarex.sdk.loader;

import java.util.concurrent.LinkedBlockingDeque;

public class OrderedBlockingDeque<T> extends LinkedBlockingDeque<T> {

    private FileLoader.Order order;

    public void setOrder(FileLoader.Order order) {
        this.order = order;
    }

    @Override
    public boolean offer(T e) {
        // Until setOrder is called the order is null, which is not LIFO, so elements go to the
        // tail and the deque behaves FIFO.
        return order == FileLoader.Order.LIFO ? super.offerFirst(e) : super.offerLast(e);
    }

    @Override
    public T remove() {
        return super.removeFirst();
    }
}
