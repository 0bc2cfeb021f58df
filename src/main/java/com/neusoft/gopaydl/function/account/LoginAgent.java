/*
 * A deferred action that LoginManager.run executes only when the user is logged in.
 */
package com.neusoft.gopaydl.function.account;

/**
 * 需要登录的操作
 */
public interface LoginAgent {

    void execute();
}
