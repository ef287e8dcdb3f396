// Stand-in for the Weex SDK: marks a module/component method that pages may call.
// uiThread true: the call runs on the main thread and returns nothing to JS; false: it runs on the JS
// thread and its return value goes back to JS.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    boolean uiThread() default true;
}
