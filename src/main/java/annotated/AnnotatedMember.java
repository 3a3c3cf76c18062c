/*
 * Extends structure.Element with annotation lookup by FqName, an untyped annotation list and a
 * reflective view.
 */
package annotated;

import java.lang.reflect.AnnotatedElement;
import java.util.List;

import name.FqName;

public interface AnnotatedMember extends structure.Element {
    Annotation findAnnotation(FqName fqName);
    List getAnnotations();
    AnnotatedElement asAnnotatedElement();
}
