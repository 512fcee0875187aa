// Stand-in for the Firebase Realtime Database client's value mapping, not the real library.
// Turns values into the plain tree the in-memory database keeps (String, Boolean, Long, Double,
// maps of children ordered the way Firebase orders keys) and reads that tree back into classes:
// public fields and setters by name, lists from integer keys, whole doubles read back as Long.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CustomClassMapper {

    /** Integer keys first, in numeric order, then the other keys in string order. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asIndex(a);
            Integer ib = asIndex(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private CustomClassMapper() {
    }

    static Integer asIndex(String key) {
        try {
            int i = Integer.parseInt(key);
            return String.valueOf(i).equals(key) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The tree form of a value: null, String, Boolean, Long, Double or a map of children. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                if (d == Math.rint(d) && Math.abs(d) <= (1L << 53)) {
                    return (long) d;
                }
                return d;
            }
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new RuntimeException("Maps with non-string keys are not supported");
                }
                putChild(node, (String) e.getKey(), e.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(node, String.valueOf(i), list.get(i));
            }
        } else if (value.getClass().isArray()) {
            throw new RuntimeException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            // No annotations are read here or in toBean, whereas the real mapper honours @Exclude
            // and @PropertyName.
            try {
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        putChild(node, f.getName(), f.get(value));
                    }
                }
                for (Method m : value.getClass().getMethods()) {
                    String name = propertyOfGetter(m);
                    if (name != null) {
                        putChild(node, name, m.invoke(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to serialize " + value.getClass().getName(), e);
            }
        }
        return node.isEmpty() ? null : Collections.unmodifiableMap(node);
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            node.put(key, child);
        }
    }

    private static String propertyOfGetter(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) {
            return null;
        }
        String n = m.getName();
        int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
        if (prefix == 0 || n.length() == prefix) {
            return null;
        }
        return Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1);
    }

    /** The tree read back as plain Java values, as DataSnapshot.getValue() returns them. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> children = (Map<?, ?>) node;
        if (isList(children)) {
            return convert(node, List.class);
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : children.entrySet()) {
            map.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return map;
    }

    private static boolean isList(Map<?, ?> children) {
        int max = -1;
        for (Object key : children.keySet()) {
            Integer i = asIndex((String) key);
            if (i == null || i < 0) {
                return false;
            }
            max = Math.max(max, i);
        }
        return max < 2 * children.size();
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Type element = Object.class;
        Class<?> cls;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            cls = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            element = args[args.length - 1];
        } else {
            cls = (Class<?>) type;
        }
        if (cls == Object.class) {
            return (T) toPlain(node);
        }
        if (cls == String.class || cls == Boolean.class || cls == boolean.class) {
            Class<?> wanted = cls == String.class ? String.class : Boolean.class;
            if (!wanted.isInstance(node)) {
                throw cannotConvert(node, cls);
            }
            return (T) node;
        }
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) {
            if (!(node instanceof Number)) {
                throw cannotConvert(node, cls);
            }
            return (T) number((Number) node, cls);
        }
        if (cls.isEnum()) {
            // An unknown name throws IllegalArgumentException from Enum.valueOf, whereas the real
            // mapper throws its own DatabaseException.
            return (T) Enum.valueOf((Class<Enum>) cls, (String) node);
        }
        if (!(node instanceof Map)) {
            throw cannotConvert(node, cls);
        }
        Map<?, ?> children = (Map<?, ?>) node;
        if (List.class.isAssignableFrom(cls)) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<?, ?> e : children.entrySet()) {
                Integer index = asIndex((String) e.getKey());
                if (index == null || index < 0) {
                    throw new RuntimeException("Expected a List while deserializing, but got a Map");
                }
                while (list.size() <= index) {
                    list.add(null);
                }
                list.set(index, convert(e.getValue(), element));
            }
            return (T) list;
        }
        if (Map.class.isAssignableFrom(cls)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : children.entrySet()) {
                map.put((String) e.getKey(), convert(e.getValue(), element));
            }
            return (T) map;
        }
        return (T) toBean(children, cls);
    }

    private static Object toBean(Map<?, ?> children, Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : children.entrySet()) {
                String key = (String) e.getKey();
                Method setter = findSetter(cls, key);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                try {
                    Field f = cls.getField(key);
                    f.set(bean, convert(e.getValue(), f.getGenericType()));
                } catch (NoSuchFieldException ignored) {
                    android.util.Log.w("FirebaseDatabase", "No setter/field for " + key + " found on class " + cls.getName());
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + cls.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to deserialize to " + cls.getName(), e);
        }
    }

    private static Method findSetter(Class<?> cls, String key) {
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                return m;
            }
        }
        return null;
    }

    /**
     * This narrows with plain Java casts, so a Long outside int range wraps silently when read as
     * int, whereas the real mapper throws for that.
     */
    private static Object number(Number n, Class<?> cls) {
        if (cls == int.class || cls == Integer.class) {
            return n.intValue();
        } else if (cls == long.class || cls == Long.class) {
            return n.longValue();
        } else if (cls == float.class || cls == Float.class) {
            return n.floatValue();
        } else if (cls == double.class || cls == Double.class) {
            return n.doubleValue();
        } else if (cls == short.class || cls == Short.class) {
            return n.shortValue();
        } else if (cls == byte.class || cls == Byte.class) {
            return n.byteValue();
        }
        return n;
    }

    /**
     * This stub throws plain RuntimeException throughout, whereas the real mapper throws
     * DatabaseException.
     */
    private static RuntimeException cannotConvert(Object node, Class<?> cls) {
        return new RuntimeException("Failed to convert value of type " + node.getClass().getName()
                + " to " + cls.getName());
    }
}
