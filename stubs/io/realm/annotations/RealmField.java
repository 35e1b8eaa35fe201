// Stand-in for Realm (io.realm.annotations.RealmField), in-memory, written for this app: the name queries
// use for the field when it differs from the Java name (read by reflection, so kept at run time).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealmField {
    String name();
}
