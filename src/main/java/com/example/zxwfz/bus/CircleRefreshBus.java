/*
 * Immutable event carrying an int type and a String id, both fixed at construction.
 */
package com.example.zxwfz.bus;

public class CircleRefreshBus {
    private final int type;
    private final String id;

    public CircleRefreshBus(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
