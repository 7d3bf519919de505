package com.cytetia.youhuoandroid.config;

/**
 * One way of laying out the one-click auth page: configAuthPage sets the page up on the helper before it is
 * opened, release takes that set-up off again once the login has ended.
 */
public interface AuthPageConfig {
    void configAuthPage();

    void release();
}
