package com.albetor.fileutil;

/**
 * Accepts the objects that are instances of the given class.
 */
final class ClassPredicate {
    private final Class type;

    ClassPredicate(Class type) {
        this.type = type;
    }

    boolean test(Object obj) {
        // isInstance is false for null, so null elements are never accepted.
        return type.isInstance(obj);
    }
}
