package gcore.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifies which method of the component will be called to initialize itself 
 * as soon as its created.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OnAdd {

}
