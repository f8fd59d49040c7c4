/*
 * Numbers are kept as the object written, so an int comes back as an Integer, whereas the real
 * service returns whole numbers as Long.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database service: one in-memory tree shared by the whole
 * process. Nodes are Maps of child key to value; leaves are Strings, numbers and booleans.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> root = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Turns a value into the tree's form as a fresh copy: a List's items go under "0", "1", …,
     *  and a plain object's getters under their property names. Empty nodes become null. */
    static Object copy(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(node, Integer.toString(i), list.get(i));
            }
        } else {
            // Only public get… methods become properties here; the real mapper also reads public
            // fields and is… boolean getters.
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")
                        && m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers())) {
                    try {
                        put(node, Character.toLowerCase(name.charAt(3)) + name.substring(4), m.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object copied = copy(value);
        if (copied != null) {
            node.put(key, copied);
        }
    }
}
