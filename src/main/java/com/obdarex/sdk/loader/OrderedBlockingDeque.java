package com.obdarex.sdk.loader;

import java.util.concurrent.LinkedBlockingDeque;

public class OrderedBlockingDeque<T> extends LinkedBlockingDeque<T> {

    private ImageLoader2.Order order;

    public void setOrder(ImageLoader2.Order order) {
        this.order = order;
    }

    @Override
    public boolean offer(T e) {
        return order == ImageLoader2.Order.LIFO ? super.offerFirst(e) : super.offerLast(e);
    }

    @Override
    public T remove() {
        return super.removeFirst();
    }
}
