package com.drasara.frame.Utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers: look up constants of a class, and copy an object's fields to and from the
 * database. A column matches a field when their names are equal once '_' is left out and case is
 * ignored, so the column add_date fills add_date or addDate and device_type fills deviceType.
 */
public class ClassReflection {

    /**
     * True when cla declares a static field whose value equals value.
     */
    public static boolean isExistField(Class<?> cla, Object value) {
        if (value == null) {
            return false;
        }
        for (Field field : cla.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (value.equals(field.get(null))) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The object's fields as column values, keyed by field name.
     */
    public static ContentValues refContentValuesAttr(Object obj) throws IllegalAccessException {
        return toContentValues(obj, false);
    }

    /**
     * As refContentValuesAttr, but without the id field, so the database assigns the id.
     */
    public static ContentValues refContentValuesAttrOfId(Object obj) throws IllegalAccessException {
        return toContentValues(obj, true);
    }

    /**
     * A new cla (it needs a no-argument constructor) filled from the cursor's current row.
     * Columns without a matching field are skipped.
     */
    public static <T> T refToObjectOfCursor(Cursor cursor, Class<T> cla) throws Exception {
        T obj = cla.getDeclaredConstructor().newInstance();
        List<Field> fields = getFields(cla);
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field field = findField(fields, cursor.getColumnName(i));
            if (field == null || cursor.isNull(i)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = cursor.getString(i);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(i);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(i);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(i);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(i);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(i);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(i) != 0;
            } else if (type == byte[].class) {
                value = cursor.getBlob(i);
            } else {
                continue;
            }
            field.set(obj, value);
        }
        return obj;
    }

    private static ContentValues toContentValues(Object obj, boolean withoutId) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : getFields(obj.getClass())) {
            String name = field.getName();
            if (withoutId && name.equalsIgnoreCase("id")) {
                continue;
            }
            Object value = field.get(obj);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Short) {
                values.put(name, (Short) value);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value);
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            }
        }
        return values;
    }

    /**
     * Instance fields of cla and its superclasses, made accessible.
     */
    private static List<Field> getFields(Class<?> cla) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cla; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static Field findField(List<Field> fields, String column) {
        for (Field field : fields) {
            if (field.getName().equals(column)) {
                return field;
            }
        }
        String key = column.replace("_", "");
        for (Field field : fields) {
            if (field.getName().replace("_", "").equalsIgnoreCase(key)) {
                return field;
            }
        }
        return null;
    }
}
