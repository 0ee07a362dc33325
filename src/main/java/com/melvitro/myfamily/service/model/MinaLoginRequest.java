package com.melvitro.myfamily.service.model;

import app.util.UserSession;

/**
 * Body of the socket login frame 1000: the signed-in account and its session token.
 */
public class MinaLoginRequest {
    private String account;
    private String token;

    public MinaLoginRequest() {
        this.account = UserSession.getCurrentUser();
        this.token = UserSession.getToken();
    }

    @Override
    public String toString() {
        return account + "," + token;
    }
}
