package gcore.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifies which method of the component will be called to initialize itself when its ready to use.
 * All of its scene graph elements are loaded and ready to use, the component and its 
 * owner are ready too
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterAdd {

}
