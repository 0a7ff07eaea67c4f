/*
 * Runtime-retained field annotation; FunctionIntrospector treats an annotated field as a function
 * parameter only when the field's type is a Function.
 */
package cz.cuni.ga;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FunctionParam {

    /**
     * @return  Variable's or method's parameter return type.
     */
    Class returnType();
}
