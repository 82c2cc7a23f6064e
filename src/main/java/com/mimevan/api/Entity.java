/*
 * Gives every subclass reflection-based toString, equals and hashCode, all built from one text
 * dump of the declared fields up the class chain. equals and hashCode compare that dump without
 * the class name. Two objects therefore count as equal when their field names and printed values
 * match.
 */
package com.mimevan.api;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Entity {
    @Override
    public String toString() {
        return dump(true, this);
    }

    private static String dump(boolean prefixed, Object o) {
        // Field order follows getDeclaredFields for each class, starting with the subclass and
        // then its superclasses.
        List<Field> fields = getAllFields(o.getClass());
        StringBuilder sb = new StringBuilder();
        if (prefixed) {
            sb.append(o.getClass().getSimpleName());
        }
        sb.append('{');
        boolean first = true;
        for (Field f : fields) {
            // Skips the Parcelable creator by its name.
            if (f.getName().equals("CREATOR")) {
                continue;
            }
            if (!first) {
                sb.append(", ");
            } else {
                first = false;
            }
            // Needed to read private fields, which is every field in these subclasses.
            f.setAccessible(true);
            try {
                Object field = f.get(o);
                // Values print through their own toString, so nested Entity values recurse, for
                // example AreaRate{rate='...', areaName='North', prefix='12'}.
                sb.append(f.getName()).append('=').append('\'').append(field == null ? "null" : field.toString())
                    .append('\'');
            } catch (IllegalAccessException e) {
                // inaccessible fields are skipped
            }
        }
        sb.append('}');
        return sb.toString();
    }

    private static List<Field> getAllFields(Class<?> btype) {
        List<Field> result = new ArrayList<>();
        for (; btype != null && btype != Object.class; btype = btype.getSuperclass()) {
            final Field[] declaredFields = btype.getDeclaredFields();
            for (Field field : declaredFields) {
                if (!field.isSynthetic()) {
                    result.add(field);
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Classes with the same field names and printed values compare equal even when their types
        // differ.
        return obj instanceof Entity && dump(false, this).equals(dump(false, obj));
    }

    @Override
    public int hashCode() {
        // Hashes the same unprefixed dump that equals compares, so equal objects get equal hashes.
        return dump(false, this).hashCode();
    }
}
