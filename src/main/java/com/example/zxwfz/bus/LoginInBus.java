/*
 * Immutable event holding one int login value, fixed at construction.
 */
package com.example.zxwfz.bus;

public class LoginInBus {
    private final int login;

    public LoginInBus(int login) {
        this.login = login;
    }

    public int getLogin() {
        return login;
    }
}
