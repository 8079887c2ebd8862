/*
 * Wraps a data item with its list position and its start and end times. equals and hashCode use
 * only data, so two items with equal data are equal whatever their position or times, and a hash
 * set keeps just one of them. Changing data after the item is in a hash-based collection changes
 * its hash.
 */
package com.cyberia.gartelin.eventtracking;

import java.util.Objects;

public class ExposureItem<T> {

    private T data;
    private int position;
    private long startTime;
    private long endTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared instead of using instanceof, so an instance of a subclass never
        // equals a plain ExposureItem.
        if (o == null || getClass() != o.getClass()) return false;
        ExposureItem<?> that = (ExposureItem<?>) o;
        return Objects.equals(getData(), that.getData());
    }

    public T getData() {
        return data;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPosition() {
        return position;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getData());
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
