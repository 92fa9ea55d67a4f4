/*
 * Runs one blocking request to the login endpoint as a Callable, letting the caller wait on a
 * Future for the raw reply string.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class LoginTask implements Callable {
    final SyncThread owner;
    final List params;
    
    LoginTask(SyncThread owner, List params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public Object call() {
        return fetchLogin();
    }
    
    /**
     * Any exception from HttpUtils.request is printed and swallowed, so the Future completes
     * normally with null rather than failing.
     */
    public String fetchLogin() {
        String result = null;
        try {
            result = HttpUtils.request(true, "http://user.sharedalbum.example/server_v4/user_v2/login_v7.php", this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

}
