/*
 * Sets each @Inject field of an object to a fresh instance made with the field type's no-argument
 * constructor.
 */
package ru.zenbetor.sdk.core.di;

import java.lang.reflect.Field;

public class Injector {
    public static <T> T inject(T target) {
        try {
            // Only fields declared on the object's own class are scanned, not inherited ones.
            for (Field field : target.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) {
                    field.setAccessible(true);
                    field.set(target, field.getType().getDeclaredConstructor().newInstance());
                }
            }
            return target;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
