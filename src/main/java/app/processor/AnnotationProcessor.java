/*
 * Defines an annotation processor targeting RouteAnnotation, with two boolean options that start
 * true; each processing round returns without inspecting any elements.
 */
package app.processor;

import app.annotation.RouteAnnotation;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;

public final class AnnotationProcessor extends AbstractProcessor {
    public final Class targetAnnotation = RouteAnnotation.class;
    public boolean checkEnabled = true;
    public boolean warnEnabled = true;

    // Does not claim the annotations it is given.
    @Override
    public boolean process(Set annotations, RoundEnvironment roundEnv) {
        return false;
    }
}
