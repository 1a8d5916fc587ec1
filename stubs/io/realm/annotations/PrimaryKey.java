// Stands in for Realm Java's io.realm.annotations.PrimaryKey (see io/realm/Realm.java): the field whose value is
// unique among the stored objects of a class; insertOrUpdate replaces the object with the same value.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
