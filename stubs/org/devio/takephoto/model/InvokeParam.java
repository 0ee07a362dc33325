// Stand-in for TakePhoto (org.devio.takephoto 4.1.0, not served): the members the app calls.
package org.devio.takephoto.model;

import java.lang.reflect.Method;

/** One call on the TakePhoto proxy: the proxy, the method and its arguments. */
public class InvokeParam {

    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
