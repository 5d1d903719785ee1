package gcore.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifies a component's dependency injection point. When the component has completely 
 * read to use, its internals are populated through Reflection, just before AfterAdd methods are
 * processed.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {

}
