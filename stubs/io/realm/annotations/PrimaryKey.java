// Stand-in for Realm (io.realm.annotations.PrimaryKey), in-memory, written for this app: marks the field
// copyToRealmOrUpdate/insertOrUpdate match stored objects by (read by reflection, so kept at run time).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
